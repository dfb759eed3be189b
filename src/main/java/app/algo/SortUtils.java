/*
 * Splits the part of a graph reachable from a start set into breadth-first layers, ignoring edge
 * direction. Each node's layer number is recorded both in the map and by its position in the
 * returned array.
 */
package app.algo;

import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;

import java.util.ArrayList;

/**
 * Breadth-first layering.
 */
public final class SortUtils {
  private SortUtils() {
  }

  /**
   * Lays the graph out in breadth-first layers from the start nodes, taking edges in both
   * directions: the start nodes form layer 0, their unvisited neighbours layer 1 and so on. Writes
   * the layer of every reached node into the map and returns the layers. Nodes not reached get no
   * value.
   */
  public static NodeList[] bfsLayers(EdgeLike graph, NodeList start, NodeIntMap layerMap) {
    boolean[] seen = new boolean[graph.nodeCount()];
    ArrayList layers = new ArrayList();
    NodeList layer = new NodeList();
    for (NodeCursor nc = start.nodes(); nc.ok(); nc.next()) {
      if (!seen[nc.node().index()]) {
        seen[nc.node().index()] = true;
        layer.add(nc.node());
      }
    }
    // An empty start list gives an empty array.
    while (!layer.isEmpty()) {
      NodeList next = new NodeList();
      for (NodeCursor nc = layer.nodes(); nc.ok(); nc.next()) {
        // layers.size() is this layer's index because the layer is appended only after the loop,
        // so the first layer gets 0.
        layerMap.setInt(nc.node(), layers.size());
        for (NodeCursor neighbours = nc.node().neighbors(); neighbours.ok(); neighbours.next()) {
          Node w = neighbours.node();
          // Marking a node when it is found, not when it is processed, keeps it in its earliest
          // layer only. Example: the path a–b–c from b gives the layers [b] and [a, c].
          if (!seen[w.index()]) {
            seen[w.index()] = true;
            next.add(w);
          }
        }
      }
      layers.add(layer);
      layer = next;
    }
    return (NodeList[]) layers.toArray(new NodeList[layers.size()]);
  }
}
