/*
 * Stand-in for an edge label of the missing path-search router core of app.labeling: its edge,
 * its index, the node side it sits at, and its overall, box and text extents.
 */
package app.labeling;

import app.graph.Edge;
import app.layout.PortSide;

/** A label of an edge placed at a node side. */
class AbstractLabel {
  final Edge edge;
  final int index;
  final PortSide position;
  final Bounds overall;
  final Bounds box;
  final Bounds text;

  AbstractLabel(Edge edge, int index, PortSide position, Bounds overall, Bounds box, Bounds text) {
    this.edge = edge;
    this.index = index;
    this.position = position;
    this.overall = overall;
    this.box = box;
    this.text = text;
  }

  /** Returns the node side the label sits at. */
  public PortSide getPosition() { return position; }
}
