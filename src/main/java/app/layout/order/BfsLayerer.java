/*
 * Assigns nodes to layers by breadth-first search from a set of start nodes, then reverses each
 * edge whose source ends up in a higher layer than its target. Start nodes come from a boolean
 * node map registered under coreNodesKey. If that map is absent or marks no node, each connected
 * component supplies its nodes without incoming edges, or its first node when it has none.
 * SortUtils.bfsLayers writes the layers into layerMap, and the number of lists it returns is the
 * layer count handed back. applyLayout serves the RankingStrategy interface by passing this object
 * to a RankingRunner.
 */
package app.layout.order;

import app.algo.LayerUtils;
import app.algo.SortUtils;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.layout.order2.LayeringOptions;
import app.layout.order2.LayoutContext;
import app.layout.order2.RankingRunner;
import app.layout.order2.RankingStrategy;

public class BfsLayerer implements Ranker, RankingStrategy {
   /**
    * Key under which a caller registers a boolean node map marking the nodes the search starts
    * from.
    */
   public static final Object coreNodesKey;

   static {
      coreNodesKey = "y.layout.hierarchic.BFSLayerer.CORE_NODES";
   }

   /**
    * Writes a layer per node into layerMap and the flipped edges into reversed; the graph is
    * modified, because those edges are reversed in place.
    */
   public int assignLayers(LayoutGraph graph, NodeIntMap layerMap, EdgeList reversed) {
      int mode = OrderFlags.mode;
      // An empty graph returns 0 and leaves layerMap and reversed untouched.
      if (graph.isEmpty()) {
         return 0;
      }

      // A null map means no start nodes are marked, so the component fallback below is used.
      DataMap forcedNodes = graph.getDataMap(coreNodesKey);
      NodeList core = new NodeList();
      boolean flag;
      collect: {
         if (forcedNodes != null) {
            NodeCursor nc = graph.nodes();
            do {
               if (!nc.ok()) {
                  break;
               }
               flag = forcedNodes.getBool(nc.node());
               if (mode != 0) {
                  break collect;
               }
               if (flag) {
                  core.add(nc.node());
               }
               nc.next();
            } while (mode == 0);
         }
         // True when no marked node was found, whether the map was missing or marked nothing.
         flag = core.isEmpty();
      }

      NodeList[] layers;
      pick: {
         // Without marked core nodes, each component starts from its nodes without incoming edges
         // (or from its first node if it has none).
         if (flag) {
            NodeList[] components = LayerUtils.components(graph);
            int i = 0;
            while (i < components.length) {
               layers = components;
               if (mode != 0) {
                  break pick;
               }
               NodeList component = layers[i];
               int found = 0;
               NodeCursor nc = component.nodes();
               int marker;
               while (true) {
                  if (nc.ok()) {
                     marker = nc.node().inDegree();
                     if (mode != 0) {
                        break;
                     }
                     if (marker == 0) {
                        core.add(nc.node());
                        found = 1;
                     }
                     nc.next();
                     if (mode == 0) {
                        continue;
                     }
                  }
                  marker = found;
                  break;
               }
               // A component where every node has an incoming edge, such as a cycle a→b→c→a,
               // starts from its first node, so no component is left without a start node.
               if (marker == 0) {
                  core.add(component.firstNode());
               }
               i++;
               if (mode != 0) {
                  break;
               }
            }
         }
         // layerMap is filled here; the returned lists are used only for their count.
         layers = SortUtils.bfsLayers(graph, core, layerMap);
      }

      NodeList[] result = layers;
      // Cleared first so that the list holds only the edges flipped by this call.
      reversed.clear();
      EdgeCursor ec = graph.edges();
      // Edges that point to a lower layer are reversed and recorded.
      while (ec.ok()) {
         Edge edge = ec.edge();
         int layer = layerMap.getInt(edge.source());
         if (mode != 0) {
            return layer;
         }
         // Edges within one layer are kept. An edge from layer 3 to layer 1 is flipped, so
         // afterwards no edge points to a lower layer.
         if (layer > layerMap.getInt(edge.target())) {
            reversed.add(edge);
            graph.reverseEdge(edge);
         }
         ec.next();
         if (mode != 0) {
            break;
         }
      }

      return result.length;
   }

   /**
    * Runs this layerer through a RankingRunner, with the options and context passed on unchanged.
    */
   public void applyLayout(LayoutGraph g, final LayeringOptions layeringData, final LayoutContext context) {
      RankingRunner l = new RankingRunner(this);
      l.run(g, layeringData, context);
   }
}
