/*
 * Stand-in for the conflict-graph label placement stage that selection/SelectionLayout and
 * SelectionRestorer run, a label-placement optimiser: it puts every edge label that the data
 * under its key flags (all labels without such data) at its label model's default position.
 */
package app.optimize.coloring;

import app.graph.DataMap;
import app.graph.EdgeCursor;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.StageContext;

/** Stand-in: places the flagged edge labels at their default position. */
public class ColoringStage implements LayoutStage {
    private byte mode;
    private boolean compact;
    private boolean enabled = true;
    private Object key;

    /** Sets the placement mode. */
    public void setMode(byte mode) { this.mode = mode; }

    /** Sets whether labels are placed close to their edge. */
    public void setCompact(boolean compact) { this.compact = compact; }

    /** Sets whether the stage places labels at all. */
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /** Sets the key of the label data that flags the labels to place. */
    public void setKey(Object key) { this.key = key; }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        if (!enabled) {
            return;
        }
        DataMap flags = key == null ? null : graph.getDataProvider(key);
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            StageContext[] labels = graph.getEdgeLabelLayouts(ec.edge());
            for (int i = 0; i < labels.length; i++) {
                if ((flags == null || flags.getBool(labels[i])) && labels[i].getStageFactory() != null) {
                    labels[i].setModelParameter(labels[i].getStageFactory().getDefaultValue());
                }
            }
        }
    }
}
