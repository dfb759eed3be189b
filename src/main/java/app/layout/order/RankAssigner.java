/*
 * Assigns every visible node of a layout graph an integer layer and returns the number of layers,
 * using one of two modes chosen by optimizeRanks. Both modes first reverse the edges
 * LayerUtils.edgesToReverse names and add them to the caller's list, then hide group nodes and add
 * a temporary root with an edge to every source so that there is one start node; at the end the
 * root is removed and every rank is lowered by one. The optimizing mode ranks nodes in a scored
 * topological order, pulls each node upward and then pushes it downward between its neighbours,
 * and finally closes empty layers. A layer stops a move only when it is full (nodes plus crossing
 * edges, with port-group edges counted once per group, reaching passLimit) and the node is
 * blocked. The stable mode seeds ranks from NodeOrdering over a graph reduced to EdgeSelector's
 * edges, then repeats the upward pass on the previous ranks while the layer count keeps shrinking.
 */
package app.layout.order;

import app.algo.EdgeSelector;
import app.algo.GraphCleaner;
import app.algo.LayerUtils;
import app.algo.NodeOrdering;
import app.algo.SpanningTrees;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.DataAcceptor;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.layout.PortConstraintKeys;
import app.layout.order2.GroupingSupport;
import app.layout.order2.LayeringOptions;
import app.layout.order2.LayoutContext;
import app.layout.order2.RankingRunner;
import app.layout.order2.RankingStrategy;
import app.util.Comparisons;
import app.util.MapFactory;
import app.util.NodeBuffer;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Assigns ranks (layers) to the nodes of a layout graph.
 */
public class RankAssigner implements Ranker, RankingStrategy {

  /**
   * When true, assignLayers takes the priority-ranking path through computeRankCount; when false
   * it takes the iterated assignRanksStable path.
   */
  private boolean optimizeRanks = true;
  /**
   * Width threshold for the move passes. A layer is full once its nodes plus the edges crossing it
   * reach this value: with 5, a layer holding 3 nodes and crossed by 2 edges is full.
   */
  int passLimit = 5;
  /**
   * Read only by computeRankCount, where true replaces the priority ranking with SizedLayerer.
   */
  boolean cancelled = false;

  public boolean getOptimizeRanks() {
    return optimizeRanks;
  }

  public void setOptimizeRanks(boolean optimizeRanks) {
    this.optimizeRanks = optimizeRanks;
  }

  public int getPassLimit() {
    return passLimit;
  }

  /**
   * There is no range check. A limit of 0 or less makes every layer full, so any blocked node
   * keeps its rank.
   */
  public void setPassLimit(int passLimit) {
    this.passLimit = passLimit;
  }

  // ranks the nodes, moves them up and down between layers and compacts the ranks
  private int computeRankCount(LayoutGraph graph, NodeIntMap ranks, EdgeList reversed) {
    // Expects an acyclic graph, which assignLayers ensures by reversing edges before calling. It
    // leaves ranks as a gap-free sequence starting at 0 and returns their count.
    int rankCount = 0;
    // Group nodes stay hidden from here until restoreAll at the end, so ranking, width counting
    // and moves never see them.
    NodeBuffer hiddenGroups = new NodeBuffer(graph);
    GroupingSupport groupingSupport = (GroupingSupport) graph.getDataMap("groupingSupport").get(graph);
    NodeCursor nc = graph.nodes();
    for (; nc.ok(); nc.next()) {
      Node node = nc.node();
      if (groupingSupport.isGroupNode(node)) {
        hiddenGroups.hide(node);
      }
    }
    // connect every source to a new root node
    Node root = graph.createNode();
    // The root is created before this scan and skipped by identity. After the loop it is the only
    // visible node with in-degree 0, so the priority order starts with it and gives it rank 0.
    for (nc = graph.nodes(); nc.ok(); nc.next()) {
      Node n = nc.node();
      if (n != root && n.inDegree() == 0) {
        graph.createEdge(root, n);
      }
    }

    if (cancelled) {
      SizedLayerer layerer = new SizedLayerer();
      // The root is placed at the smallest possible y coordinate before SizedLayerer runs. The
      // layer count then comes from that layerer, not from the node count.
      graph.setLocation(root, 0.0, -Double.MAX_VALUE);
      rankCount = layerer.assignLayers(graph, ranks, reversed);
    } else {
      // On the acyclic graph, every node gets a distinct rank from 0 to n-1 in the order chosen,
      // with n including the root.
      assignRanksByPriority(graph, ranks, root);
      for (nc = graph.nodes(); nc.ok(); nc.next()) {
        nc.node();
      }
      // One more than the node count bounds every rank, so the layerCount arrays below cannot
      // overflow. Example: 4 nodes plus the root give ranks 0 to 4 and a rankCount of 6.
      rankCount = graph.nodeCount() + 1;
    }
    // Fills each node's entry with the largest rank among the node and its direct successors.
    NodeIntMap maxRanks = MapFactory.nodeMap(new int[graph.nodeCount()]);
    for (nc = graph.nodes(); nc.ok(); nc.next()) {
      propagateMaxRank(maxRanks, nc.node(), ranks);
    }
    // Each node's entry is the size of the list LayerUtils.reachableNodes returns from it with no
    // depth cap. LayerSuccessComparator uses these values together with the ranks to order the
    // upward pass.
    NodeIntMap index = MapFactory.nodeMap(new int[graph.nodeCount()]);
    for (nc = graph.nodes(); nc.ok(); nc.next()) {
      Node n = nc.node();
      index.setInt(n, LayerUtils.reachableNodes(graph, new NodeList(n), Integer.MAX_VALUE).size());
    }
    {
      // Each node is popped and moved once, in comparator order. Widths are recounted for every
      // popped node, so earlier moves change what later nodes see.
      Comparator c = new LayerSuccessComparator(this, ranks, index);
      NodeList toRank = new NodeList(graph.getNodeArray());
      toRank.sort(c);
      DataMap portGroupIdPointer = graph.getDataMap(PortConstraintKeys.PORT_GROUP_ID_KEY);
      DataMap sourceInfo = graph.getDataMap(PortConstraintKeys.SOURCE_INFO_KEY);
      for (; !toRank.isEmpty(); ) {
        Node movedNode = toRank.popNode();
        int movedNodeRank = ranks.getInt(movedNode);
        // One per node on the layer. Edges are added below.
        int[] layerCount = new int[rankCount];
        nc = graph.nodes();
        for (; nc.ok(); ) {
          Node node = nc.node();
          layerCount[ranks.getInt(node)] +=
              1;
          nc.next();
        }
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
          Edge edge = ec.edge();
          Node sourceNode = edge.source();

          if (sourceNode != root) {
            // An edge is counted on its own unless both maps exist and its source info is set and
            // equals its port group id. Those edges are counted once per group
            // through collectSpanBounds instead.
            if ((portGroupIdPointer == null) ||
                (sourceInfo == null) ||
                (sourceInfo.get(edge) == null) ||
                (!sourceInfo.get(edge).equals(portGroupIdPointer.get(edge)))) {

              // Only layers strictly between the endpoints count, and root edges are excluded.
              // Edge 1->4 adds one to layers 2 and 3; an edge between adjacent layers gives low >
              // high and adds nothing.
              int low = Math.min(ranks.getInt(edge.source()),
                  ranks.getInt(edge.target())) +
                  1;


              int high = Math.max(ranks.getInt(edge.source()),
                  ranks.getInt(edge.target())) -
                  1;


              for (int layer = low; layer <= high; layer++) {
                layerCount[layer] += 1;
              }
            }
          }
        }
        Map spanBounds = new HashMap();


        collectSpanBounds(graph, ranks, spanBounds);

        for (Iterator it = spanBounds.
            entrySet()
            .iterator();
             it.hasNext(); ) {
          int[] bounds = (int[]) ((Map.Entry) it.next()).getValue();

          // bounds[0] is the lowest inner layer and bounds[1] the highest.
          // Edges 1->4 and 2->6 in one group give [2, 5], so layers 2 to 5 each gain one.
          int low = bounds[0];
          int high = bounds[1];
          for (int layer = low; layer <= high; layer++) {
            layerCount[layer] += 1;
          }
        }


        int limit = getPassLimit();


        // predMax is the highest predecessor rank, or -1 when there is none. The loop stops above
        // it, so the node never reaches a predecessor's layer. Example: predecessors at 2 and 5
        // and the node at 9 mean it tries 8, 7 and 6.
        int predMax = -1;
        Edge predecessor = movedNode.firstInEdge();

        for (; predecessor != null; ) {
          predMax = Math.max(ranks.getInt(predecessor.source()), predMax);
          predecessor = predecessor.nextInEdge();
        }
        // move the node up as long as the target layer is not full or the node is not blocked
        for (int layer = movedNodeRank - 1; layer > predMax; layer--) {
          // The move stops only when the layer is full and isBlockedAbove holds. A full layer
          // alone does not stop it, and neither does a blocked node over a layer below the limit.
          // An unblocked node's in-edges already cross this layer and are counted there, so its
          // move does not widen that layer; the root's edges are not counted, so its children are
          // always blocked.
          if ((layerCount[layer] >= limit) &&
              ((layerCount[layer] < limit) ||
                  isBlockedAbove(movedNode, ranks, root))) {
            break;
          }
          // Each accepted step is written at once, so isBlockedAbove at the next step compares
          // siblings against the node's new rank. layerCount is not updated during the move.
          ranks.setInt(movedNode, layer);
        }


      }
    }
    // The downward pass starts from the ranks the upward pass produced and uses the same rankCount
    // bound. The root is still present, so root-based blocking still applies.
    assignLayers(graph, ranks, rankCount, root);
    rankCount = 0;

    {
      if (root != null) {
        // In the priority path the root held rank 0, so lowering every rank by one puts its former
        // children, the original sources, at 0.
        graph.removeNode(root);

        nc = graph.nodes();
        for (; nc.ok(); nc.next()) {
          Node s = nc.node();
          ranks.setInt(s, ranks.getInt(s) - 1);
        }
      }
      for (nc = graph.nodes(); nc.ok(); nc.next()) {
        rankCount = Math.max(rankCount, ranks.getInt(nc.node()));
      }
    }
    // The same map is both read and written. Ranks are renumbered into 0..k-1 with empty layers
    // removed, and k is returned.
    rankCount = assignPositions(graph, ranks, ranks);
    // Group nodes come back only after the count, so they never affect it.
    hiddenGroups.restoreAll();
    return rankCount;
  }

  /**
   * Example: a node at rank 3 with successors at 5 and 7 stores 7. A node without successors
   * stores its own rank.
   */
  private void propagateMaxRank(NodeIntMap target, Node node, DataMap ranks) {
    int maxRank = ranks.getInt(node);
    Edge e = node.firstOutEdge();
    while (e != null) {
      maxRank = Math.max(maxRank, ranks.getInt(e.target()));
      e = e.nextOutEdge();
    }
    target.setInt(node, maxRank);
  }

  /**
   * Only a node with exactly one in-edge can be blocked. It is blocked when its sole predecessor
   * is the root, or when that predecessor has at least one other out-edge whose target rank is at
   * or below this node's. The node's own edge always counts toward the total. Example: a
   * predecessor with children at ranks 4 (this node) and 6 gives a count of 2, so the node is
   * blocked; a sibling at 3 instead gives 1, so it is not.
   */
  private boolean isBlockedAbove(Node node, NodeIntMap ranks, Node root) {
    if (node.inDegree() != 1) {
      return false;
    }
    Node pred = node.firstInEdge().source();
    if (pred == root) {
      return true;
    }
    int h = ranks.getInt(node);

    int count = 0;
    Edge succ = pred.firstOutEdge();

    while (succ != null) {
      // count the predecessor's successors with a rank of at least ours
      if (ranks.getInt(succ.target()) >= h) {
        count += 1;
      }
      succ = succ.nextOutEdge();
    }
    return count > 1;
  }

  /**
   * Mirror of isBlockedAbove. A node with exactly one out-edge is blocked when that target is the
   * root, or when the target has another predecessor ranked at or above this node.
   */
  private boolean isBlockedBelow(Node node, NodeIntMap ranks, Node root) {
    if (node.outDegree() != 1) {
      return false;
    }
    Node succ = node.firstOutEdge().target();
    if (succ == root) {
      return true;
    }
    int h = ranks.getInt(node);

    int count = 0;
    Edge pred = succ.firstInEdge();

    while (pred != null) {
      // count the successor's predecessors with a rank of at most ours
      if (ranks.getInt(pred.source()) <= h) {
        count += 1;
      }
      pred = pred.nextInEdge();
    }
    return count > 1;
  }

  @Override
  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }

  private void prepareRanking(LayoutGraph graph, NodeBuffer buffer)
  {
    // Leaves only the edges EdgeSelector picks visible; every other edge is hidden in buffer,
    // which the caller must restore. The edges to reverse are listed before selection, so the
    // selection sees their original direction.
    DataMap portGroupIdPointer = graph.getDataMap(PortConstraintKeys.PORT_GROUP_ID_KEY);

    // 1. Edges that get reversed once the selection below is done.
    EdgeList reversed = LayerUtils.edgesToReverse(graph);

    // 2. Weight the edges: edges at a node of a group get the inverse of the group size.
    Map cnt = new HashMap();
    // First pass: counts the nodes per group id so that the second pass can divide by the group
    // size.
    for(NodeCursor cu = graph.nodes(); cu.ok(); cu.next())
    {
      Node u = cu.node();
      if (portGroupIdPointer != null)
      {
        Object grpId = portGroupIdPointer.get(u);
        if (grpId != null)
        {
          Integer t = (Integer) cnt.get(grpId);
          if (t != null)
          {
            cnt.put(grpId, new Integer(t.intValue() + 1));
          }
          else
          {
            cnt.put(grpId, new Integer(1));
          }
        }
      }
    }
    EdgeBoolMap weights = MapFactory.edgeMap();
    // Every edge at a grouped node gets weight 1/groupSize; a group of 4 nodes gives 0.25 per
    // edge. Edges touching no grouped node receive no entry here.
    for(NodeCursor cu = graph.nodes(); cu.ok(); cu.next())
    {
      Node u = cu.node();
      if (portGroupIdPointer != null)
      {
        Object grpId = portGroupIdPointer.get(u);
        if (grpId != null)
        {
          Integer t = (Integer) cnt.get(grpId);
          for(EdgeCursor ecu = u.edges(); ecu.ok(); ecu.next())
          {
            Edge e = ecu.edge();
            if (t != null)
            {
              weights.setDouble(e, 1d / t.doubleValue());
            }
            else
            {
              weights.setDouble(e, 1d);
            }
          }
        }
      }
    }
    EdgeList selected = EdgeSelector.select(graph, weights);

    // Reversal happens only after selection, and only the listed edges are reversed.
    for(; !reversed.isEmpty(); )
    {
      graph.reverseEdge(reversed.popEdge());
    }

    // drop selected edges that no longer belong to a graph
    for(EdgeCursor cu = selected.edges(); cu.ok(); cu.next())
    {
      Edge e = cu.edge();
      if (e.getGraph() == null)
      {
        selected.removeAt(cu);
      }
    }
    // all edges that were not selected
    EdgeList normal = new EdgeList(graph.edges());
    normal.removeAll(selected);

    // 3. Hide them.
    buffer.hideEdges(normal.edges());
  }


  /**
   * Maps each shared id to an inner-layer range that covers all its edges, so a group adds one
   * width unit per layer instead of one per edge. A group whose edges all join adjacent layers
   * ends with low > high and adds nothing: edge 3->4 alone gives [4, 3].
   */
  private void collectSpanBounds(EdgeLike graph, DataMap ranks, Map spanBounds ) {
    DataMap portGroupIdPointer = graph.getDataMap(PortConstraintKeys.PORT_GROUP_ID_KEY);
    DataMap sourceInfo = graph.getDataMap(PortConstraintKeys.SOURCE_INFO_KEY);
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (portGroupIdPointer != null && sourceInfo != null) {
        if (sourceInfo.get(e) != null && sourceInfo.get(e).equals(portGroupIdPointer.get(e))) {
          Object id = sourceInfo.get(e);
          int[] bounds = (int[]) spanBounds.get(id);
          if (bounds == null) {
            bounds = new int[2];
            bounds[0] = Integer.MAX_VALUE;
            bounds[1] = Integer.MIN_VALUE;
            spanBounds.put(id, bounds);
          }
          bounds[0] = Math.min(bounds[0], ranks.getInt(e.source()) + 1);
          bounds[0] = Math.min(bounds[0], ranks.getInt(e.target()) + 1);
          bounds[1] = Math.max(bounds[1], ranks.getInt(e.source()) - 1);
          bounds[1] = Math.max(bounds[1], ranks.getInt(e.target()) - 1);
        }
      }
    }
  }


  private static void assignSubtreeRanks(EdgeLike graph, NodeIntMap rank) {

    // SpanningTrees.build supplies the structure, and computeTreeRanks writes one count per node
    // into rank. That count is later used to order edges.
    computeTreeRanks(SpanningTrees.build(graph), rank);
  }

  private static int subtreeSize(Node root, NodeIntMap rank) {
    // Recursively stores 1 plus the sizes of all child subtrees, so a leaf stores 1. The recursion
    // is as deep as the tree.
    int result = 1;
    Edge e = root.firstOutEdge();
    while (e != null) {
      result += subtreeSize(e.target(), rank);
      e = e.nextOutEdge();
    }
    rank.setInt(root, result);
    return result;
  }

  private static void computeTreeRanks(EdgeLike graph, NodeIntMap ranks) {
    Edge edge;
    // Works on a copy so that GraphCleaner.clean can change edges without touching the input.
    // image maps input nodes to copies and mapNG maps copies back for the final write.
    EdgeLike g = new EdgeLike();
    NodeIntMap image = graph.createNodeMap();
    NodeIntMap mapNG = g.createNodeMap();
    for (NodeCursor cursor = graph.nodes(); cursor.ok(); cursor.next()) {
      Node n = cursor.node();
      Node m = g.createNode();
      image.set(n, m);
      mapNG.set(m, n);
    }
    for (EdgeCursor cursor = graph.edges(); cursor.ok(); cursor.next()) {
      edge = cursor.edge();
      g.createEdge((Node) image.get(edge.source()), (Node) image.get(edge.target()));
    }
    GraphCleaner.clean(g);

    // No node index equals -1, so no node starts stamped.
    NodeIntMap valueMap = g.createNodeMap();
    for (NodeCursor cursor = g.nodes(); cursor.ok(); cursor.next()) {
      Node n = cursor.node();
      valueMap.setInt(n, -1);
    }
    // count each node's successors plus its other distinct predecessors
    for (NodeCursor cursor = g.nodes(); cursor.ok(); cursor.next()) {
      Node node = cursor.node();

      // The node's own index is its stamp. Successors are stamped first so that a predecessor
      // which is also a successor is not counted twice.
      int stamp = node.index();
      int count = node.outDegree();

      for (Edge out = node.firstOutEdge(); out != null; out = out.nextOutEdge()) {
        valueMap.setInt(out.target(), node.index());
      }
      // The predecessor scan sits inside the successor loop, so a node without out-edges scores 0
      // even if it has predecessors. Example: out-edges to a and b, in-edges from a and c give 2 +
      // 1 = 3.
      for (Edge u = node.firstOutEdge(); u != null; u = u.nextOutEdge()) {
        u.target();
        for (Edge w = node.firstInEdge(); w != null; w = w.nextInEdge()) {
          Node t = w.source();
          if (valueMap.getInt(t) != stamp) {
            valueMap.setInt(t, stamp);
            count += 1;
          }
        }
      }

      ranks.setInt(mapNG.get(node), count);
    }
  }


  /**
   * Score for one candidate. It adds nodes newly reached from the candidate and its port-group
   * siblings, then nodes reached backward from every reached or visited node outside the merged
   * set. Each node is counted once per phase.
   */
  int countReachable(EdgeLike graph, Node root, boolean[] visited) {
    int result = 0;
    boolean[] reachable = new boolean[graph.nodeCount()];
    NodeList equivalent =
        collectEquivalentNodes(graph, root, visited);
    for (NodeCursor u = equivalent.nodes(); u.ok(); u.next()) {
      result += markReachable(u.node(), reachable);
    }
    for (NodeCursor u = graph.nodes(); u.ok(); u.next()) {
      Node node = u.node();
      if (visited[node.index()]) {
        reachable[node.index()] = true;
      }
    }
    // merged is visited plus reachable, and it is the boundary that the backward walks do not
    // cross.
    boolean[] merged = new boolean[graph.nodeCount()];
    for (int i = 0; i < reachable.length; i++) {
      merged[i] = visited[i] || reachable[i];
    }
    boolean[] mergeVisited = new boolean[graph.nodeCount()];
    // mergeVisited persists across iterations, so a node reached from several starts is counted
    // only once. Merging after each walk makes later walks stop at it.
    for (NodeCursor u = graph.nodes(); u.ok(); u.next()) {
      Node node = u.node();
      if (!reachable[node.index()]) {
        continue;
      }
      // count the not yet merged ancestors of this node
      result += hasCrossingPathMark(node, merged, mergeVisited);
      //merge visited set
      for (int i = 0; i < mergeVisited.length; i++) {
        merged[i] = merged[i]
            || mergeVisited[i];
      }
    }
    return result;
  }

  private NodeList collectEquivalentNodes(EdgeLike graph,
                                          Node root,
                                          boolean[] visited) {
    // The list always holds root. Siblings are added only when root has exactly one in-edge; a
    // sibling is another unvisited target of that edge's source whose out-edge carries the
    // identical group id object, compared with ==.
    NodeList result = new NodeList(root);

    DataMap portGroupIdPointer = graph.getDataMap(PortConstraintKeys.PORT_GROUP_ID_KEY);
    if ((portGroupIdPointer != null)
        && (root.inDegree() == 1)) {
      Edge e = root.firstInEdge();
      Object grpId = portGroupIdPointer.get(e);
      Edge f = e.source().firstOutEdge();
      for (; f != null;
           f = f.nextOutEdge()) {
        if (f != e
            && portGroupIdPointer.get(f) == grpId
            && ! visited[f.target().index()]) {
          result.add(f.target());
        }
      }
    }
    return result;
  }

  private int markReachable(Node root, boolean[] reachable) {
    // Recursive forward depth-first walk that returns how many nodes it newly marked. Its depth
    // equals the longest path, so a long chain means deep recursion.
    int result = 0;
    if (! reachable[root.index()]) {
      result += 1;
      reachable[root.index()] = true;
    }
    Edge edge = root.firstOutEdge();
    while (edge != null) {
      Node v = edge.target();
      if (!reachable[v.index()]) {
        result += markReachable(v, reachable);
      }
      edge = edge.nextOutEdge();
    }
    return result;
  }

  private int hasCrossingPathMark(Node node, boolean[] visited, boolean[] mark) {
    // Backward walk over in-edges that marks the node and every ancestor neither visited nor
    // marked, and returns how many it newly marked. The start node is counted even when visited is
    // set for it.
    int result = 0;
    if (! mark[node.index()]) {
      result += 1;
      mark[node.index()] = true;
    }
    Edge e = node.firstInEdge();
    while (e != null) {
      Node n = e.source();
      if (!visited[n.index()] && !mark[n.index()]) {
        result += hasCrossingPathMark(n, visited, mark);
      }
      e = e.nextInEdge();
    }
    return result;
  }

  private void assignRanksByPriority(EdgeLike graph,
                                     NodeIntMap ranks,
                                     Node root) {
    // Topological order in Kahn's style: a node becomes a candidate when its remaining in-degree
    // reaches 0. Arrays indexed by node.index() assume indices run from 0 to nodeCount-1.
    int[] indegMap = new int[graph.nodeCount()];
    NodeList list = new NodeList();
    boolean[] visited = new boolean[graph.nodeCount()];
    int h = 0;
    for (NodeCursor cursor = graph.nodes(); cursor.ok(); cursor.next()) {
      Node n = cursor.node();
      int deg = n.inDegree();
      indegMap[n.index()] = deg;
      if (deg == 0) {
        list.add(n);
      }
    }
    while (! list.isEmpty()) {
      ListCell best = null;
      int minScore = Integer.MAX_VALUE;
      for (ListCell cell = list.firstCell(); cell != null; cell = cell.next()) {
        Node candidate = (Node) cell.info();
        // Each round scores every candidate, and the scores depend on visited, so candidates are
        // rescored after each pick.
        int score = countReachable(graph, candidate, visited);
        if (hasCrossingPath(graph, candidate, visited, root)) {
          // A candidate that is an unvisited ancestor of an unfinished edge's target gets its
          // score lowered by the node count, which favours finishing paths already started.
          score -= graph.nodeCount();
        }
        // Strict comparison means that on equal scores the earliest candidate in the list wins.
        if (score < minScore) {
          minScore = score;
          best = cell;
        }
      }
      Node u = (Node) best.info();
      list.removeCell(best);
      u.index();
      // Decrements each successor's remaining in-degree and enqueues it at zero, so a node is
      // ranked only after all its predecessors.
      for (Edge out = u.firstOutEdge(); out != null; out = out.nextOutEdge()) {
        int v = out.target().index();
        indegMap[v] = indegMap[v] - 1;
        if (indegMap[v] != 0) {
          continue;
        }
        list.add(out.target());
      }
      visited[u.index()] = true;
      // Ranks follow the pick order and are distinct, so each layer holds one node before the move
      // passes.
      ranks.setInt(u, h++);

    }
  }

  private boolean hasCrossingPath(EdgeLike graph, Node node, boolean[] visited, Node root) {
    // Looks for a frontier edge, one whose source is visited and whose target is not, ignoring
    // root edges. It returns true if node lies on the backward walk from that target through
    // unvisited nodes. A fresh array is allocated for each frontier edge.
    for (EdgeCursor cursor = graph.edges(); cursor.ok(); cursor.next()) {
      Edge e = cursor.edge();
      if (e.source() == root) {
        continue;
      }
      if (!visited[e.source().index()]) {
        continue;
      }
      if (visited[e.target().index()]) {
        continue;
      }

      boolean[] marked = new boolean[graph.nodeCount()];
      hasCrossingPathMark(e.target(), visited, marked);
      if (marked[node.index()]) {
        return true;
      }
    }
    return false;
  }

  private void assignLayers(EdgeLike graph, NodeIntMap ranks, int rankCount, Node root) {
    // Downward counterpart of the upward loop in computeRankCount, with the same width counting
    // but a different comparator, LayerComparator. Each node is visited once.
    LayerComparator comparator = new LayerComparator(this, ranks);
    NodeList toRank = new NodeList(graph.getNodeArray());
    toRank.sort(comparator);
    DataMap portGroupIdPointer = graph.getDataMap(PortConstraintKeys.PORT_GROUP_ID_KEY);
    DataMap sourceInfo = graph.getDataMap(PortConstraintKeys.SOURCE_INFO_KEY);
    for (; !toRank.isEmpty(); ) {
      Node movedNode = toRank.popNode();

      int movedNodeRank = ranks.getInt(movedNode);
      int[] layerCount = new int[rankCount];

      NodeCursor nc = graph.nodes();

      for (; nc.ok(); ) {
        Node node = nc.node();
        layerCount[ranks.getInt(node)] += 1;
        nc.next();
      }

      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
        Edge edge = ec.edge();
        Node sourceNode = edge.source();
        if (sourceNode != root) {
          if ((portGroupIdPointer == null) ||
              (sourceInfo == null) ||
              (sourceInfo.get(edge) == null) ||
              (!sourceInfo.get(edge).equals(portGroupIdPointer.get(edge))))
          {

            int low = Math.min(ranks.getInt(edge.source()),
                ranks.getInt(edge.target())) +
                1;


            int high = Math.max(ranks.getInt(edge.source()),
                ranks.getInt(edge.target())) -
                1;

            for (int layer = low; layer <= high; layer++) {
              layerCount[layer] += 1;
            }
          }
        }
      }
      Map spanBounds = new HashMap();
      collectSpanBounds(graph, ranks, spanBounds);
      for (Iterator c = spanBounds.
          entrySet()
          .iterator(); c.hasNext(); )
      {
        int[] bounds = (int[]) ((Map.Entry) c.next()).getValue();
        int low = bounds[0];
        int high = bounds[1];
        for (int layer = low; layer <= high; layer++) {
          layerCount[layer] += 1;
        }
      }
      int limit = getPassLimit();
      int currentNodeMinSuccessorRank = Integer.MAX_VALUE;
      // Tracks the lowest successor rank. A node without successors keeps MAX_VALUE and is
      // skipped, so sinks are never moved down.
      Edge successor = movedNode.firstOutEdge();
      for (; successor != null; ) {
        currentNodeMinSuccessorRank = Math.min(ranks.getInt(successor.target()), currentNodeMinSuccessorRank);
        successor = successor.nextOutEdge();
      }
      // move the node down as long as the target layer is not full or the node is not blocked
      if (currentNodeMinSuccessorRank < Integer.MAX_VALUE)
        for (int layer = movedNodeRank + 1; layer < currentNodeMinSuccessorRank; layer++) {
          // As in the upward pass, the move stops only when the layer is full and isBlockedBelow
          // holds. The loop bound keeps the node above its nearest successor.
          if ((layerCount[layer] >= limit) &&
              ((layerCount[layer] < limit) ||
                  isBlockedBelow(movedNode, ranks, root))) {
            break;
          }
          ranks.setInt(movedNode, layer);
        }
    }
  }

  private int assignPositions(EdgeLike graph, DataMap ranks, DataAcceptor rankPositions) {

    // An empty graph has no layers and would have no first node to read.
    if (graph.isEmpty() == true) {
      return 0;
    }
    Node[] nodes = graph.getNodeArray();
    {
      Comparator cmp = Comparisons.byInt(ranks);
      Comparisons.sort(nodes, cmp);
    }
    // Walks the nodes in rank order and adds each gap beyond one to offset. Example: ranks 2, 2,
    // 5, 6 give offsets 2, 2, 4, 4, new ranks 0, 0, 1, 2 and a return value of 6 - 4 + 1 = 3.
    int startLayer = ranks.getInt(nodes[0]);
    int lastLayer = startLayer;
    int offset = startLayer;
    // close gaps between the used ranks
    for (int u = 0; u < nodes.length; u ++) {
      int rank = ranks.getInt(nodes[u]);
      if (rank - lastLayer > 1)
      {
        offset += rank - lastLayer - 1;
      }
      rankPositions.setInt(nodes[u], rank - offset);
      lastLayer = rank;
    }
    return lastLayer - offset + 1;
  }

  public int assignLayers(LayoutGraph graph,
                         NodeIntMap ranks,
                         EdgeList reversed) {
    // edges that close a cycle are reversed and listed before either mode ranks the nodes
    for (EdgeCursor ec = LayerUtils.edgesToReverse(graph).edges(); ec.ok(); ec.next()) {
      // The list is computed once before any reversal, so reversing edges does not alter which
      // edges are chosen. Callers can use reversed to undo the reversals.
      graph.reverseEdge(ec.edge());
      reversed.add(ec.edge());
    }
    if (optimizeRanks) {
      return computeRankCount(graph, ranks, reversed);
    } else {
      return assignRanksStable(graph, ranks, reversed);
    }
  }

  private int assignRanksStable(LayoutGraph graph,
                                      NodeIntMap ranks,
                                      EdgeList reversed) {
    // The first run seeds ranks from NodeOrdering; later runs start from the ranks the previous
    // run left.
    int minRank = assignRanks(graph, ranks, reversed, false);
    int maxRank = assignRanks(graph, ranks, reversed, true);
    // Another pass runs only while a run returns fewer layers than the one before. Counts are at
    // least 1 and strictly fall, so the loop ends.
    while (minRank > maxRank) {
      minRank = maxRank;
      maxRank = assignRanks(graph, ranks, reversed, true);
    }
    return maxRank;
  }

  public int assignRanks(LayoutGraph graph,
                         NodeIntMap ranks,
                         EdgeList reversed,
                                 boolean previousAvailable) {
    int layerCnt = 0;
    // Group nodes are hidden for the whole run, as in computeRankCount.
    NodeBuffer buffer = new NodeBuffer(graph);
    GroupingSupport groupingSupport = (GroupingSupport) graph.getDataMap("groupingSupport").get(graph);
    NodeCursor nc = graph.nodes();
    for (; nc.ok(); nc.next()) {
      Node node = nc.node();
      if (groupingSupport.isGroupNode(node)) {
        buffer.hide(node);
      }
    }
    // rootEdges marks each edge from the temporary root to a former source.
    EdgeBoolMap rootEdges = MapFactory.edgeMap();
    Node root = graph.createNode();
    for (NodeCursor cursor = graph.nodes();
         cursor.ok(); cursor.next()) {
      Node n = cursor.node();
      if (n != root
              && n.inDegree() == 0) {
        rootEdges.setBool(graph.createEdge(root, n), true);
      }
    }
    // Ordering is computed on the reduced graph. restoreEdges brings back the hidden edges before
    // ranks are set, while group nodes stay hidden.
    prepareRanking(graph, buffer);
    final NodeIntMap index = MapFactory.nodeMap(new int[graph.nodeCount()]);
    assignSubtreeRanks(graph, index);
    // Edges are reordered by the counts from computeTreeRanks through Comparisons.edgeComparator,
    // which may affect the edge order later steps see.
    graph.sortEdges(null, Comparisons.edgeComparator(index));
    buffer.restoreEdges();
    if (!previousAvailable) {
      // Nodes are ranked 0, 1, 2 and onward in the reversed NodeOrdering order.
      NodeList order = NodeOrdering.compute(graph);
      order.reverse();
      for (NodeCursor cursor = order.nodes(); cursor.ok(); cursor.next()) {
        Node n = cursor.node();
        ranks.setInt(n, layerCnt++);
      }
    } else {
      // The root is set to -1 and raised to 0 with the others, so every earlier rank moves down
      // one layer below the root. layerCnt becomes the largest new rank plus one.
      ranks.setInt(root, -1);
      layerCnt = 0;
      for (NodeCursor cursor = graph.nodes(); cursor.ok(); cursor.next()) {
        ranks.setInt(cursor.node(), ranks.getInt(cursor.node()) + 1);
        layerCnt = Math.max(layerCnt, ranks.getInt(cursor.node()));
      }
      layerCnt++;
    }
    NodeIntMap maxRanks = MapFactory.nodeMap(new int[graph.nodeCount()]);
    for (NodeCursor cursor = graph.nodes(); cursor.ok(); cursor.next()) {
      propagateMaxRank(maxRanks, cursor.node(), ranks);
    }
    Comparator comparator = new LayerSuccessComparator(this, ranks, index);
    NodeList toRank = new NodeList(graph.getNodeArray());
    toRank.sort(comparator);
    DataMap portGroupIdPointer = graph.getDataMap(PortConstraintKeys.PORT_GROUP_ID_KEY);
    DataMap sourceInfo = graph.getDataMap(PortConstraintKeys.SOURCE_INFO_KEY);
    for (; !toRank.isEmpty(); ) {
      Node movedNode = toRank.popNode();
      int movedNodeRank = ranks.getInt(movedNode);
      // Widths are counted exactly as in computeRankCount, with arrays sized by layerCnt.
      int[] layerCount = new int[layerCnt];
      nc = graph.nodes();
      for (; nc.ok(); ) {

        Node node = nc.node();

        layerCount[ranks.getInt(node)] += 1;
        nc.next();


      }
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
        Edge edge = ec.edge();
        Node sourceNode = edge.source();

        if (sourceNode != root) {
          if ((portGroupIdPointer == null) ||
              (sourceInfo == null) ||
              (sourceInfo.get(edge) == null) ||
              (!sourceInfo.get(edge).equals(portGroupIdPointer.get(edge))))
          {

            int low = Math.min(ranks.getInt(edge.source()),
                ranks.getInt(edge.target())) +
                1;


            int high = Math.max(ranks.getInt(edge.source()),
                ranks.getInt(edge.target())) -
                1;


            for (int layer = low; layer <= high; layer++) {
              layerCount[layer] += 1;
            }
          }
        }
      }
      Map spanBounds = new HashMap();
      collectSpanBounds(graph, ranks, spanBounds);
      for (Iterator c = spanBounds.
          entrySet()
          .iterator(); c.hasNext(); )
      {
        int[] bounds = (int[]) ((Map.Entry) c.next()).getValue();
        int low = bounds[0];
        int high = bounds[1];
        for (int layer = low; layer <= high; layer++) {
          layerCount[layer] += 1;
        }
      }
      int limit = getPassLimit();
      // maxR is the highest predecessor rank, or -1 when there is none, and the node stays
      // strictly below it.
      int maxR = -1;
      Edge predecessor = movedNode.firstInEdge();
      for (; predecessor != null; ) {
        maxR = Math.max(ranks.getInt(predecessor.source()), maxR);
        predecessor = predecessor.nextInEdge();
      }
      for (int layer = movedNodeRank - 1; layer > maxR; layer--) {
        if ((layerCount[layer] >= limit) &&
            ((layerCount[layer] < limit) ||
                isBlockedAbove(movedNode, ranks, root))) {
          break;
        }
        ranks.setInt(movedNode, layer);
      }


    }
    layerCnt = 0;
    // Removing the root and lowering every rank by one undoes the shift that gave the root its
    // place above all nodes.
    if (root != null) {
      graph.removeNode(root);

      nc = graph.nodes();
      for (; nc.ok(); nc.next()) {
        Node s = nc.node();
        ranks.setInt(s, ranks.getInt(s) - 1);
      }
    }
    buffer.restoreAll();
    nc = graph.nodes();
    for (; nc.ok(); nc.next()) {
      layerCnt = Math.max(layerCnt, ranks.getInt(nc.node()));
    }

    // The largest rank plus one is the layer count when ranks start at 0. Gaps are not closed
    // here, unlike in computeRankCount.
    return layerCnt + 1;

  }

  private boolean hasAtLeast(EdgeLike graph, DataMap ranks, int h, int limit) {
    // Counts the nodes on layer h. Example: three nodes at h with limit 3 give true. A limit of 0
    // or less gives true even for an empty layer.
    int m = 0;

    NodeCursor nc = graph.nodes();
    for (; nc.ok(); nc.next()) {

      if (ranks.getInt(nc.node()) == h) {
        m += 1;
      }
    }


    return m >= limit;
  }

  public void applyLayout(LayoutGraph graph, LayeringOptions layers, LayoutContext context) {
    // Layout runs through RankingRunner with this object as its ranking strategy.
    RankingRunner runner = new RankingRunner(this);
    runner.run(graph, layers, context);
  }
}
