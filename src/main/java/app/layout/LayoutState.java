package app.layout;

import app.graph.ChangeList;

import java.awt.geom.Rectangle2D;

/**
 * Utility class used by algorithm during calculation.
 */
final class LayoutState {
  final ChangeList inputs;
  final ChangeList outputs;
  final ChangeList sinks;

  final Rectangle2D.Double bounds;

  double spacing;
  double borderWidth;
  double padding;
  int rank;

  ChangeList parent;


  public LayoutState(double spacing) {
    this.inputs = new ChangeList();
    this.outputs = new ChangeList();
    this.sinks = new ChangeList();
    // The bounds start with negative width and height, which Rectangle2D reports as empty.
    this.bounds = new Rectangle2D.Double(0, 0, -1, -1);
    this.spacing = spacing;
  }
}
