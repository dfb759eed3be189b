/*
 * Supplies node shapes, serving nodes found in the edge map of the placer's bundler from there and
 * all others from the given provider.
 */
package app.layout.tree;

import app.graph.DataMap;
import app.graph.Node;
import app.util.DoubleProvider;

class ShapeLookup extends DoubleProvider {
  private final DataMap nodeShapeProvider;
  private final WrappingNodePlacer placer;

  ShapeLookup(WrappingNodePlacer placer, DataMap nodeShapeProvider) {
    this.placer = placer;
    this.nodeShapeProvider = nodeShapeProvider;
  }


  public Object get(Object node) {
    // The test is containsKey, so a node mapped to null in the bundler's map returns null rather
    // than the provider's shape.
    return
            EdgeBundler.getEdgeMap(WrappingNodePlacer.outerOf(placer)).containsKey(node) ?
                    EdgeBundler.getEdgeMap(WrappingNodePlacer.outerOf(placer)).get(node) :
                    nodeShapeProvider.get((Node) node);
  }


}
