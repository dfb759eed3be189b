package app.layout.tree;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.LayoutGraph;

/**
 * Helper class that positions the connectors of the incoming and
 * outgoing tree edges of a node.
 */
class ChildPortAssigner implements ChildArranger {
  /**
   * Child and parent alignment constants share the values 0 to 3. A value means something only
   * together with the field it is stored in.
   */
  final static byte ALIGN_LEFT = 0;
  /**
   * Indicates that the children connectors are placed uniformly over the
   * width of the node.
   */
  final static byte ALIGN_JUSTIFY = 3;

  final static byte ALIGN_RIGHT = 2;

  final static byte ALIGN_CENTER = 1;

  /**
   * Indicates that the parent connector is placed at the top side of the node.
   */
  final static byte ALIGN_TOP = 0;

  final static byte ALIGN_MIDDLE = 1;

  final static byte ALIGN_BOTTOM = 2;

  final static byte ALIGN_FILL = 3;

  private final byte parentAlign;
  private final byte childAlign;

  /**
   * Creates an instance of this class using the specified positioning parameters.
   */
  ChildPortAssigner(byte parentAlign, byte childAlign) {
    this.parentAlign = parentAlign;
    this.childAlign = childAlign;
  }

  /**
   * Repositions the parent and children connectors on the specified node.
   */
  public void arrangeChildren(LayoutGraph context, Node node) {
    // This needs a node placer provider registered under NODE_PLACER_KEY. Placers that are not
    // AbstractNodePlacer use Transform.DEFAULT.
    DataMap map = context.getDataProvider(TreeLayouter.NODE_PLACER_KEY);
    NodePlacer tnp = (NodePlacer) map.get(node);
    Transform subTreeSide = Transform.DEFAULT;
    if (tnp instanceof AbstractNodePlacer) {
      subTreeSide = ((AbstractNodePlacer) tnp).getTransform();
    }
    SubtreeBounds bounds = new SubtreeBounds(subTreeSide.inverse(), context.getNodeLayout(node));
    // A root has no in-edge and a leaf has no out-edges, so each step runs only when there are
    // edges to set.
    if (node.inDegree() > 0) {
      positionParentConnector(node, context, bounds);
    }
    if (node.outDegree() > 0) {
      positionChildren(node, context, bounds);
    }
  }

  /**
   * Called by {@link #arrangeChildren(LayoutGraph, Node)}
   * to place the incoming edge if the node under consideration has a parent.
   */
  protected void positionParentConnector(Node node, LayoutGraph context, SubtreeBounds bounds) {
    boolean breakFlag = AbstractNodePlacer.breakFlag;
    // Only the first incoming edge is positioned.
    Edge edge = node.firstInEdge();
    byte pa = parentAlign;
    if (ALIGN_FILL == pa) {
      Node sp = edge.source();
      // alternate the side with the position of the node among its siblings
      boolean evenIndex = true;
      EdgeCursor it = sp.outEdges();
      while (it.ok()) {
        Edge in = it.edge();
        if (in.target() == node) {
          break;
        }
        evenIndex = !evenIndex;
        it.next();
        if (breakFlag) {
          break;
        }
      }
      pa = evenIndex ? ALIGN_MIDDLE : ALIGN_BOTTOM;
    }
    // Offsets are half the extent. With an x offset of 40, ALIGN_RIGHT gives x -20 and
    // ALIGN_MIDDLE gives x 20; every other value gives y -offsetY/2.
    switch (pa) {
      case ALIGN_RIGHT:
        context.setTargetPointRel(edge, new Point(-bounds.getOffsetX() * 0.5, 0));
        break;
      case ALIGN_MIDDLE:
        context.setTargetPointRel(edge, new Point(bounds.getOffsetX() * 0.5, 0));
        break;
      default:
        context.setTargetPointRel(edge, new Point(0, -bounds.getOffsetY() * 0.5));
        break;
    }

  }

  /**
   * Called by {@link #arrangeChildren(LayoutGraph, Node)}
   * to place the outgoing edges if the node under consideration has at least one child.
   */
  protected void positionChildren(Node node, LayoutGraph context, SubtreeBounds bounds) {
    boolean breakFlag = AbstractNodePlacer.breakFlag;
    // All children share one source offset, at x 0 and half the y offset.
    if (ALIGN_CENTER == childAlign) {
      Point newPos = new Point(0, bounds.getOffsetY() * 0.5);
      EdgeCursor it = node.outEdges();
      while (it.ok()) {
        Edge out = it.edge();
        context.setSourcePointRel(out, newPos);
        it.next();
        if (breakFlag) {
          break;
        }
      }
    } else {
      // This uses outDegree + 1 slots and fills them alternately from both ends inward. With w 40
      // and 3 children, delta is 10 and the x values are -10, 10, 0.
      if (ALIGN_JUSTIFY == childAlign) {
        int i = 0;
        EdgeCursor it = node.outEdges();
        int childCount = node.outDegree();
        double w = bounds.getOffsetX();
        double x1 = -w * 0.5;
        double x2 = w * 0.5;
        double delta = w / (childCount + 1);
        double y = bounds.getOffsetY() * 0.5;
        while (it.ok()) {
          if (i % 2 == 0) {
            int idx = i / 2 + 1;
            Point newPos = new Point(x1 + idx * delta, y);
            context.setSourcePointRel(it.edge(), newPos);
          } else {
            int idx = (i + 1) / 2;
            Point newPos = new Point(x2 - idx * delta, y);
            context.setSourcePointRel(it.edge(), newPos);
          }
          ++i;
          it.next();
          if (breakFlag) {
            break;
          }
        }
      } else {
        // Slots are filled in edge order starting at index 1. With w 40 and 3 children the x
        // values are -10, 0, 10. ALIGN_RIGHT negates the start and the step, which gives 10, 0,
        // -10.
        int i = 1;
        EdgeCursor it = node.outEdges();
        int childCount = node.outDegree();
        double w = bounds.getOffsetX();
        double x1 = -w * 0.5;
        double delta = w / (childCount + 1);
        if (ALIGN_RIGHT == childAlign) {
          x1 *= -1;
          delta *= -1;
        }
        double y = bounds.getOffsetY() * 0.5;
        while (it.ok()) {
          Point newPos = new Point(x1 + i * delta, y);
          context.setSourcePointRel(it.edge(), newPos);
          ++i;
          it.next();
          if (breakFlag) {
            break;
          }
        }

      }
    }
  }
}
