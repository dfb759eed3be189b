/*
 * Orders nodes ascending by their value in layerValues, breaking ties by their value in
 * successSizeValues. Both maps are read with getInt on the compared objects.
 */
package app.layout.order;

import app.util.Comparisons;
import app.graph.NodeIntMap;

import java.util.Comparator;

class LayerSuccessComparator implements Comparator
{
  private final NodeIntMap layerValues;
  private final NodeIntMap successSizeValues;

  private final RankAssigner owner;


  LayerSuccessComparator(RankAssigner sideLayouter, NodeIntMap layerValues, NodeIntMap successSizeValues)
  {
    owner = sideLayouter;
    this.layerValues = layerValues;
    this.successSizeValues = successSizeValues;
  }

  public int compare(Object o1, Object o2)
  {
    int c = Comparisons.compare(layerValues.getInt(o1), layerValues.getInt(o2));
    // Equal layer values fall through to the second map; if both maps tie, the nodes compare
    // equal.
    if (c == 0) c = Comparisons.compare(successSizeValues.getInt(o1), successSizeValues.getInt(o2));
    return c;
  }

}
