/*
 * Tracks a subtree shape as plain coordinate arrays in graph coordinates: moveBy shifts the root
 * box, every box in the list and every connector point, and adds the move to the running totals dx
 * and dy. Merging copies the other shape's boxes into this list and links the other shape to this
 * one, together with this one's totals at that moment. The other shape's own arrays then stay
 * where they were, and its true place is read later through getOffsetX and getOffsetY, which walk
 * the parent chain.
 */
package app.layout.tree;

import app.geom.Point;
import app.graph.Node;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The shape of a subtree while the tree layouter places it: the box of its root node, the boxes
 * (grown by the node margin) of all nodes merged into it, and the connector, the points of the
 * edge from the root toward its parent. Coordinates are those of the graph. Moving a shape moves
 * everything merged into it; the final place of a node is its box plus the moves of the shapes
 * it was merged into after the merge ({@link #getOffsetX()}).
 */
public class Placement {
  private final Node node;
  /**
   * The root box without margin, {minX, minY, maxX, maxY}, moved in place by moveBy.
   */
  private final double[] nodeBox;
  /**
   * Entry 0 is always the root's margin-grown box; merged boxes follow as copies.
   */
  private final List boxes = new ArrayList();
  private final List points = new ArrayList();
  /**
   * The sum of all moves since creation; merge and the offset methods compare against it.
   */
  private double dx;
  private double dy;
  /**
   * The shape this one was last merged into; a later merge replaces it.
   */
  private Placement parent;
  private double baseX;
  private double baseY;

  /**
   * Creates the shape of a single node whose box has the given upper left corner and size; the
   * shape box is the node box grown by margin on every side.
   */
  public Placement(Node node, double x, double y, double width, double height, double margin) {
    this.node = node;
    this.nodeBox = new double[]{x, y, x + width, y + height};
    // With margin 10, a box at (0, 0) of size 40 by 20 gives the shape box {-10, -10, 50, 30}.
    boxes.add(new double[]{x - margin, y - margin, x + width + margin, y + height + margin});
  }

  /** Returns the root node of the shape. */
  public Node getNode() {
    return node;
  }

  /** Moves the shape and everything merged into it. */
  public void moveBy(double mx, double my) {
    dx += mx;
    dy += my;
    nodeBox[0] += mx;
    nodeBox[2] += mx;
    nodeBox[1] += my;
    nodeBox[3] += my;
    for (int i = 0; i < boxes.size(); i++) {
      double[] b = (double[]) boxes.get(i);
      b[0] += mx;
      b[2] += mx;
      b[1] += my;
      b[3] += my;
    }
    for (int i = 0; i < points.size(); i++) {
      Point p = (Point) points.get(i);
      points.set(i, new Point(p.x + mx, p.y + my));
    }
  }

  /** Adds the boxes of the other shape to this one; from now on the other moves with this one. */
  public void merge(Placement other) {
    // Merging a shape into itself would duplicate its boxes and make it its own parent, so the
    // offset methods would recurse without end.
    if (other == this) {
      return;
    }
    for (int i = 0; i < other.boxes.size(); i++) {
      // Copies, so the two lists never share an array and a move of either shape shifts only its
      // own boxes.
      boxes.add(((double[]) other.boxes.get(i)).clone());
    }
    other.parent = this;
    // Records this shape's totals at merge time, so only moves after the merge count toward the
    // other's offset.
    other.baseX = dx;
    other.baseY = dy;
  }

  /** Returns the box enclosing all boxes of the shape. */
  public Rectangle2D getBounds() {
    // Box 0 always exists, so this never reads an empty list.
    double[] b = (double[]) boxes.get(0);
    double minX = b[0];
    double minY = b[1];
    double maxX = b[2];
    double maxY = b[3];
    for (int i = 1; i < boxes.size(); i++) {
      b = (double[]) boxes.get(i);
      minX = Math.min(minX, b[0]);
      minY = Math.min(minY, b[1]);
      maxX = Math.max(maxX, b[2]);
      maxY = Math.max(maxY, b[3]);
    }
    return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
  }

  /** Returns the box of the root node alone, as {minX, minY, maxX, maxY}. */
  double[] getNodeBox() {
    return nodeBox;
  }

  /** Returns the box of the root node grown by the margin, as {minX, minY, maxX, maxY}. */
  double[] getShapeBox() {
    return (double[]) boxes.get(0);
  }

  /** Returns all boxes of the shape, each as {minX, minY, maxX, maxY}. */
  List getBoxes() {
    return boxes;
  }

  /** Returns the connector points (app.geom.Point), from the root toward the parent. */
  public List getPoints() {
    return points;
  }

  /** Returns how far the shapes this one was merged into moved after the merge, in x. */
  public double getOffsetX() {
    // If the shape was merged when the parent's dx was 5 and the parent then moved by 20, the
    // offset is 25 - 5 = 20, plus whatever the parent's own parent moved after that merge.
    return parent == null ? 0 : parent.dx - baseX + parent.getOffsetX();
  }

  /** Returns how far the shapes this one was merged into moved after the merge, in y. */
  public double getOffsetY() {
    return parent == null ? 0 : parent.dy - baseY + parent.getOffsetY();
  }
}
