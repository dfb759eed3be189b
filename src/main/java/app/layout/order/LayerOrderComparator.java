package app.layout.order;

import app.util.Comparisons;

import java.util.Comparator;

/**
 * Comparator that compares objects by the integer stored for their keys.
 */
final class LayerOrderComparator implements Comparator {

  private final LayerContext context;

  /**
   * Creates a comparator that reads the layer indices of the given context.
   */
  LayerOrderComparator(LayerContext context) {
    this.context = context;
  }
  
  /**
   * Compares <code>o1</code> to <code>o2</code> wrt the stored layer indices.
   */
  public int compare(Object o1, Object o2) {
    // Every compared object needs an Integer stored under its key; a missing entry throws
    // NullPointerException when intValue is called.
    return Comparisons.compare(((Integer) this.context.layerIndex.map.get(this.context.keyOf(o1))).intValue(), ((Integer) this.context.layerIndex.map.get(this.context.keyOf(o2))).intValue());
  }
    
}
