package app.layout.tree;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeList;
import app.graph.ObjectMap;
import app.layout.LayoutGraph;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Node placer that splits the children of a node into two groups and places
 * the groups on opposite sides of the node.
 */
public class LeftRightNodePlacer extends AbstractNodePlacer {

  /**
   * The key under which a boolean value per child can be found in the graph's data providers.
   * It determines to which of the two groups a child belongs.
   */
  public static final Object LEFT_RIGHT_KEY = "y.layout.tree.DelegatingNodePlacer.LEFT_RIGHT_DPKEY";

  private final NodePlacer leftPlacer;
  private final NodePlacer rightPlacer;

  /**
   * The  mode of this placer.
   *
   * @see #setMode(byte) setMode(byte)
   * @see #getMode()
   */
  private byte mode;

  /**
   * Mode in which the two groups are placed beside the node along the y axis.
   *
   * @see #setMode(byte) setMode(byte)
   */
  public static final byte RIGHT_SIDE = (byte) 1;

  /**
   * Mode in which the two groups are placed beside the node along the x axis.
   *
   * @see #setMode(byte) setMode(byte)
   */
  public static final byte LEFT_SIDE = (byte) 0;

  /**
   * Creates a new instance.
   * @param side the transform passed to the base class
   * @param leftPlacer the node placer returned by {@link #getLeftPlacer()}
   * @param rightPlacer the node placer returned by {@link #getRightPlacer()}
   */
  public LeftRightNodePlacer(Transform side, NodePlacer leftPlacer, NodePlacer rightPlacer) {
    super(side);
    this.leftPlacer = leftPlacer;
    this.rightPlacer = rightPlacer;
  }

  /**
   * Each call builds a new LeftRightArrangement for the given node, tied to this placer.
   */
  public NodeArrangement createArrangement(TreeLayouter layouter, LayoutGraph context, Node node) {
    return new LeftRightArrangement(this, context, node);
  }

  public void adjustChildren(Node node, ObjectMap connectors) {
  }

  /**
   * This placer positions children itself in place(), so it has no per-child connector to report
   * and fails if asked.
   */
  protected byte childConnector(Node child){
    throw new IllegalStateException("Should not reach");
  }

/**
 * Each child subtree is moved so that its bounds touch the parent's bounds, and then merged
 * into the parent's shape.
 */
public Placement place(DataMap nodeShapes, DataMap portConstraints, LayoutGraph context, Node node, byte portAssignment) {
    // A node without children gets its stored shape back unchanged, and nothing is merged.
    if (node.outDegree() == 0)
        return (Placement)       nodeShapes.get(node);

    // These inherited fields and the work list are assigned before any shape lookup below.
    nodeShapeProvider = nodeShapes;
    portConstraintProvider = portConstraints;
    layoutContext = context;

    workList = new ArrayList();

    NodeProxy sub = getNodeShape(node);

    Rectangle2D x = sub.getBounds();
    double actualX1 = x.getMinX();
    double actualY1 = x.getMinY();
    double actualX2 = x.getMaxX();
    double actualY2 = x.getMaxY();
    double actualCenterX = x.getCenterX();
    double actualCenterY = x.getCenterY();

    NodeList left = collectLeftNodes(node, context);
    NodeList right = collectRightNodes(node,	context);

    // align each child subtree against the bounds of the node
    double start = groupStart(left, actualCenterX, actualCenterY);
    for (int i = 0; i < left.size(); i++) {
        Node e = (Node) left.get(i);
        NodeProxy s = getSubtreeShape(e);

        // LEFT_SIDE: the subtree's right edge meets the parent's left edge. For example, parent
        // minX 100 and subtree maxX 40 give moveX(60). Otherwise the subtree's bottom edge meets
        // the parent's top edge. The subtrees of one group stand one after the other along that
        // side, the group centered on the node.
        if (this.mode == LEFT_SIDE) {
            s.moveX(-s.getMaxX() + actualX1);
            s.moveY(start - s.getMinY());
            start += s.getBounds().getHeight();
        } else {
            s.moveX(start - s.getMinX());
            s.moveY(-s.getMaxY() + actualY1);
            start += s.getBounds().getWidth();
        }
        sub.mergeWith(s);
    }

    start = groupStart(right, actualCenterX, actualCenterY);
    for (int i = 0; i < right.size(); i++) {
        Node e = (Node) right.get(i);
        NodeProxy s = getSubtreeShape(e);

        // This mirrors the first loop: the subtree's left edge or top edge meets the parent's
        // right edge or bottom edge.
        if (this.mode == LEFT_SIDE) {
            s.moveX(-s.getMinX() + actualX2);
            s.moveY(start - s.getMinY());
            start += s.getBounds().getHeight();
        } else {
            s.moveX(start - s.getMinX());
            s.moveY(-s.getMinY() + actualY2);
            start += s.getBounds().getWidth();
        }
        sub.mergeWith(s);
    }
    // The shape is completed only once, after all children are merged, and only then converted.
    sub.complete();
    return sub.toPlacement();
}


  /**
   * Returns where the first subtree of the group begins along the node's side (y for LEFT_SIDE,
   * x otherwise), so that the subtrees one after the other are centered on the node.
   */
  private double groupStart(NodeList group, double centerX, double centerY) {
    double total = 0;
    for (int i = 0; i < group.size(); i++) {
      Rectangle2D b = getSubtreeShape((Node) group.get(i)).getBounds();
      total += this.mode == LEFT_SIDE ? b.getHeight() : b.getWidth();
    }
    return (this.mode == LEFT_SIDE ? centerY : centerX) - total * 0.5;
  }

  /**
   * Subtree shapes come from getSubtreeShape in place(), so this hook is never meant to run.
   */
  protected NodeProxy createSubtree(Node node, byte parentSide){
    throw new IllegalStateException("Should not reach");
  }

  /**
   * Determines the nodes of the first group.
   * Without a data provider for {@link #LEFT_RIGHT_KEY}, the first half of the children is taken.
   *
   * Called by {@link #place(DataMap, DataMap, LayoutGraph, Node, byte)}
   *
   * @see #LEFT_RIGHT_KEY
   * @see #collectRightNodes(Node, LayoutGraph)
   */
  protected NodeList collectLeftNodes(Node node, LayoutGraph context){
    // When the shared flag is set, each loop below stops after its first iteration.
    boolean breakFlag = AbstractNodePlacer.breakFlag;
    NodeList result = new NodeList();
    DataMap lrMap = context.getDataProvider(LEFT_RIGHT_KEY);
    // Without a provider, the first outDegree / 2 children in out-edge order are taken (rounded
    // down). With 5 children that is 2; with 1 child it is none.
    if (lrMap == null) {
      int c = node.outDegree();
      c = c / 2;
      int count = 0;
      Edge e = node.firstOutEdge();
      while (e != null && count < c) {
        result.add(e.target());
        ++count;
        e = e.nextOutEdge();
        if (breakFlag) {
          break;
        }
      }
    } else {
      EdgeCursor it = node.outEdges();
      while (it.ok()) {
        Edge in = it.edge();
        // A child whose value is true goes to this group. Every other child goes to the second
        // group.
        if (lrMap.getBool(in.target())) {
          result.add(in.target());
        }
        it.next();
        if (breakFlag) {
          break;
        }
      }
    }
    return result;
  }

  /**
   * Determines the nodes of the second group.
   * Without a data provider for {@link #LEFT_RIGHT_KEY}, the remaining children are taken, starting with the last one.
   *
   * Called by {@link #place(DataMap, DataMap, LayoutGraph, Node, byte)}
   *
   * @see #LEFT_RIGHT_KEY
   * @see #collectLeftNodes(Node, LayoutGraph)
   */
  protected NodeList collectRightNodes(Node node, LayoutGraph context){
    boolean breakFlag = AbstractNodePlacer.breakFlag;
    NodeList result = new NodeList();

    DataMap lrMap = context.getDataProvider(LEFT_RIGHT_KEY);
    if (lrMap == null) {
      // This takes the remaining outDegree - outDegree / 2 children, so both groups together hold
      // each child exactly once. With 5 children that is 3.
      int c = node.outDegree();
      c = c / 2;
      c = node.outDegree() - c;
      int count = 0;
      // The walk starts at the last out-edge, so the result is in reverse edge order. With 5
      // children it holds the 5th, 4th and 3rd.
      Edge e = node.lastOutEdge();
      while (e != null && count < c) {
        result.add(e.target());
        ++count;
        e = e.prevOutEdge();
        if (breakFlag) {
          break;
        }
      }
    } else {

      EdgeCursor it = node.outEdges();
      while (it.ok()) {
        Edge in = it.edge();
        if (!lrMap.getBool(in.target())) {
          result.addFirst(in.target());
        }
        it.next();
        if (breakFlag) {
          break;
        }
      }
    }
    return result;
  }

  /**
   * Set the mode this node placer uses for placing the two groups.
   *
   * Valid values are {@link #LEFT_SIDE LEFT_SIDE} and {@link #RIGHT_SIDE RIGHT_SIDE}.
   * @param mode the mode.
   */
  public void setMode(byte mode) {
    // Only the two constants are accepted; anything else throws. The field starts at 0, which is
    // LEFT_SIDE.
    switch (mode) {
      case LEFT_SIDE:
      case RIGHT_SIDE:
        this.mode = mode;
        return;
      default:
        throw new IllegalArgumentException();
    }
  }

  /**
   * Returns the mode this node placer uses for placing the two groups.
   * @see #setMode(byte)
   */
  public byte getMode() {
    return mode;
  }

  public NodePlacer getRightPlacer() {
    return rightPlacer;
  }

  public NodePlacer getLeftPlacer() {
    return leftPlacer;
  }

  /**
   * These give package code access to the delegates without going through the public getters.
   */
  static NodePlacer leftPlacerOf(LeftRightNodePlacer placer) {
    return placer.leftPlacer;
  }

  static NodePlacer rightPlacerOf(LeftRightNodePlacer placer) {
    return placer.rightPlacer;
  }

  private static final long KEY_SEED =
          com.jetbrains.python.psi.c.a(-4902511213692982043L, 3034631749033131188L, null).a(248692147790435L);
}
