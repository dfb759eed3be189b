/*
 * Walks the parent links of the per-node path states held by a RouteGraph and collects the keys of
 * unvisited ancestors into one list. markPath adds them through addPathNode, starting only from
 * unmarked nodes. markAndValidate adds them through addPathNodeChecked, starting only from marked
 * nodes, and then checks the collected buckets against their capacities. Both walks append to the
 * same list, so results build up across calls.
 */
package a.e.router;

import app.graph.Node;
import app.graph.ChangeList;
import app.graph.ConstraintCursor;

/**
 * Collects the states along the parent chain from a node back to its source.
 */
class ReachabilityMarker {
    private final RouteGraph routeGraph;
    /**
     * Shared accumulator for both walks; it is never cleared after construction.
     */
    private ChangeList pathNodes;

    public ReachabilityMarker(RouteGraph rd) {
      this.routeGraph = rd;
      pathNodes = new ChangeList();
    }

    /**
     * Walks back along the parents starting at the given node and records
     * the states of the nodes that are not visited.
     */
    public void markPath(Node node) {
      PathState waState = (PathState) routeGraph.getStates().get(node);
      // An already marked start node adds nothing here.
      if (waState.marked) return;
      boolean sourceReached = false;
      while (!sourceReached) {
        Node p = (Node) waState.parent();
        if (p != null) {
          waState = (PathState) routeGraph.getStates().get(p);
          // Visited ancestors are skipped, but the walk still continues through them to their
          // parents.
          if (routeGraph.getVisited().getBool(p)) {
            continue;
          }
          routeGraph.addPathNode(pathNodes, PathState.keyOf(waState));
        } else {
          sourceReached = true;
        }
      }
    }

    public boolean markAndValidate(Node node)
    {
      PathState waState = (PathState) routeGraph.getStates().get(node);
      // Unmarked start nodes fail at once and leave the list unchanged.
      if (!waState.marked) {
        return false;
      }
      boolean sourceReached = false;
      while (!sourceReached) {
        Node p = (Node) waState.parent();
        if (p != null) {
          waState = (PathState) routeGraph.getStates().get(p);
          if (routeGraph.getVisited().getBool(p)) {
            continue;
          }
          routeGraph.addPathNodeChecked(pathNodes, PathState.keyOf(waState));
        } else {
          sourceReached = true;
        }
      }
      return isFeasibleChain();
    }

    /**
     * Fails when a bucket holds more than its capacity, or when a bucket with a positive count has
     * a capacity below the running sum. For example, counts 2 and 3 with capacities 5 and 4 fail
     * at the second bucket, since 5 > 4. An empty list passes.
     */
    private boolean isFeasibleChain() {
      boolean sumOK = true;
      int rollingSum = 0;
      ConstraintCursor cursor =  pathNodes.cursor();
      cursor.rewind();
      while (cursor.valid()) {
        if (!sumOK) break;
        Bucket bucket = (Bucket) cursor.current();
        rollingSum += bucket.count;
        if (bucket.count > 0 && bucket.capacity < rollingSum) {
          sumOK = false;
        }
        if (bucket.capacity < bucket.count) {
          sumOK = false;
        }
        cursor.advance();
      }
      return sumOK;
    }

  }
