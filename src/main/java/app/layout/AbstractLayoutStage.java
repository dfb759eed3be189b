package app.layout;

/**
 * Subclasses wrap an optional core stage, and every core call below tolerates a missing delegate.
 */
public abstract class AbstractLayoutStage implements DelegatingLayouter
{
	private LayoutStage coreStage;
	
	public AbstractLayoutStage()
	{
		this(null);
	}
	
	public AbstractLayoutStage(LayoutStage coreStage)
	{
		this.coreStage = coreStage;
	}

	public void setDelegate(LayoutStage coreStage)
	{
		this.coreStage = coreStage;
	}

	public LayoutStage getDelegate()
	{
		return coreStage;
	}
	
	/**
	 * Performs the core layout.
	 */
	protected void doCoreLayout(LayoutGraph graph)
	{
		// With no delegate the core layout does nothing instead of failing.
		if (coreStage != null)
			coreStage.doLayout(graph);
	}
	
	/**
	 * Checks if the core layout is still applicable to <code>graph</code>.
	 * @param graph the graph
	 * @return true if the layout can be applied.
	 * @see #doCoreLayout(LayoutGraph)
	 */
	protected boolean canCoreLayout(LayoutGraph graph)
	{
		// With no delegate nothing can reject the graph, so the answer is true.
		if (coreStage != null)
			return coreStage.canLayout(graph);
		else
			return true;
	}
}
