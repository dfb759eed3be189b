/*
 * Stand-in for a block of items of the missing path-search router core of app.labeling, as
 * LayoutSolver walks it for the longest label.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.labeling;

import java.util.List;

/** Items that belong together. */
class Block {
  private List items;

  List getItems() { return items; }
}
