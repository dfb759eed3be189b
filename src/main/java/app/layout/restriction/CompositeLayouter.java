package app.layout.restriction;

import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.GroupBoundsProvider;
import app.layout.grouping.GroupingLayouter;

/**
 * CompositeLayouter runs its delegate and then a GroupingLayouter that wraps
 * a core layout algorithm.
 *<p>
 * The setCoreLayouter() method defines the layout algorithm used by the GroupingLayouter.
 *<p>
 * The setBoundsProvider method defines the class that calculates the bounds of the
 * group nodes.
 */
public class CompositeLayouter extends AbstractLayoutStage
{
  private GroupingLayouter layouter;
  private LayoutStage delegate;

  /**
   * Creates a new instance of CompositeLayouter with a default core layout algorithm 
   * (RestrictionContext).
   */
  public CompositeLayouter()
  {
    // Used when no core layout algorithm is supplied.
    this(new RestrictionContext());
  }

  /**
   * Creates a new instance of CompositeLayouter.
   */
	public CompositeLayouter(LayoutStage coreLayouter)
  {
    // Must exist before setCoreLayouter, which forwards to it.
    layouter = new GroupingLayouter();
    setCoreLayouter(coreLayouter);
  }

  /**
   * Queries whether this layout algorithm can work with the given graph.
   * @return true if the graph is given, the delegate (if any) can deal with the graph
   * and a core layout algorithm is set.
   */
  public boolean canLayout(LayoutGraph graph)
  {
    return graph != null && (getDelegate() == null || getDelegate().canLayout (graph)) && getCoreLayouter() != null;
  }

  /**
   * Performs the layout of the given graph. 
   */
  public void doLayout(LayoutGraph graph)
  {
    // The delegate runs first on the whole graph; the grouping layouter then starts from its
    // result, so swapping the two changes the outcome.
    LayoutStage delegate = getDelegate();
    if (delegate != null)
      delegate.doLayout (graph);
    layouter.doLayout (graph);
  }

  /**
   * Returns the GroupBoundsProvider instance used to calculate 
   * the bounds for a group node.
   * @see GroupBoundsProvider
   */
  public GroupBoundsProvider getBoundsProvider ()
  {
    // The bounds provider and the core layouter are both stored in the GroupingLayouter, so they
    // can be set in any order.
    return layouter.getGroupBoundsProvider(); 
  }

  /**
   * Sets the GroupBoundsProvider instance used to calculate
   * the bounds for a group node.
   * @param boundsProvider used to calculate group node bounds.
   * @see GroupBoundsProvider
   */
  public void setBoundsProvider (GroupBoundsProvider boundsProvider)
  {
    // Takes effect on the next doLayout.
    layouter.setGroupBoundsProvider (boundsProvider);
	}

  /**
   * Retrieves the core layout algorithm used by the grouping layouter.
   * @return the core layout algorithm.
   * @see CompositeLayouter#setCoreLayouter
   */
  public LayoutStage getCoreLayouter()
  {
    return layouter.getCoreLayouter (); 
  }

  /**
   * Defines the core layout algorithm used by the grouping layouter.
   * @param coreLayouter the core layout algorithm.
   * @see CompositeLayouter#getCoreLayouter
   */
  public void setCoreLayouter(LayoutStage coreLayouter)
  {
    layouter.setCoreLayouter(coreLayouter);
  }
}
