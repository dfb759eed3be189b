/*
 * Stand-in for the descriptor that EdgeRouterLayout of app.labeling gives a grouped edge: that of
 * the edge, with first and last segment swapped if the edge was reversed.
 */
package app.labeling;

import app.graph.Edge;

/** The descriptor of an edge, seen from the other end if the edge was reversed. */
class AdjustedEdgeLayoutDescriptor extends EdgeLayoutDescriptor {
  AdjustedEdgeLayoutDescriptor(EdgeRouterLayout owner, EdgeLayoutDescriptor descriptor, Edge edge, boolean reversed) {
    super(reversed ? descriptor.getTargetSegmentLength() : descriptor.getSourceSegmentLength(),
        reversed ? descriptor.getSourceSegmentLength() : descriptor.getTargetSegmentLength());
  }
}
