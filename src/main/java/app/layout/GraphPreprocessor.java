/*
 * Hides all but one edge of each group that shares a source and target while the core runs,
 * remembering for each hidden edge the kept edge it duplicates. Afterwards the hidden edges are
 * shown again and the kept edge's path is copied onto each.
 */
package app.layout;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node;
import app.util.NodeBuffer;

import java.util.HashMap;
import java.util.Map;

/**
 * Prepares the graph for the core: of several edges with the same source and target only the
 * first is left while the core runs. The others are put back afterwards and follow the path that
 * the core gave the first one.
 */
public class GraphPreprocessor extends AbstractLayoutStage {
  /** Creates a preprocessor without core. */
  public GraphPreprocessor() {
  }

  /** Returns true if the core can lay out the graph. */
  public boolean canLayout(LayoutGraph graph) {
    return canCoreLayout(graph);
  }

  /** Hides the parallel edges, runs the core, and gives each parallel edge its first edge's path. */
  public void doLayout(LayoutGraph graph) {
    NodeBuffer buffer = new NodeBuffer(graph);
    Map firstOf = new HashMap();
    EdgeList parallel = new EdgeList();
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      Node v = e.source();
      // Scans the source's out-edges up to e itself; the first earlier one with the same target
      // becomes its representative. The first edge of a group in out-edge order has nothing before
      // it to match, so every recorded representative stays visible. Example: parallel edges a, b,
      // c in that order all map to a.
      for (EdgeCursor oc = v.outEdges(); oc.ok(); oc.next()) {
        Edge first = oc.edge();
        if (first == e) {
          break;
        }
        if (first.target() == e.target()) {
          firstOf.put(e, first);
          parallel.add(e);
          break;
        }
      }
    }
    for (EdgeCursor ec = parallel.edges(); ec.ok(); ec.next()) {
      buffer.hide(ec.edge());
    }
    doCoreLayout(graph);
    buffer.unhideAll();
    // Paths are copied only after unhideAll, from the representative's path as the core left it.
    for (EdgeCursor ec = parallel.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      ContextLayoutWrapper.copyPath(graph.getEdgeLayout((Edge) firstOf.get(e)), graph.getEdgeLayout(e));
    }
  }
}
