package app.layout;

import app.graph.Edge;
import app.util.DoubleProvider;

/**
 * Looks a key up in the end map, first translating it through the bend edges map when the key has
 * an entry there.
 */
class EdgeRemapLookup extends DoubleProvider {
  private final EdgeRemapper remapper;


  EdgeRemapLookup(EdgeRemapper mapper) {
    this.remapper = mapper;
  }

  public Object get(Object key) {
    Object firstResult = EdgeRemapper.getBendEdges(remapper).get(key);
    if (firstResult == null)
    {
      Object secondResult = EdgeRemapper.getEndMap(remapper).get(key);
      return secondResult;
    }
    else
    {
      // a remapped key is only resolved through its mapped edge if the check succeeds
      if( EdgeRemapper.checkFreeEnd( remapper, (Edge)key, EdgeRemapper.getBendEdges( remapper )))
      {
        return EdgeRemapper.getEndMap(remapper).get(firstResult);
      }
      // A remapped key whose check fails yields null; it does not fall back to its own entry.
      return null;
    }
  }
}
