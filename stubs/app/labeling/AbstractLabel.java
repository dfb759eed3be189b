/*
 * Stand-in for an edge label of the missing path-search router core of app.labeling: the node
 * side it sits at and its box; its edge, index, overall and text extents are not read.
 */
package app.labeling;

import app.graph.Edge;
import app.layout.PortSide;

/** A label of an edge placed at a node side. */
class AbstractLabel {
  final PortSide position;
  final Bounds box;

  AbstractLabel(Edge edge, int index, PortSide position, Bounds overall, Bounds box, Bounds text) {
    this.position = position;
    this.box = box;
  }

  /** Returns the node side the label sits at. */
  public PortSide getPosition() { return position; }
}
