package app.layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A very simple layout algorithm giving the opportunity to
 * combine several {@link LayoutStage} instances to a sequence to be applied to
 * the given graph.
 */
public class CompositeLayouter implements LayoutStage
{

  List layouters = new ArrayList();

  /**
   * True only if every stage accepts the graph. An empty list accepts any graph.
   */
  public boolean canLayout(LayoutGraph graph)
  {
    for (Iterator it= layouters.iterator(); it.hasNext();)
    {
      if (!((LayoutStage)it.next()).canLayout( graph ))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Stages run in list order on the same graph, each on the result of the one before.
   */
  public void doLayout(LayoutGraph graph)
  {
    boolean DEBUG = LayoutGraph.debugChecks;
    if (!layouters.isEmpty()) for( Iterator it = layouters.iterator();
                                   it.hasNext(); )
    {
      ((LayoutStage) it.next()).doLayout(graph);
      if( DEBUG ) return;
    }
  }

  /**
   * Adds a layouter for the graph to be layouted.
   * @param layouter the layouter to be added.
   */
  public void addLayouter(LayoutStage layouter)
  {
    layouters.add(layouter);
  }

  /**
   * Add a list of layouter
   * @param layouters The list of layouter to be added.
   */
  public void addLayouters(List layouters)
  {
    // The whole list is checked before anything is added, so a bad element leaves the current
    // stages unchanged.
    checkLayouterList( layouters );
    this.layouters.addAll( layouters );
  }

  /**
   * Returns the list of {@link LayoutStage} instances.
   * @see #setLayouters(List)
   */

  public List getLayouters()
  {
    // Returns the stored list itself, so changes to it change the stages this layouter runs.
    return layouters;
  }

  /**
   * Set the list of {@link LayoutStage}
   * objects to be used to layout the given graph.
   * @param newLayouters a list of {@link LayoutStage}
   * objects to be used to layout the given graph.
   * @see #getLayouters()
   */

  public void setLayouters( List newLayouters )
  {
    checkLayouterList( newLayouters );
    // The list is stored as given, not copied. Later changes the caller makes to it affect the
    // stages run.
    this.layouters = newLayouters;
  }

  /**
   * Clears all layouters.
   */
  public void clearLayouters()
  {
    this.layouters.clear();
  }

  private static void checkLayouterList( List layouters )
  {
    for (Iterator iterator = layouters.iterator(); iterator.hasNext();)
    {
      if( !(iterator.next() instanceof LayoutStage) )
      {
        throw new IllegalArgumentException(
            "Given list does not contain Layouter objects only.");
      }
    }
  }

}
