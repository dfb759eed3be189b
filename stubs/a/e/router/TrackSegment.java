/*
 * Stand-in for a bus track of the missing bus router, as BusEdgeRouter and its comparators use
 * it: a segment, the free box it was taken from, and a node standing for it in the graph.
 */
package a.e.router;

import app.graph.Node;
import app.layout.LayoutGraph;

import java.awt.geom.Rectangle2D;

/** Stand-in track: its cost is its length. */
class TrackSegment {
  private final Segment segment;
  private final boolean outside;
  private final Rectangle2D bounds;
  private Node node;

  TrackSegment(Segment segment) {
    this(segment, false, null);
  }

  TrackSegment(Segment segment, boolean outside, Rectangle2D bounds) {
    this.segment = segment;
    this.outside = outside;
    this.bounds = bounds != null ? bounds : new Rectangle2D.Double(
        Math.min(segment.getX1(), segment.getX2()), Math.min(segment.getY1(), segment.getY2()),
        Math.abs(segment.getX2() - segment.getX1()), Math.abs(segment.getY2() - segment.getY1()));
  }

  /** Creates the node that stands for the track, with the box of the track. */
  void createNode(LayoutGraph graph) {
    node = graph.createNode();
    graph.setSize(node, bounds.getWidth(), bounds.getHeight());
    graph.setLocation(node, bounds.getX(), bounds.getY());
  }

  Node getNode() { return node; }

  Rectangle2D getBounds() { return bounds; }

  /** Returns whether the track runs along the y axis. */
  boolean isVertical() { return segment.getX1() == segment.getX2(); }

  /** Returns the fixed coordinate of the track. */
  double getPosition() { return isVertical() ? segment.getX1() : segment.getY1(); }

  /** Returns the length of the track. */
  double getCost() {
    return Math.abs(segment.getX2() - segment.getX1()) + Math.abs(segment.getY2() - segment.getY1());
  }

  boolean isOutside() { return outside; }
}
