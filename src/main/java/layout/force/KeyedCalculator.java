/*
 * Picks a node's calculators from a per-node DataMap that a subclass supplies for the graph. A
 * missing map or a missing entry yields an empty list, so the composite adds nothing.
 */
package layout.force;

import app.graph.DataMap;
import app.layout.LayoutGraph;
import java.util.Collections;
import java.util.List;

abstract class KeyedCalculator extends CompositeCalculator {
  protected List getCalculators(NodeWrapper node, ExtendedGraphContext layouter) {
    DataMap map = this.getCalculatorMap(layouter.getLayers().getGraph());
    if (map == null) {
      return Collections.EMPTY_LIST;
    } else {
      List calcList = (List)map.get(node.getNode());
      if (calcList == null) {
        return Collections.EMPTY_LIST;
      }

      return calcList;
    }
  }

  protected abstract DataMap getCalculatorMap(LayoutGraph graph);
}
