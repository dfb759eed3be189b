package app.layout;

import app.geom.RouteShape;
import app.graph.ChangeList;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.optimize.coloring.BaseOptimizer;
import app.layout.labeling.ColoringOptimizer;

import com.jetbrains.python.psi.c;

/**
 * Runs the core layout and then places edge labels using an optimization strategy.
 */
public class LabelLayoutStage extends AbstractLayoutStage
{
    private BaseOptimizer strategy;
    private static final long layoutKey = c.a(6415760210360959676L, 7776237522592869527L, null).a(203192967502113L);

    /**
     * Creates a new instance.
     */
    public LabelLayoutStage() {
        super();
        // By default the strategy optimizes both nodes and edges.
        strategy = new ColoringOptimizer();
        strategy.setOptimizeNodes(true);
        strategy.setOptimizeEdges(true);
    }

    /**
     * Sets the strategy used to optimize the label placement.
     * @param strategy the placement strategy
     */
    public void setStrategy(final BaseOptimizer strategy) {
        this.strategy = strategy;
    }

    /**
     * Gets the strategy used to optimize the label placement.
     * @return the placement strategy
     */
    public BaseOptimizer getStrategy() {
        return this.strategy;
    }

    /**
     * Always returns <code>true</code>.
     * @param graph the graph to be layouted
     * @return <code>true</code>
     */
    public boolean canLayout(final LayoutGraph graph) {
        // Returns true even without a delegate or label data; missing label data fails only in
        // doLayout.
        return true;
    }

    /**
     * Perform layout, i.e. place edge labels.
     * First runs the core layout, if any, in order to calculate the node positions and the edge paths.<br>
     * Then places the labels.
     * @param graph the graph to be layouted
     */
    public void doLayout(final LayoutGraph graph) {
        // Run core layout.
        LayoutStage core = getDelegate();
        // The core layout runs first because label routes are calculated from the node rectangles
        // and edge paths it produces.
        try {
            if(core != null) {
                core.doLayout(graph);
            }
        } catch(IllegalStateException e) {
            throw e;
        }

        // Do the label layout.
        applyLabelLayouts(graph);
    }

    private void applyLabelLayouts(final LayoutGraph graph) {
        final long key = layoutKey ^ 0x53e226ace4e4L;
        final boolean d = LayoutGraph.skipLoops;
        // Wrap graph.
        final ContextLayoutWrapper wrapper = new ContextLayoutWrapper(graph);
        // Collects the label layouts to optimize.
        final ChangeList apply = new ChangeList();
        // Get labelLayoutData.
        final DataMap labelLayoutData = graph.getDataProvider(LabelDataKeys.labelLayoutDataKey);

        try {
            if(labelLayoutData == null) {
                // Label layout data is required, and its absence is reported before any label is
                // touched.
                throw new IllegalStateException("No LabelLayoutData registered with graph!");
            }
        } catch(IllegalStateException e) {
            throw e;
        }

        // Compute routes for each label that is not fixed.
        boolean interrupted = false;
        for(EdgeCursor ec = wrapper.edgeCursor(); ec.ok(); ec.next()) {
            final Edge coreE = ec.edge();
            // The label data is keyed by the original edge, not by the wrapper's edge.
            final Edge label_e = (Edge) wrapper.getOriginalEdge(coreE);

            final StageContext[] stages = wrapper.getStageContexts(coreE);
            // It must hold one LayerList per stage context, at matching indices; a shorter array
            // throws ArrayIndexOutOfBoundsException.
            LayerList[] layers = (LayerList[]) labelLayoutData.get(label_e);

            final EdgePath path = wrapper.getEdgePath(coreE);
            final NodeLayout rect_src = wrapper.getNodeRect((Object) coreE.source());
            final NodeLayout rect_tgt = wrapper.getNodeRect((Object) coreE.target());

            if(d) {
                interrupted = true;
                break;
            }

            for(int i = 0; i < stages.length; i++) {
                final LayerList layers_i = layers[i];
                // Fixed labels keep their placement and are left out of the optimization.
                if(layers_i.getLayoutInfo().isFixed()) {
                    continue;
                }

                final Layerer layout_i = (Layerer) stages[i];
                layout_i.setBinding(new LayerEdge(layers_i, coreE));

                // Each stage context gets a fresh state, so the optimizer starts from the routes
                // calculated in this run.
                final Object state_i = layout_i.getStageFactory().getDefaultValue();
                final RouteShape route_i = layout_i.getStageFactory().createWrapper(layers_i.getLabelLayout().getKey(), path, rect_src, rect_tgt, state_i);
                layout_i.setState(state_i);
                layout_i.setRoute(route_i);
                layout_i.setLayerInfo(layers_i.getLayoutInfo());
                apply.add(layout_i);
            }
        }

        // Nothing to optimize.
        if(!interrupted && apply.isEmpty()) {
            return;
        }

        // A new cost model is set on every run and replaces any that the strategy had.
        strategy.setCostModel(new LabelCostModel());
        strategy.optimize(wrapper, new ChangeList(), apply);

        // Apply routes.
        for(EdgeCursor ec = wrapper.edgeCursor(); ec.ok(); ec.next()) {
            final Edge coreEdge = ec.edge();
            final Edge label_edge = (Edge) wrapper.getOriginalEdge(coreEdge);

            final StageContext[] stages = wrapper.getStageContexts(coreEdge);
            final LayerList[] layers = (LayerList[]) labelLayoutData.get(label_edge);

            for(int i = 0; i < stages.length; i++) {
                final boolean fixed = layers[i].getLayoutInfo().isFixed();
                if(d) {
                    break;
                }
                if(fixed) {
                    continue;
                }
                final StageContext context = stages[i];
                // The route is recalculated from the context's state after optimization and stored
                // on the LayerList; fixed labels are skipped again.
                layers[i].setRoute(context.getStageFactory().createWrapper(layers[i].getLabelLayout().getKey(), wrapper.getEdgePath(coreEdge), wrapper.getNodeRect((Object) coreEdge.source()), wrapper.getNodeRect((Object) coreEdge.target()), context.getModelParameter()));
            }
            if(d) {
                return;
            }
        }
    }
}
