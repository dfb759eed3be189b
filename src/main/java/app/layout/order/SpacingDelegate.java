package app.layout.order;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.util.Comparisons;
import app.util.EdgeNodePair;

/**
 * A layout stage that introduces helper nodes into the graph,
 * invokes the wrapped stage, and finally processes the helper nodes again.
 * A helper node is inserted into the neighbouring layer of each node that has
 * an even number (greater than one) of edges on the side facing that layer.
 */
public class SpacingDelegate implements DrawerOptions {

  protected DrawerOptions delegate;
  protected NodeIntMap layerId;
  private NodeIntMap cellMap;
  private NodeList pendingPairs;
  private NodeIntMap currentLayerId;

  public SpacingDelegate(DrawerOptions delegate) {
    this.delegate = delegate;
  }

  public void applyLayout(LayoutGraph graph, NodeList[] layers, DataMap layerId) {
    // The cast below depends on this check; any other map type is rejected before the graph is
    // touched.
    if (!(layerId instanceof NodeIntMap)) {
      throw new IllegalStateException("Expected NodeMap layerID!");
    }

    this.currentLayerId = (NodeIntMap) layerId;
    this.cellMap = (NodeIntMap) graph.createNodeMap();
    pendingPairs = new NodeList();
    // Helper nodes must be in the layers before the wrapped stage runs, and their cells are
    // removed only after it returns.
    reorderCrossings(graph, layers, this.currentLayerId);
    delegate.applyLayout(graph, layers, this.currentLayerId);
    applyPendingPairs(graph, layers, this.currentLayerId);
    if (this.currentLayerId != layerId) {
      throw new IllegalStateException("Expected NodeMap layerID!");
    }

    // cellMap is still read by applyPendingPairs, so it is released only after that call.
    graph.disposeNodeMap(cellMap);
    cellMap = null;
    pendingPairs = null;
    this.layerId = null;
  }

  public void configure(NodeIntMap layerId) {
    this.layerId = layerId;
    delegate.configure(layerId);
  }

  public void setRightBorder(double rightBorder) {
    if (rightBorder < 0d) {
      throw new IllegalArgumentException("Minimum distance should be non-negative: "+rightBorder);
    }

    delegate.setRightBorder(rightBorder);
  }

  public void setTopBorder(double topBorder) {
    if (topBorder < 0d) {
      throw new IllegalArgumentException("Minimum distance should be non-negative: "+topBorder);
    }

    delegate.setTopBorder(topBorder);
  }

  public void setBottomBorder(double bottomBorder) {
    if (bottomBorder < 0d) {
      throw new IllegalArgumentException("Minimum distance should be non-negative: "+bottomBorder);
    }

    delegate.setBottomBorder(bottomBorder);
  }

  public void setNodeDistance(double nodeDistance) {
    if (nodeDistance < 0d) {
      throw new IllegalArgumentException("Minimum distance should be non-negative: "+nodeDistance);
    }

    delegate.setNodeDistance(nodeDistance);
  }

  protected void reorderCrossings(LayoutGraph graph, NodeList[] nodelists, NodeIntMap layerId) {
    // Large enough for every edge on one side of any node.
    Edge[] edgeBuf = new Edge[graph.edgeCount()];
    // Indexed by node index and holding each node's position within its layer; both comparators
    // below are given this array.
    int[] indexBuf = new int[graph.nodeCount()];
    NodeList nodes;
    ListCell nodecell;
    Node node;
    Node newnode;
    AbstractNodePlacer cmp = new AbstractNodePlacer(this, indexBuf);
    PortEntry reverse = new PortEntry(this, indexBuf);
    Edge edge;
    Edge splitedge;
    ListCell lcell;
    ListCell rcell;
    int count;
    int degree;
    int minNode;
    int layerIndex;
    boolean leftToMiddle;

    for (int i = 0; i < nodelists.length; i++) {
      nodes = nodelists[i];
      count = 0;

      // Fills cellMap for every node in every layer, so the passes below can find a node's list
      // cell.
      for (nodecell = nodes.firstCell(); nodecell != null; nodecell = nodecell.next()) {
        cellMap.set(nodecell.getValue(), nodecell);
        indexBuf[((Node) nodecell.getValue()).index()] = count;
        count++;
      }
    }

    if (nodelists.length == 0) {
      return;
    }

    // first pass from the first layer towards the last, then back again
    for (layerIndex = 0, nodes = nodelists[layerIndex], nodecell = nodes.firstCell(), leftToMiddle = true; layerIndex < nodelists.length-1 || !leftToMiddle; nodecell = nodes.firstCell()) {
      if (leftToMiddle) {
        nodes = nodelists[layerIndex+1];
      } else {
        nodes = nodelists[layerIndex-1];
      }

      for (; nodecell != null; nodecell = nodecell.next()) {
        node = (Node)nodecell.getValue();
        degree = leftToMiddle ? node.outDegree() : node.inDegree();
        // Only an even degree of at least 2 has two middle edges. For degree 4, minNode is 1, so
        // edges 1 and 2 of the sorted buffer are the middle pair.
        if (degree > 1 && degree%2 == 0) {
          count = 0;
          if (leftToMiddle) {
            for (edge = node.firstOutEdge(); edge != null; edge = edge.nextOutEdge()) {
              edgeBuf[count++] = edge;
            }

            Comparisons.sortRange(edgeBuf, 0, count, reverse);
            minNode = node.outDegree() / 2 - 1;
            splitedge = edgeBuf[minNode];
            // These are the cells, in the neighbouring layer, of the far ends of the two middle
            // edges.
            lcell = (ListCell) cellMap.get(edgeBuf[minNode].getTarget());
            rcell = (ListCell) cellMap.get(edgeBuf[minNode+1].getTarget());
          } else {
            for (edge = node.firstInEdge(); edge != null; edge = edge.nextInEdge()) {
              edgeBuf[count++] = edge;
            }

            Comparisons.sortRange(edgeBuf, 0, count, cmp);
            minNode = node.inDegree() / 2 - 1;
            splitedge = edgeBuf[minNode];
            lcell = (ListCell) cellMap.get(edgeBuf[minNode].getSource());
            rcell = (ListCell) cellMap.get(edgeBuf[minNode+1].getSource());
          }

          // If both middle edges end at the same node, no helper is inserted.
          if (lcell != rcell) {
            // move both cells alternately towards each other until they meet
            for (boolean takeLeft = true; lcell != rcell; takeLeft = !takeLeft) {
              if (takeLeft) {
                lcell = lcell.next();
              } else {
                rcell = rcell.prev();
              }
            }

            newnode = graph.createNode();
            // Recorded so its cell can be removed after the wrapped stage has reordered the
            // layers.
            pendingPairs.add(EdgeNodePair.of(newnode, nodes));
            // The new node's cell is kept in cellMap so that applyPendingPairs can find it.
            cellMap.set(newnode, nodes.insertBefore(newnode, lcell));
            layerId.set(newnode, leftToMiddle?(layerIndex+1):(layerIndex-1));
            graph.createEdge(leftToMiddle?node:newnode, leftToMiddle?newnode:node);
            graph.setLocation(newnode, 0.0d, 0.0d);
          }
        }
      }

      if (leftToMiddle) {
        layerIndex++;
        if (layerIndex >= nodelists.length-1) {
          layerIndex = nodelists.length-1;
          leftToMiddle = false;
        }
      } else {
        layerIndex--;
        // Layer 0 has no previous layer, so the backward pass ends after layer 1.
        if (layerIndex < 1) {
          break;
        }
      }
    }
  }

  /**
   * Runs after the wrapped stage: each helper node's cell is removed from its layer list, and the
   * node is then removed from the graph.
   */
  protected void applyPendingPairs(LayoutGraph graph, NodeList[] nodelists, NodeIntMap layerId) {
    ListCell pcell;
    EdgeNodePair pair;
    Node n;
    //apply the changes and clean up
    for (pcell = pendingPairs.firstCell(); pcell != null; pcell = pcell.next()) {
      pair = (EdgeNodePair)pcell.getValue();
      n = (Node)pair.node;
      ((NodeList) pair.list).removeCell((ListCell) cellMap.get(n));

      graph.removeNode(n);
    }
  }

  public DrawerOptions getDelegate() {
    return this.delegate;
  }

  public void setDelegate(DrawerOptions delegate) {
    this.delegate = delegate;
  }
}
