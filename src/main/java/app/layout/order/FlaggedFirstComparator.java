package app.layout.order;

import app.layout.order2.SortableItem;
import app.util.OrderingTag;

import java.util.Comparator;

/**
 * Comparator that puts flagged elements after all other elements.
 */
class FlaggedFirstComparator implements Comparator, OrderingTag {
  
  /**
   * Creates the comparator.
   */
  private FlaggedFirstComparator() {
  }
  
  /**
   * Compares <code>obj1</code> to <code>obj2</code>.
   * Two flagged elements are equal, and a flagged element is greater than
   * an unflagged one. Otherwise the result of
   * {@link SortableItem#compareTo(Object)} is returned.
   */
  public int compare(Object obj1, Object obj2) {
    SortableItem o1 = (SortableItem) obj1;
    SortableItem o2 = (SortableItem) obj2;
    
    if (o1.isFlagged()) {
      
      if (o2.isFlagged()) {
        return 0;
      }
      else
        return 1;
    }
    else {
      if (o2.isFlagged()) {
        return -1;
      }
    }
    
    // Reached only when neither element is flagged.
    return o1.compareTo(obj2);
  }
  
}
