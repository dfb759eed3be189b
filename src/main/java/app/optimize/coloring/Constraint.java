/*
 * Bundles one item of the conflict search with its owner, kind and bounding box. Every constructor
 * fills box, so a sweep can sort and compare by it. Only the fields of the item's kind are set and
 * the rest stay null.
 */
package app.optimize.coloring;

import app.geom.NodeBox;
import app.geom.RouteShape;
import app.geom.Segment;
import app.layout.BaseEditor;

/**
 * An obstacle or candidate of the conflict search: a node box (kind 0), an edge segment (kind 1),
 * a label candidate (kind 2) or a node box grown by its clearance (kind 3), with the node or edge
 * it belongs to.
 */
class Constraint {
  final Object owner;
  final byte kind;
  final NodeBox box;
  final Segment segment;
  final BaseEditor candidate;
  final RouteShape shape;

  /**
   * Box-only constraint: segment, candidate and shape stay null.
   */
  Constraint(Object owner, NodeBox box, byte kind) {
    this(owner, kind, box, null, null, null);
  }

  Constraint(Object owner, Segment segment, byte kind) {
    // The box is the segment's own box, which EdgeComparator sorts by.
    this(owner, kind, segment.getBox(), segment, null, null);
  }

  Constraint(Object owner, BaseEditor candidate, byte kind) {
    // Uses the candidate's own shape; the four-argument form takes a different one.
    this(owner, candidate, kind, candidate.getShape());
  }

  /** A candidate whose shape for the search is the given one. */
  Constraint(Object owner, BaseEditor candidate, byte kind, RouteShape shape) {
    // box comes from the given shape's bounds, not the candidate's, so the search sees the
    // substituted shape.
    this(owner, kind, shape.getBounds(), null, candidate, shape);
  }

  private Constraint(Object owner, byte kind, NodeBox box, Segment segment, BaseEditor candidate, RouteShape shape) {
    this.owner = owner;
    this.kind = kind;
    this.box = box;
    this.segment = segment;
    this.candidate = candidate;
    this.shape = shape;
  }
}
