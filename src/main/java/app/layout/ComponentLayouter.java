/*
 * Runs a StageChain while up to four thin temporary nodes frame the graph's bounding box, with the
 * gap between the box and the frame set by the spacing factor. apply picks one of two setups for
 * the run. When enabled, the selected-edge map is published under the key and the key is handed to
 * the chain's selection-aware stages. Otherwise, port constraint maps are built that keep existing
 * constraints and give fixed sides to unselected edges. Both setups then call addBoundaryNodes,
 * which creates the frame, runs the chain and removes the frame, and both take their temporary
 * maps off the graph afterward.
 */
package app.layout;

import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.DataMap;
import app.graph.Node;

import app.layout.grouping.GroupingKeys;
import diagram.layout.stages.AlternativeStage;
import diagram.layout.stages.PrimaryStage;
import diagram.layout.stages.SecondaryStage;
import diagram.layout.stages.StageChain;

import java.awt.Rectangle;

/**
 * Runs a {@link StageChain} on the graph while temporary border nodes
 * surround it. Either the selected edges are registered under a key, or
 * existing port constraints are kept and edges that are not selected get
 * fixed ones for the run.
 */

public class ComponentLayouter implements StepFunction {
    private static final boolean sourceAware = false;
    private static final boolean enabledByDefault = true;
    private static final boolean allowOverlap = false;
    private static final byte defaultPriority = 1;
    private StageChain stage;
    private Object key;
    private boolean enabled;
    private double spacingFactor;

    /**
     * Defaults: enabled is false, so apply takes the port constraint path, and the key is
     * LayoutStage.SELECTED_EDGES_KEY. A spacing factor of -1 makes both gaps negative in
     * addBoundaryNodes, so no frame nodes are created.
     */
    public ComponentLayouter() {
        PrimaryStage first = new PrimaryStage();
        first.setMode((byte) 1);
        first.setRatio(0.75d);
        this.stage = new StageChain();
        this.stage.setFirstStage(first);
        this.key = LayoutStage.SELECTED_EDGES_KEY;
        this.enabled = false;
        this.spacingFactor = -1.0d;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean state) {
        this.enabled = state;
    }

    public Object getKey() {
        return this.key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public StageChain getStage() {
        return this.stage;
    }

    public void setStage(StageChain stage) {
        this.stage = stage;
    }

    public double getSpacingFactor() {
        return this.spacingFactor;
    }

    /**
     * The factor sets the gap as a fraction of the shorter side of the bounding box. A negative
     * value yields no frame nodes, and zero puts them flush against the box.
     */
    public void setSpacingFactor(double spacingFactor) {
        this.spacingFactor = spacingFactor;
    }

    public void apply(LayoutGraph context, DataMap selectedNodes, DataMap selectedEdges) {
        // When enabled, the selection-key setup runs and the method returns before the port
        // constraint setup is reached.
        if (this.enabled) {
            setEdgeData(context, selectedEdges);
            if (!LayoutGraph.debug) {
                return;
            }
        }
        applyPortConstraints(context, selectedEdges);
    }

    private void setEdgeData(LayoutGraph context, DataMap selectedEdges) {
        // The selected-edge map is visible to the stages only for this run; it is removed under
        // the same key once the layout is done.
        context.addDataMap(this.key, selectedEdges);
        LayoutStage sub = this.stage.getFirstStage();
        assignKey:
        {
            // Only a PrimaryStage or an AlternativeStage first stage learns the key; a first stage
            // of another type runs without it.
            if (sub instanceof PrimaryStage) {
                ((PrimaryStage) sub).setSelectionKey(this.key);
                if (!LayoutGraph.debug) {
                    break assignKey;
                }
            }
            if (sub instanceof AlternativeStage) {
                ((AlternativeStage) sub).setSelectionKey(this.key);
            }
        }
        // The second stage is checked separately, so both stages can read the same selection.
        LayoutStage sub2 = this.stage.getSecondStage();
        if (sub2 instanceof SecondaryStage) {
            ((SecondaryStage) sub2).setSelectionKey(this.key);
        }
        addBoundaryNodes(context);
        context.removeDataMap(this.key);
    }

    private void applyPortConstraints(LayoutGraph context, DataMap selectedEdges) {
        boolean debug = LayoutGraph.debug;
        // The original constraint maps are kept here because the temporary maps replace them under
        // the same keys and they must be put back after the run.
        DataMap tpc = context.getDataMap(PortConstraintKeys.targetPortConstraintKey);
        DataMap spc = context.getDataMap(PortConstraintKeys.sourcePortConstraintKey);
        // These fresh edge maps hold the constraints for this run only and are disposed once the
        // layout finishes.
        EdgeBoolMap sourceConstraints = context.createEdgeMap();
        EdgeBoolMap targetConstraints = context.createEdgeMap();
        SideAssigner sa = new SideAssigner();
        EdgeCursor ec = context.edges();
        run:
        {
            while (ec.ok()) {
                Edge edge = ec.edge();
                boolean isSelected = selectedEdges.getBool(edge);
                if (debug) {
                    break run;
                }
                // An existing source constraint always wins. Only an unselected edge without one
                // gets a side from SideAssigner, while a selected edge without one gets no entry.
                Object sourceConstraint = spc != null ? spc.get(edge) : null;
                if (sourceConstraint != null) {
                    sourceConstraints.set(edge, sourceConstraint);
                } else if (!isSelected) {
                    sourceConstraints.set(edge, sa.computeSide(context, edge, true, false));
                }
                Object targetConstraint = tpc != null ? tpc.get(edge) : null;
                if (targetConstraint != null) {
                    targetConstraints.set(edge, targetConstraint);
                } else if (!isSelected) {
                    targetConstraints.set(edge, sa.computeSide(context, edge, false, false));
                }
                ec.next();
            }
            // The temporary maps go in just before the layout and come out right after it, in
            // reverse order.
            context.addDataMap(PortConstraintKeys.sourcePortConstraintKey, sourceConstraints);
            context.addDataMap(PortConstraintKeys.targetPortConstraintKey, targetConstraints);
            addBoundaryNodes(context);
            context.removeDataMap(PortConstraintKeys.targetPortConstraintKey);
            context.removeDataMap(PortConstraintKeys.sourcePortConstraintKey);
            context.disposeEdgeMap(targetConstraints);
            context.disposeEdgeMap(sourceConstraints);
        }
        // The removals above leave both keys empty, so the originals are re-added; a key that had
        // no map before ends up with none.
        if (spc != null) {
            context.addDataMap(PortConstraintKeys.sourcePortConstraintKey, spc);
        }
        if (tpc != null) {
            context.addDataMap(PortConstraintKeys.targetPortConstraintKey, tpc);
        }
    }

    /**
     * Creates up to four 10-unit-thick frame nodes around the bounding box, runs the chain, then
     * removes them. The gaps keep the framed area at the box's aspect ratio: the gap along the
     * shorter side is spacingFactor times that side, and the other gap is derived from it. For
     * example, width 200, height 100 and factor 0.1 give aspect 2, a vertical gap spacing = 10 and
     * a horizontal gap spacingYSlack = ((100 + 20) * 2 - 200) / 2 = 20, so the framed area is 240
     * by 120, still 2:1.
     */
    private void addBoundaryNodes(LayoutGraph context) {
        double spacing;
        double spacingYSlack;
        boolean debug = LayoutGraph.debug;
        Rectangle bounds = context.getBoundingBox();
        double width = bounds.width;
        double height = bounds.height;
        // A zero height falls back to aspect 1 instead of dividing by zero.
        double aspect = height != 0.0d ? width / height : 1.0d;
        if (aspect > 1.0d) {
            spacing = height * this.spacingFactor;
            spacingYSlack = (((height + (2.0d * spacing)) * aspect) - width) / 2.0d;
            if (debug) {
                double spacing2 = width * this.spacingFactor;
                spacing = (((width + (2.0d * spacing2)) / aspect) - height) / 2.0d;
                spacingYSlack = spacing2;
            }
        } else {
            // For a tall or square box, the horizontal gap comes from the width and the vertical
            // gap is derived. For example, width 100, height 200 and factor 0.1 give a horizontal
            // gap of 10 and a vertical gap of ((100 + 20) / 0.5 - 200) / 2 = 20.
            spacingYSlack = width * this.spacingFactor;
            spacing = (((width + (2.0d * spacingYSlack)) / aspect) - height) / 2.0d;
        }
        Node topNode = null;
        Node leftNode = null;
        Node bottomNode = null;
        Node rightNode = null;
        // For a box with positive width and height, both gaps share the factor's sign, so a
        // negative factor creates no frame nodes at all.
        if (spacing >= 0.0d) {
            double spacingSlack = Math.max(spacingYSlack, 0.0d);
            Node topNode2 = context.createNode();
            // The top and bottom bars span the width plus both side gaps plus 10 at each end, so
            // they cover the corners next to the side bars; a negative side gap counts as zero
            // here.
            context.setSize(topNode2, width + (2.0d * spacingSlack) + 20.0d, 10.0d);
            // The top bar's lower edge sits exactly spacing above the box.
            context.setLocation(topNode2, (bounds.x - spacingSlack) - 10.0d, (bounds.y - spacing) - 10.0d);
            topNode = topNode2;
            Node bottomNode2 = context.createNode();
            context.setSize(bottomNode2, width + (2.0d * spacingSlack) + 20.0d, 10.0d);
            context.setLocation(bottomNode2, (bounds.x - spacingSlack) - 10.0d, bounds.y + height + spacing);
            bottomNode = bottomNode2;
        }
        if (spacingYSlack >= 0.0d) {
            // The side bars span the height plus both vertical gaps, with a negative gap clamped
            // to zero, so they reach the top and bottom bars.
            double spacingXSlack = Math.max(spacing, 0.0d);
            Node leftNode2 = context.createNode();
            context.setSize(leftNode2, 10.0d, height + (2.0d * spacingXSlack));
            context.setLocation(leftNode2, (bounds.x - spacingYSlack) - 10.0d, bounds.y - spacingXSlack);
            leftNode = leftNode2;
            Node rightNode2 = context.createNode();
            context.setSize(rightNode2, 10.0d, height + (2.0d * spacingXSlack));
            context.setLocation(rightNode2, bounds.x + width + spacingYSlack, bounds.y - spacingXSlack);
            rightNode = rightNode2;
        }
        // During the run, the grouping id map is replaced by an OriginalNodeIdProvider that wraps
        // it, and the original map is put back right after the layout.
        DataMap groups = context.getDataMap(GroupingKeys.nodeIdKey);
        if (groups != null) {
            context.addDataMap(GroupingKeys.nodeIdKey, new OriginalNodeIdProvider(this, groups));
        }
        this.stage.doLayout(context);
        if (groups != null) {
            context.addDataMap(GroupingKeys.nodeIdKey, groups);
        }
        // Frame nodes are removed in reverse creation order; only the ones actually created are
        // non-null.
        if (rightNode != null) {
            context.removeNode(rightNode);
        }
        if (leftNode != null) {
            context.removeNode(leftNode);
        }
        if (bottomNode != null) {
            context.removeNode(bottomNode);
        }
        if (topNode != null) {
            context.removeNode(topNode);
        }
    }
}
