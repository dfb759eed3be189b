// Stand-in: the arrangement of the package-private WrappingNodePlacer, which only the unreached
// EdgeBundler creates: it forwards to the wrapped placer's arrangement.
package app.layout.tree;

import app.graph.DataMap;
import app.graph.Node;
import app.graph.ObjectMap;
import app.layout.LayoutGraph;
import app.layout.PortConstraintKeys;

/**
 * Forwards to the arrangement of the wrapped placer.
 */
class PlacerWrapper implements NodeArrangement {
  private final NodeArrangement delegate;
  private final DataMap portConstraints;

  PlacerWrapper(WrappingNodePlacer placer, NodeArrangement delegate, TreeLayouter layouter, LayoutGraph graph,
                Node node, Transform transform) {
    this.delegate = delegate;
    this.portConstraints = graph.getDataProvider(PortConstraintKeys.targetPortConstraintKey);
  }

  /** Returns the target port constraints of the graph the wrapper was made for. */
  static DataMap portConstraintsOf(PlacerWrapper wrapper) {
    return wrapper.portConstraints;
  }

  public void setChildPositions(ObjectMap xPositions, ObjectMap yPositions, ObjectMap enclosedPlacements) {
    delegate.setChildPositions(xPositions, yPositions, enclosedPlacements);
  }

  public void finish() {
    delegate.finish();
  }
}
