package app.layout;

import app.graph.DataMap;
import app.graph.NodeCursor;

/**
 * Delegates to a layout stage according to the layout data provider {@link #layouterDataKey layouter}.
 */
public class MultiplexerLayoutStage extends AbstractLayoutStage
{
	/**
	 * Data provider queried to find the {@link LayoutStage} to delegate
	 * to for a specific graph.
	 * It maps nodes to layout stages; the first node with a non-null
	 * stage decides.
	 */
	public static final Object layouterDataKey = "y.layout.LayoutMultiplexer.LAYOUTER_DPKEY";

	public boolean canLayout(LayoutGraph graph)
	{
		// Rejects only a null graph; whether the selected stage can handle the graph is not
		// checked.
		return graph != null;
	}

	public void doLayout(LayoutGraph graph)
	{
		final LayoutStage stage = selectStage(graph);
		// With no per-node stage and no delegate, the layout does nothing.
		if (stage != null)
			stage.doLayout(graph);
	}

	/**
	 * Selects the stage that should layout the given graph.
	 * If no node provides a stage, the delegate is returned.
	 */
	protected LayoutStage selectStage(LayoutGraph graph)
	{
		final boolean d=LayoutGraph.skipLoops;
		LayoutStage stage = null;
		final DataMap layouters;

		if ((layouters = graph.getDataProvider(layouterDataKey)) != null) {
			for (NodeCursor nc = graph.nodeCursor();nc.ok();nc.next()) {
				// Nodes are visited in cursor order, and the first node that maps to a stage
				// decides for the whole graph.
				stage = (LayoutStage)layouters.get(nc.node());
				if (d) return stage;
				if (stage != null) return stage;
			}
		}
		// The delegate is the fallback when the provider is missing or maps every node to null.
		stage = getDelegate();
		return stage;
	}
}
