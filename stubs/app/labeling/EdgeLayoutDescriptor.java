/*
 * Stand-in for the route descriptor of an edge of the missing path-search router core of
 * app.labeling: the minimum lengths of its first and last segments.
 */
package app.labeling;

/** The minimum lengths of an edge's first and last segments. */
class EdgeLayoutDescriptor {
  private final double sourceSegmentLength;
  private final double targetSegmentLength;

  EdgeLayoutDescriptor(double sourceSegmentLength, double targetSegmentLength) {
    this.sourceSegmentLength = sourceSegmentLength;
    this.targetSegmentLength = targetSegmentLength;
  }

  double getSourceSegmentLength() { return sourceSegmentLength; }

  double getTargetSegmentLength() { return targetSegmentLength; }
}
