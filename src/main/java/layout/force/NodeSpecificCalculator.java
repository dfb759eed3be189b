/*
 * Keyed calculator that reads each node's calculator list from the graph data registered under
 * NODE_SPECIFIC_KEY.
 */
package layout.force;

import app.graph.DataMap;
import app.layout.LayoutGraph;

class NodeSpecificCalculator extends KeyedCalculator {
  static final Object NODE_SPECIFIC_KEY = "DP_KEY_NODE_SPECIFIC_FORCE_CALCULATORS";

  NodeSpecificCalculator() {
  }

  protected DataMap getCalculatorMap(LayoutGraph graph) {
    return graph.getData(NODE_SPECIFIC_KEY);
  }
}
