/*
 * Orders edges by the value of their source nodes' states in the config's state map, looked up
 * once per edge in each comparison.
 */
package app.layout.order2;

import app.graph.Edge;
import app.util.Comparisons;
import java.util.Comparator;

class SlackComparator implements Comparator {
   private final SpacingConfig config;

   SlackComparator(SpacingConfig config) {
      this.config = config;
   }

   public int compare(Object o1, Object o2) {
      return Comparisons.compare(SpacingConfig.states(this.config).get(((Edge) o1).getSource()).getValue(), SpacingConfig.states(this.config).get(((Edge) o2).getSource()).getValue());
   }
}
