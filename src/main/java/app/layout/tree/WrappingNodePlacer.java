/*
 * Wraps another node placer and hands it child adjustment, placement and arrangement creation.
 * Before placing, it replaces the shape provider with a lookup that checks the bundler's edge map
 * first. The arrangement the delegate creates is wrapped together with this placer's transform.
 * Both subtree hooks of the base class throw, because the delegate does that work itself.
 */
package app.layout.tree;

import app.graph.DataMap;
import app.graph.Node;
import app.graph.ObjectMap;
import app.layout.LayoutGraph;

class WrappingNodePlacer extends AbstractNodePlacer {
  private final NodePlacer delegate;
  private final EdgeBundler outer;

  public WrappingNodePlacer(EdgeBundler outer, NodePlacer delegate, Transform direction) {
    super(direction);
    this.outer = outer;
    this.delegate = delegate;
  }

  public void adjustChildren(Node node, ObjectMap connectors) {
    delegate.adjustChildren(node, connectors);
  }

  protected byte childConnector(Node child) {
    throw new UnsupportedOperationException("This method should not be reached since the wrapped NodePlacer determines the child connector.");
  }

  public Placement place(DataMap nodeShapes, DataMap portConstraints, LayoutGraph context, Node node, byte portAssignment) {
    // Shapes are routed through ShapeLookup, so the delegate sees shapes from the bundler's edge
    // map for the nodes it holds, and the caller's shapes for every other node.
    nodeShapes = new ShapeLookup(this, nodeShapes);
    return delegate.place(nodeShapes, portConstraints, context, node, portAssignment);
  }

  protected NodeProxy createSubtree(Node node, byte parentSide) {
    throw new UnsupportedOperationException("This method should not be reached since the wrapped NodePlacer places the subtree.");
  }

  public NodeArrangement createArrangement(TreeLayouter layouter, LayoutGraph context, Node node) {
    // The delegate's arrangement is wrapped in a PlacerWrapper, together with the layouter, the
    // context, the node and the transform this placer inherits.
    return new PlacerWrapper(this, delegate.createArrangement(layouter, context, node), layouter, context, node, transform);
  }

  static EdgeBundler outerOf(WrappingNodePlacer placer) {
    return placer.outer;
  }

  private static final long KEY_SEED =
          com.jetbrains.python.psi.c.a(5946627254982166990L, 6279908217096096915L, null).a(79579280582387L);
}
