/*
 * Stand-in for the ordered item set of the missing path-search router core of app.labeling that
 * LayoutSolver spreads (not the CrossingListener of app.layout or app.layout.order): the items in
 * order, their positions, and whether the set is closed.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.labeling;

import java.util.List;

/** The items spread by LayoutSolver, in order. */
class CrossingListener {
  private List items;
  private boolean closed;

  boolean isClosed() { return closed; }

  /** Returns the items; LayoutSolver reorders them in place. */
  List getItems() { return items; }

  int getItemCount() { return items.size(); }

  Item getItem(int index) { return (Item) items.get(index); }

  double getPosition(Item item) { return item.position; }

  void setPosition(Item item, double position) { item.position = position; }
}
