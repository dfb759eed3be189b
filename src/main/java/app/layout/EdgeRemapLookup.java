/*
 * Looks up a key's value in the remapper's end map, going through the key's bend-edge mapping when
 * one exists.
 */
package app.layout;

import app.graph.Edge;
import app.util.DoubleProvider;

class EdgeRemapLookup extends DoubleProvider {
  private final BendLayouter remapper;


  EdgeRemapLookup(BendLayouter mapper) {
    this.remapper = mapper;
  }

  public Object get(Object key) {
    Object firstResult = BendLayouter.bendEdgesOf(remapper).get(key);
    // Keys with no bend-edge entry are looked up directly in the end map.
    if (firstResult == null)
    {
      Object secondResult = BendLayouter.endMapOf(remapper).get(key);
      return secondResult;
    }
    else
    {
      // a remapped key is only resolved through its mapped edge if the check succeeds
      if( BendLayouter.checkFreeEndOf( remapper, (Edge)key, BendLayouter.bendEdgesOf( remapper )))
      {
        // The value comes from the mapped edge, not from the key itself.
        return BendLayouter.endMapOf(remapper).get(firstResult);
      }
      // A mapped key whose check fails yields null instead of its own end-map value.
      return null;
    }
  }
}
