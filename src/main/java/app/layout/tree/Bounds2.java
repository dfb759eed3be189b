package app.layout.tree;

import app.layout.NodeLayout;

/**
 * Internal helper class for storing bounds or normalized bounds
 *   
 */
class Bounds2 {
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;

    /**
     * This converts corner-plus-size into min/max form. For example, x 10 with width 30 gives minX
     * 10 and maxX 40.
     */
    Bounds2(NodeLayout layout) {
      this(layout.getX(), layout.getX() + layout.getWidth(),
           layout.getY(), layout.getY() + layout.getHeight());
    }

    Bounds2(double minX, double maxX, double minY, double maxY) {
      this.minX = minX;
      this.maxX = maxX;
      this.minY = minY;
      this.maxY = maxY;
    }

    double getMinX() {
      return minX;
    }

    double getMaxX() {
      return maxX;
    }

    double getMinY() {
      return minY;
    }

    double getMaxY() {
      return maxY;
    }

    double getCenterX() {
      return (minX + maxX) * 0.5;
    }

    double getCenterY() {
      return (minY + maxY) * 0.5;
    }

    public double getWidth() {
      return maxX - minX;
    }

    public double getHeight() {
      return maxY - minY;
    }

    /**
     * This overwrites this box from the transformed corners of other. The corners can swap, so min
     * and max are chosen per axis; if a transform negates x, the range 0..10 becomes -10..0.
     */
    void transformFrom(Transform t, Bounds2 other) {
      Direction lowerLeft = Direction.of(other.minX, other.minY);
      lowerLeft = lowerLeft.transform(t);
      double minX = lowerLeft.get(0);
      double minY = lowerLeft.get(1);
      Direction upperRight = Direction.of(other.maxX, other.maxY);
      upperRight = upperRight.transform(t);
      double maxX = upperRight.get(0);
      double maxY = upperRight.get(1);
      this.minX = Math.min(minX, maxX);
      this.minY = Math.min(minY, maxY);
      this.maxX = Math.max(minX, maxX);
      this.maxY = Math.max(minY, maxY);
    }

    /**
     * Translates this region by the specified amount in the <var>x</var> coordinate and by
     * amount in the <var>y</var> coordinate.
     */
    void translate(double dx, double dy) {
      minX += dx;
      maxX += dx;
      minY += dy;
      maxY += dy;
    }

    /**
     * Enlarges this region such that it includes the specified other one.
     */
    void includeBounds(Bounds2 other) {
      includeRect(other.getMinX(), other.getMaxX(), other.getMinY(), other.getMaxY());
    }

    /**
     * Enlarges this region such that it includes the specified other one.
     */
    void includeRect(double minX, double maxX, double minY, double maxY) {
      this.minX = Math.min(this.minX, minX);
      this.maxX = Math.max(this.maxX, maxX);
      this.minY = Math.min(this.minY, minY);
      this.maxY = Math.max(this.maxY, maxY);
    }
  }
