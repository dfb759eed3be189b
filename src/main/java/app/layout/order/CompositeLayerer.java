/*
 * Layers a graph in three bands: the given source nodes go to layer 0, the given target nodes to a
 * final layer, and the rest is layered by baseLayerer. Both groups are hidden through a NodeBuffer
 * while the base layerer runs, then restored and written into layerMap. When the owner's component
 * ranking yields more than one group, each group is layered on its own with the other nodes
 * hidden, and the layer count is the largest any group produced. Layer splitting goes to
 * coreLayerer and every drawer setting to portLayerer, so those fields must be set before these
 * calls are made.
 */
package app.layout.order;

import app.algo.LayerUtils;
import app.graph.DataMap;
import app.graph.EdgeList;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.util.NodeBuffer;

class CompositeLayerer implements Ranker, LayerSplitter, DrawerOptions {
   /**
    * Layers the nodes that are neither sources nor targets.
    */
   Ranker baseLayerer;
   /**
    * Receives every splitLayers call.
    */
   LayerSplitter coreLayerer;
   /**
    * Receives every DrawerOptions call.
    */
   DrawerOptions portLayerer;
   /**
    * Nodes forced into layer 0; entries not contained in the graph are skipped.
    */
   NodeList sourceNodes;
   /**
    * Nodes forced into the last layer; entries not contained in the graph are skipped.
    */
   NodeList targetNodes;
   /**
    * Supplies nodeRanks, the map that component ranks are written into and read back from.
    */
   private final LayouterHost owner;

   CompositeLayerer(LayouterHost owner) {
      this.owner = owner;
   }

   void setSourceNodes(NodeList sourceNodes) {
      this.sourceNodes = sourceNodes;
   }

   void setTargetNodes(NodeList targetNodes) {
      this.targetNodes = targetNodes;
   }

   // Source nodes get the first layer and target nodes the last; the rest is layered per component in between.
   public int assignLayers(LayoutGraph graph, NodeIntMap layerMap, EdgeList removed) {
      int mode = OrderFlags.mode;
      NodeBuffer nodeBuffer = new NodeBuffer(graph);
      boolean sourcesAdded = false;
      boolean targetsAdded = false;
      boolean flag;
      collect: {
         // If no listed node is in the graph, sourcesAdded stays false and no layer is reserved
         // for sources.
         if (this.sourceNodes != null && this.sourceNodes.size() > 0) {
            ListCell cell = this.sourceNodes.firstCell();
            do {
               if (cell == null) {
                  break;
               }
               Node n = (Node)cell.getValue();
               flag = graph.contains(n);
               if (mode != 0) {
                  break collect;
               }
               if (flag) {
                  // Layer 0 is written again after the other layers have been shifted, so sources
                  // end in layer 0 whatever the shift did.
                  layerMap.setInt(n, 0);
                  nodeBuffer.hide(n);
                  sourcesAdded = true;
               }
               cell = cell.next();
            } while (mode == 0);
         }

         if (this.targetNodes != null && this.targetNodes.size() > 0) {
            ListCell cell = this.targetNodes.firstCell();
            do {
               if (cell == null) {
                  break;
               }
               Node n = (Node)cell.getValue();
               flag = graph.contains(n);
               if (mode != 0) {
                  break collect;
               }
               if (flag) {
                  nodeBuffer.hide(n);
                  targetsAdded = true;
               }
               cell = cell.next();
            } while (mode == 0);
         }
         flag = sourcesAdded;
      }

      // Counts the extra layers: one if any source is present and one if any target is present,
      // e.g. 2 when both lists have a node in the graph.
      int groupsAdded = (flag ? 1 : 0) + (targetsAdded ? 1 : 0);
      int coreLayers;
      // A SizedLayerer base sees the whole graph in one pass, without component ranks being
      // computed.
      if (this.baseLayerer instanceof SizedLayerer) {
         coreLayers = 1;
         if (mode != 0) {
            coreLayers = LayerUtils.assignComponents(graph, this.owner.nodeRanks);
         }
      } else {
         coreLayers = LayerUtils.assignComponents(graph, this.owner.nodeRanks);
      }

      int layerCount;
      increment: {
         shift: {
            NodeCursor nc;
            run: {
               skip: {
                  single: {
                     // Groups run from the highest rank down to 0. For each group, nodes of other
                     // ranks are hidden, the base layerer runs on what is left, and all nodes are
                     // restored before the next group.
                     if (coreLayers > 1) {
                        layerCount = 0;
                        NodeBuffer nodeBuffer2 = new NodeBuffer(graph);
                        int i = coreLayers - 1;
                        while (i >= 0) {
                           nc = graph.nodes();
                           if (mode != 0) {
                              break run;
                           }
                           NodeCursor cursor = nc;
                           int nodeLayer;
                           int groupLayer;
                           while (true) {
                              if (cursor.ok()) {
                                 Node node = cursor.node();
                                 nodeLayer = this.owner.nodeRanks.getInt(node);
                                 groupLayer = i;
                                 if (mode != 0) {
                                    break;
                                 }
                                 if (nodeLayer != groupLayer) {
                                    nodeBuffer2.hide(node);
                                 }
                                 cursor.next();
                                 if (mode == 0) {
                                    continue;
                                 }
                              }
                              nodeLayer = layerCount;
                              groupLayer = this.baseLayerer.assignLayers(graph, layerMap, removed);
                              break;
                           }
                           // Keeps the largest count, e.g. 5 for groups of 3 and 5 layers. The
                           // groups' layer numbers are not offset against each other.
                           layerCount = Math.max(nodeLayer, groupLayer);
                           nodeBuffer2.restoreAll();
                           i--;
                           if (mode != 0) {
                              break single;
                           }
                        }
                        break skip;
                     }
                  }
                  // With at most one group, the base layerer runs once on all nodes that are not
                  // hidden.
                  layerCount = this.baseLayerer.assignLayers(graph, layerMap, removed);
               }
               // Without sources nothing is shifted, and the base layers keep their numbers.
               if (!sourcesAdded) {
                  break shift;
               }
               nc = graph.nodes();
            }
            // Make room for the source layer.
            NodeCursor cursor = nc;
            while (cursor.ok()) {
               Node node = cursor.node();
               // Moves each visited node down one layer to free layer 0 for the sources, e.g. base
               // layers 0..4 become 1..5.
               layerMap.setInt(node, layerMap.getInt(node) + 1);
               cursor.next();
               if (mode != 0) {
                  break increment;
               }
               if (mode != 0) {
                  break;
               }
            }
         }
         // The hidden sources and targets come back only after all base layering and the shift.
         nodeBuffer.restoreAll();
      }

      boolean restoreFlag;
      resetSources: {
         if (sourcesAdded) {
            ListCell cell = this.sourceNodes.firstCell();
            do {
               if (cell == null) {
                  break;
               }
               Node n = (Node)cell.getValue();
               restoreFlag = graph.contains(n);
               if (mode != 0) {
                  break resetSources;
               }
               if (restoreFlag) {
                  layerMap.setInt(n, 0);
               }
               cell = cell.next();
            } while (mode == 0);
         }
         restoreFlag = targetsAdded;
      }

      if (restoreFlag) {
         ListCell cell = this.targetNodes.firstCell();
         do {
            if (cell == null) {
               break;
            }
            Node n = (Node)cell.getValue();
            int present = graph.contains(n) ? 1 : 0;
            if (mode != 0) {
               return present;
            }
            if (present != 0) {
               // Targets go one past the last base layer. With 5 base layers and sources present,
               // 5 + 2 - 1 = 6, just below the shifted base layers 1..5.
               layerMap.setInt(n, layerCount + groupsAdded - 1);
            }
            cell = cell.next();
         } while (mode == 0);
      }

      // Base layers plus the added source and target layers, 7 in that example.
      return layerCount + groupsAdded;
   }

   public NodeList[] splitLayers(LayoutGraph graph, NodeIntMap layers, int layerCount) {
      return this.coreLayerer.splitLayers(graph, layers, layerCount);
   }

   /**
    * This and every drawer setter below forward their arguments unchanged to portLayerer.
    */
   public void applyLayout(LayoutGraph graph, NodeList[] layers, DataMap portData) {
      this.portLayerer.applyLayout(graph, layers, portData);
   }

   public void configure(NodeIntMap layerMap) {
      this.portLayerer.configure(layerMap);
   }

   public void setRightBorder(double margin) {
      this.portLayerer.setRightBorder(margin);
   }

   public void setTopBorder(double margin) {
      this.portLayerer.setTopBorder(margin);
   }

   public void setBottomBorder(double margin) {
      this.portLayerer.setBottomBorder(margin);
   }

   public void setNodeDistance(double distance) {
      this.portLayerer.setNodeDistance(distance);
   }
}
