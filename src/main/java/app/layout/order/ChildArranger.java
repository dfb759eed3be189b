/*
 * Adds port constraints taken from edge labels for the run of a delegate layout stage, and
 * restores the graph's own constraint maps afterwards. doLayout puts temporary source and target
 * constraint maps in place, filled edge by edge through sideFor. It then runs the delegate, and
 * finally puts back the original maps, or removes the keys if there were none.
 */
package app.layout.order;

import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.MultiStageLayouter;
import app.layout.EdgeLabel;
import app.layout.PortConstraintKeys;
import app.layout.EdgeSide;
import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;

import java.util.Collection;

class ChildArranger extends AbstractLayoutStage
{
  /**
   * Used by sideFor to read label coordinates and sides. It starts at 0 and keeps its last value
   * across calls when the delegate is not a MultiStageLayouter.
   */
  private byte orientation = 0;

  public boolean canLayout(LayoutGraph graph)
  {
    return true;
  }

  public void doLayout(LayoutGraph graph)
  {
    if (getDelegate() instanceof MultiStageLayouter)
    {
      orientation = ((MultiStageLayouter)getDelegate()).getOrientation();
    }
    DataMap elst = graph.getDataProvider(EdgeLabel.sourceLabelKey);
    DataMap elet = graph.getDataProvider(EdgeLabel.targetLabelKey);

    //Do nothing, if there's no relevant label data
    if (elst == null && elet == null)
    {
      getDelegate().doLayout(graph);
      return;
    }

    //since the underlying stage may change the port constraint data, but we want to keep them,
    //switch out/in the port data map
    DataMap oldsc = graph.getDataProvider(PortConstraintKeys.sourcePortConstraintKey);
    DataMap oldtc = graph.getDataProvider(PortConstraintKeys.targetPortConstraintKey);
    // Fresh maps are registered before the delegate runs. Whatever the delegate writes to the
    // constraint keys lands in them and is thrown away, which leaves oldsc and oldtc as they were.
    EdgeBoolMap newsc = graph.createEdgeMap();
    graph.addDataProvider(PortConstraintKeys.sourcePortConstraintKey, newsc);
    EdgeBoolMap newtc = graph.createEdgeMap();
    graph.addDataProvider(PortConstraintKeys.targetPortConstraintKey, newtc);

    EdgeCursor ec = graph.edges();
    while (ec.ok())
    {
      final Edge e = ec.edge();
      newsc.set(e, sideFor(e, true, oldsc, oldtc, elst, elet, graph));
      newtc.set(e, sideFor(e, false, oldsc, oldtc, elst, elet, graph));
      ec.next();
    }

    getDelegate().doLayout(graph);

    // Restoring must come after the delegate's run. When no map existed before, the key is removed
    // so the temporary map is not left registered once it is disposed.
    if (oldsc != null)
    {
      graph.addDataProvider(PortConstraintKeys.sourcePortConstraintKey, oldsc);
    }
    else
    {
      graph.removeDataProvider(PortConstraintKeys.sourcePortConstraintKey);
    }
    graph.disposeEdgeMap(newsc);
    if (oldtc != null)
    {
      graph.addDataProvider(PortConstraintKeys.targetPortConstraintKey, oldtc);
    }
    else
    {
      graph.removeDataProvider(PortConstraintKeys.targetPortConstraintKey);
    }
    graph.disposeEdgeMap(newtc);
  }

  /**
   * Returns the side for one end of e, where s true means the source end. An existing constraint
   * wins. Otherwise a label is used only when exactly one is attached, so zero or several labels
   * give null. A fixed label also sets that end's relative point on the graph as a side effect.
   */
  private EdgeSide sideFor(final Edge e, final boolean s, final DataMap oldsc, final DataMap oldtc, final DataMap elst, final DataMap elet, final LayoutGraph graph)
  {
    EdgeSide sc = null;
    if (s && oldsc != null)
    {
      sc = (EdgeSide)oldsc.get(e);
    }
    else if (!s && oldtc != null)
    {
      sc = (EdgeSide)oldtc.get(e);
    }
    if (sc == null)
    {
      //get side from label
      if (s && elst != null)
      {
        Collection elc = (Collection)elst.get(e);
        if (elc != null && elc.size() == 1)
        {
          EdgeLabel el = (EdgeLabel)elc.iterator().next();
          if (el.isFixed())
          {
            double x = el.getX(orientation);
            double y = el.getY(orientation);
            graph.setSourcePointRel(e, new Point(x, y));
          }
          sc = el.getPortSide(orientation);
        }
      }
      if (!s && elet != null)
      {
        Collection elc = (Collection)elet.get(e);
        if (elc != null && elc.size() == 1)
        {
          EdgeLabel el = (EdgeLabel)elc.iterator().next();
          if (el.isFixed())
          {
            double x = el.getX(orientation);
            double y = el.getY(orientation);
            graph.setTargetPointRel(e, new Point(x, y));
          }
          sc = el.getPortSide(orientation);
        }
      }
    }
    return sc;
  }
}
