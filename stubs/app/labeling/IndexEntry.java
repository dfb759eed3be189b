/*
 * Stand-in for an entry of the spatial index of the missing path-search router core of
 * app.labeling: a box and its data.
 */
package app.labeling;

import app.geom.NodeBox;

/** A box and the data stored with it. */
class IndexEntry {
  private final NodeBox box;
  private final Object data;

  IndexEntry(NodeBox box, Object data) {
    this.box = box;
    this.data = data;
  }

  NodeBox getBox() { return box; }

  Object getData() { return data; }
}
