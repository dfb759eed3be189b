/*
 * Stand-in for a block of items of the missing path-search router core of app.labeling, as
 * LayoutSolver walks it for the longest label.
 */
package app.labeling;

import java.util.List;

/** Items that belong together. */
class Block {
  private final List items;

  Block(List items) {
    this.items = items;
  }

  List getItems() { return items; }
}
