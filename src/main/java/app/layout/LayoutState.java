package app.layout;

import app.graph.ChangeList;

import java.awt.geom.Rectangle2D;

/**
 * One lane of {@link EdgeLabelLayout}: its nodes, the edge crossings at its boundary, the segments
 * still open at its cut, its bounds, its offset in the result, its boundary x and its index.
 */
final class LayoutState {
  final ChangeList nodes;
  final ChangeList crossings;
  final ChangeList sinks;

  final Rectangle2D.Double bounds;

  double boundaryX;
  double offsetX;
  double offsetY;
  int index;

  ChangeList pendingSegments;


  public LayoutState(double boundaryX) {
    this.nodes = new ChangeList();
    this.crossings = new ChangeList();
    this.sinks = new ChangeList();
    // The bounds start with negative width and height, which Rectangle2D reports as empty.
    this.bounds = new Rectangle2D.Double(0, 0, -1, -1);
    this.boundaryX = boundaryX;
  }
}
