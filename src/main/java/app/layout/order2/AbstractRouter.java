/*
 * Routes the edges of a layered graph in four steps driven by run. buildGraph splits edges with
 * new dummy nodes and records each dummy in a DummyNodeMap. createComparators builds two edge
 * comparators over the enlarged graph. applyEdges hands each kind-0 node to the subclass's
 * routeNet, and finishNodes reconnects each original edge to the far ends of its dummy's edges and
 * then deletes the dummies. The DummyNodeMap is the state shared by the steps. The order matters
 * because the comparator arrays are sized from the node count after the dummies exist.
 */
package app.layout.order2;

import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.EdgeLabel;
import app.layout.LayoutGraph;
import java.util.Comparator;

public abstract class AbstractRouter implements Router {
   /**
    * Priority and spacing (default 4) are copied into each GraphLayoutState built in
    * createComparators, so they must be set before run is called.
    */
   private byte priority = 0;
   private int spacing = 4;

   protected AbstractRouter() {
   }

   public int getSpacing() {
      return this.spacing;
   }

   public void setSpacing(int spacing) {
      this.spacing = spacing;
   }

   public void setPriority(byte priority) {
      this.priority = priority;
   }

   public byte getPriority() {
      return this.priority;
   }

   public abstract void route(LayoutGraph graph, LayeringOptions layers, LayoutContext context, EdgeInserter inserter);

   /**
    * Each step uses what the previous one left. Index 0 of the comparator array is the secondary
    * comparator, so routeNet receives secondary as first and primary as second.
    */
   public void run(LayoutGraph graph, LayeringOptions layers, LayoutContext context, EdgeInserter inserter) {
      DummyNodeMap dummyMap = this.buildGraph(graph, layers, context, inserter);
      Comparator[] comparators = this.createComparators(dummyMap, graph, layers, context);
      this.applyEdges(comparators[0], comparators[1], graph, layers, context, inserter);
      this.finishNodes(dummyMap, graph, context, inserter);
   }

   /**
    * Walks the layers from index 0 upward and each layer's node list from its first cell. value
    * holds the layer index for the bound check, is reused for each node's kind, and is reset to
    * the layer before the check runs again. An empty layer list routes nothing.
    */
   protected void applyEdges(Comparator first, Comparator second, LayoutGraph graph, LayeringOptions layers, LayoutContext context, EdgeInserter inserter) {
      boolean flag = Flags2.FLAG;
      int layer = 0;

      nextLayer:
      while (true) {
         int value = layer;
         while (value < layers.size()) {
            ListCell cell = layers.get(layer).getNodes().firstCell();

            while (true) {
               if (cell != null) {
                  Node node = (Node) cell.content();
                  value = context.contextOf(node).getKind();
                  if (flag) {
                     break;
                  }

                  // only nodes of kind 0 are routed
                  if (value == 0) {
                     this.routeNet(node, first, second, graph, context, inserter);
                  }

                  cell = cell.next();
                  if (!flag) {
                     continue;
                  }
               }

               ++layer;
               if (flag) {
                  return;
               }

               continue nextLayer;
            }
         }

         return;
      }
   }

   protected abstract void routeNet(Node net, Comparator first, Comparator second, LayoutGraph graph, LayoutContext context, EdgeInserter inserter);

   /**
    * Visits every node of every layer in order. Nodes whose context reports no edges are skipped
    * without reading their edge list. The returned map lets finishNodes find each original edge
    * from its dummy.
    */
   protected DummyNodeMap buildGraph(LayoutGraph graph, LayeringOptions layers, LayoutContext context, EdgeInserter inserter) {
      boolean flag = Flags2.FLAG;
      DummyNodeMap dummyMap = new DummyNodeMap();
      int layer = 0;

      nextLayer:
      while (true) {
         int value = layer;

         scan:
         while (value < layers.size()) {
            ListCell cell = layers.get(layer).getNodes().firstCell();

            while (true) {
               if (cell != null) {
                  Node node = (Node) cell.content();
                  RouteContext nodeContext = context.contextOf(node);
                  value = nodeContext.getEdgeCount();
                  if (flag) {
                     break;
                  }

                  if (value > 0) {
                     ListCell edgeCell = nodeContext.getEdgeList();

                     do {
                        if (edgeCell == null) {
                           break;
                        }

                        Edge edge = (Edge) edgeCell.content();
                        // Only the source end splits an edge, so an edge that is also listed at
                        // its target node gets no second dummy.
                        value = edge.getSource().equals(node) ? 1 : 0;
                        if (flag) {
                           continue scan;
                        }

                        // split each edge leaving the node by a new dummy node
                        if (value != 0) {
                           Node dummy = graph.createNode();
                           dummyMap.put(dummy, edge);
                           // A reversed edge passes the dummy first to both inserter calls with
                           // flags (false, true). A forward edge passes the node or target first
                           // with (true, false).
                           if (context.stateOf(edge).isReversed()) {
                              inserter.attach(dummy, node, edge, false, true);
                              inserter.link(dummy, edge.getTarget(), edge, false, true);
                              if (flag) {
                                 inserter.link(node, dummy, edge, true, false);
                                 inserter.attach(edge.getTarget(), dummy, edge, true, false);
                              }
                           } else {
                              inserter.link(node, dummy, edge, true, false);
                              inserter.attach(edge.getTarget(), dummy, edge, true, false);
                           }
                        }

                        edgeCell = edgeCell.next();
                     } while (!flag);
                  }

                  cell = cell.next();
                  if (!flag) {
                     continue;
                  }
               }

               ++layer;
               if (flag) {
                  return dummyMap;
               }

               continue nextLayer;
            }
         }

         return dummyMap;
      }
   }

   /**
    * Works in two passes so every dummy keeps its neighbours while edges are reconnected, since
    * changeEdge takes the new ends through opposite(dummy). The dummies are deleted only
    * afterwards.
    */
   protected void finishNodes(DummyNodeMap dummyMap, LayoutGraph graph, LayoutContext context, EdgeInserter inserter) {
      boolean flag = Flags2.FLAG;
      NodeCursor cursor = dummyMap.getNodes().nodes();
      int degree = 0;
      int phase;

      // reinsert each original edge and connect it where the edges of its dummy node ended
      while (true) {
         if (cursor.ok()) {
            Node dummy = cursor.node();
            Edge edge = dummyMap.get(dummy);
            // The original edge is made visible again before its state is read and its ends
            // changed.
            graph.unhide(edge);
            NodeState edgeState = context.stateOf(edge);
            degree = dummy.degree();
            if (flag) {
               phase = 1;
               break;
            }

            sides: {
               if (degree > 0) {
                  Edge firstEdge = new app.graph.EdgeList(dummy.edges()).firstEdge();
                  Edge lastEdge = new app.graph.EdgeList(dummy.edges()).lastEdge();
                  NodeState firstState = context.stateOf(firstEdge);
                  NodeState lastState = context.stateOf(lastEdge);
                  // When the dummy's first edge ends at the original source, changeEdge gets
                  // firstEdge's far end and then lastEdge's far end. Otherwise the two roles swap.
                  if (firstEdge.getTarget() == edge.getSource()) {
                     // Each shift runs only when the neighbouring state's value differs from the
                     // edge's own left or right value, so a side that already matches is not
                     // shifted. The true call corrects the getLeft side, the false call the
                     // getRight side.
                     if (firstState.getRight() != edgeState.getLeft()) {
                        inserter.shiftEdge(edge, true, firstState.getRight());
                     }

                     if (lastState.getRight() != edgeState.getRight()) {
                        inserter.shiftEdge(edge, false, lastState.getRight());
                     }

                     graph.changeEdge(edge, firstEdge.opposite(dummy), lastEdge.opposite(dummy));
                     if (!flag) {
                        break sides;
                     }
                  }

                  // Mirror case: lastEdge supplies the value for the getLeft side and firstEdge
                  // the value for the getRight side.
                  if (lastState.getRight() != edgeState.getLeft()) {
                     inserter.shiftEdge(edge, true, lastState.getRight());
                  }

                  if (firstState.getRight() != edgeState.getRight()) {
                     inserter.shiftEdge(edge, false, firstState.getRight());
                  }

                  graph.changeEdge(edge, lastEdge.opposite(dummy), firstEdge.opposite(dummy));
                  if (!flag) {
                     break sides;
                  }
               }

               Edge leftEdge = dummy.firstOutEdge();
               Edge rightEdge = dummy.lastOutEdge();
               NodeState leftState = context.stateOf(leftEdge);
               NodeState rightState = context.stateOf(rightEdge);
               if (leftEdge.getSource() == edge.getSource()) {
                  if (leftState.getLeft() != edgeState.getLeft()) {
                     inserter.shiftEdge(edge, true, leftState.getLeft());
                  }

                  if (rightState.getLeft() != edgeState.getRight()) {
                     inserter.shiftEdge(edge, false, rightState.getLeft());
                  }

                  graph.changeEdge(edge, leftEdge.opposite(dummy), rightEdge.opposite(dummy));
                  if (!flag) {
                     break sides;
                  }
               }

               if (rightState.getLeft() != edgeState.getLeft()) {
                  inserter.shiftEdge(edge, true, rightState.getLeft());
               }

               if (leftState.getLeft() != edgeState.getRight()) {
                  inserter.shiftEdge(edge, false, leftState.getLeft());
               }

               graph.changeEdge(edge, rightEdge.opposite(dummy), leftEdge.opposite(dummy));
            }

            cursor.advance();
            if (!flag) {
               continue;
            }
         }

         // A fresh cursor is needed because the first pass left the old one exhausted.
         cursor = dummyMap.getNodes().nodes();
         phase = 0;
         break;
      }

      // remove the dummy nodes; here degree holds whether the cursor has another node
      while (true) {
         if (phase != 0) {
            if (degree != 0) {
               graph.removeNode(cursor.node());
               cursor.advance();
               if (!flag) {
                  phase = 0;
                  continue;
               }
            }

            return;
         }

         degree = cursor.ok() ? 1 : 0;
         phase = 1;
      }
   }

   /**
    * The node arrays are sized by the node count after buildGraph, so the indices of the dummy
    * nodes fit in them. The edge arrays are sized by the edge count.
    */
   private Comparator[] createComparators(DummyNodeMap dummyMap, LayoutGraph graph, LayeringOptions layers, LayoutContext context) {
      boolean flag = Flags2.FLAG;
      int[] nodeValues = new int[graph.getNodeCount()];
      Comparators comparators = Comparators.create(graph, layers, context, nodeValues, new int[graph.getNodeCount()], new byte[graph.getEdgeCount()], new int[graph.getEdgeCount()], new byte[graph.getEdgeCount()], new int[graph.getEdgeCount()], (byte) 1, (byte) 0);
      NodeCursor cursor = dummyMap.getNodes().nodes();

      // dummy nodes are marked with -1
      while (cursor.ok()) {
         nodeValues[cursor.node().index()] = -1;
         cursor.advance();
         if (flag) {
            break;
         }
      }

      // Each comparator is configured only if it has the Primary or Secondary subtype. It then
      // gets its own order data provider, its own values, and this router's priority and spacing.
      Comparator primary = comparators.get(true);
      if (primary instanceof PrimaryComparator) {
         PrimaryComparator primaryComparator = (PrimaryComparator) primary;
         primaryComparator.setState(new GraphLayoutState(graph.getDataProvider(EdgeLabel.PRIMARY_ORDER_KEY), primaryComparator.getValues(), this.priority, this.spacing));
      }

      Comparator secondary = comparators.get(false);
      if (secondary instanceof SecondaryComparator) {
         SecondaryComparator secondaryComparator = (SecondaryComparator) secondary;
         secondaryComparator.setState(new GraphLayoutState(graph.getDataProvider(EdgeLabel.SECONDARY_ORDER_KEY), secondaryComparator.getValues(), this.priority, this.spacing));
      }

      // Secondary comes first, which run relies on when it passes index 0 as the first comparator.
      return new Comparator[]{secondary, primary};
   }
}
