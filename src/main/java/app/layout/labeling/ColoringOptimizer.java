/*
 * Chooses at most one label candidate per component, greedily. solve walks the components in order
 * and, among each one's candidates, keeps the conflict-graph node of highest value that has no
 * edge to a node already taken. A component whose candidates all conflict or have no node gets
 * nothing.
 */
package app.layout.labeling;

import app.graph.ChangeList;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.BaseEditor;
import app.optimize.coloring.Component2;
import app.optimize.coloring.ConflictGraphStrategy;

import java.util.HashSet;
import java.util.Set;

/**
 * The default label placement strategy: label by label, it takes the cheapest candidate that
 * conflicts with no candidate taken before. The cheapest candidate is the one of the highest value
 * in {@link #getNodeCosts()}: the cost functions give a placement a higher value the less it costs,
 * and its penalty is taken off.
 */
public class ColoringOptimizer extends ConflictGraphStrategy {
  /** Creates the strategy. */
  public ColoringOptimizer() {
  }

  protected NodeList solve(Component2[] components) {
    NodeIntMap values = getNodeCosts();
    NodeList result = new NodeList();
    Set taken = new HashSet();
    for (int i = 0; i < components.length; i++) {
      ChangeList candidates = components[i].getCandidates();
      Node best = null;
      for (int j = 0; j < candidates.size(); j++) {
        // vertexNodes maps a candidate to its conflict-graph node; candidates without one are
        // skipped.
        Node v = (Node) vertexNodes.get((BaseEditor) candidates.get(j));
        // Ties keep the candidate met first, since only a strictly higher value replaces best.
        if (v != null && !conflicts(v, taken) && (best == null || values.getDouble(v) > values.getDouble(best))) {
          best = v;
        }
      }
      if (best != null) {
        taken.add(best);
        result.add(best);
      }
    }
    return result;
  }

  /**
   * An edge of the conflict graph joins two candidates that cannot both be taken; one taken
   * neighbour is enough to reject v.
   */
  private static boolean conflicts(Node v, Set taken) {
    for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
      if (taken.contains(ec.edge().opposite(v))) {
        return true;
      }
    }
    return false;
  }
}
