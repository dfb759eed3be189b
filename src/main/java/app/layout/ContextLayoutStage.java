package app.layout;

import app.graph.Graph;

/**
 * Runs its delegate on a {@link ContextLayoutWrapper} of the given graph and
 * then applies the wrapper's result.
 */
public class ContextLayoutStage extends AbstractLayoutStage
{
	public ContextLayoutStage()
	{
	}
	
	public ContextLayoutStage(LayoutStage stage)
	{
		setDelegate(stage);
	}
	
	public LayoutInfo layoutContext(LayoutGraph graph)
	{
		// The graph serves both as the port entries and as the layout info the wrapper reads from.
		return layoutWith(graph, graph);
	}

	public LayoutInfo layoutWith(Graph entries, LayoutInfo info)
	{
		final ContextLayoutWrapper wrap = new ContextLayoutWrapper(entries, info);
		// The delegate sees only the wrapper; unlike applyLayout, the result is returned and not
		// written back to the graph.
		doCoreLayout(wrap);
		return wrap.getLayoutInfo();
	}
	
	public void doLayout(LayoutGraph graph)
	{
		applyLayout(graph, graph);
	}

	public void applyLayout(Graph entries, LayoutInfo info)
	{
		// Only if there is something to do
		if (getDelegate() != null) {
			// Create wrapping context for given layout
			final ContextLayoutWrapper lw = new ContextLayoutWrapper(entries, info);
			// Invoke core layouter
			doCoreLayout(lw);
			// Now apply core context to graph
			lw.applyLayout();
		}
	}

	public boolean canLayout(LayoutGraph graph)
	{
		if (getDelegate() != null) {
			return getDelegate().canLayout(graph);
		} else {
			return true;
		}
	}
}
