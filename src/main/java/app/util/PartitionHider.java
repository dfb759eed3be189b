/*
 * Groups the graph's nodes once, at construction, into NodeLists keyed by their int partition
 * value, then hides or shows whole groups. Edges removed along with a node go into one shared
 * list. unhide walks that list after showing its nodes and puts back each edge whose two ends are
 * present, so an edge between two hidden partitions returns only when the second of them is shown.
 */
package app.util;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hides and shows the nodes of a graph partition by partition. The partition of a node is the int
 * the map gives it when the hider is created. Hiding a partition hides its nodes with their edges;
 * showing it puts back its nodes and every edge this hider hid whose ends are both shown again.
 */
public class PartitionHider {
  private final EdgeLike graph;
  /**
   * LinkedHashMap keeps the partitions in the order their first node was met, and that is the
   * order in which hideAll and unhideAll walk them.
   */
  private final Map partitions = new LinkedHashMap();
  private final EdgeList hiddenEdges = new EdgeList();

  /** Creates a hider for the graph's nodes, partitioned by the int values of the map. */
  public PartitionHider(EdgeLike graph, DataProvider partitionMap) {
    this.graph = graph;
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      // Keys are Integers, so hide and unhide must be passed an Integer; a Long 3, for one, finds
      // no partition and does nothing. Nodes added to the graph later belong to no partition.
      Integer partition = Integer.valueOf(partitionMap.getInt(nc.node()));
      NodeList members = (NodeList) partitions.get(partition);
      if (members == null) {
        members = new NodeList();
        partitions.put(partition, members);
      }
      members.add(nc.node());
    }
  }

  /** Hides the nodes of the partition with their edges. */
  public void hide(Object partition) {
    NodeList members = (NodeList) partitions.get(partition);
    if (members == null) {
      return;
    }
    for (NodeCursor nc = members.nodes(); nc.ok(); nc.next()) {
      Node v = nc.node();
      if (graph.contains(v)) {
        for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
          hiddenEdges.add(ec.edge());
          graph.hide(ec.edge());
        }
        graph.hide(v);
      }
    }
  }

  /** Shows the nodes of the partition and the hidden edges whose ends are all shown. */
  public void unhide(Object partition) {
    NodeList members = (NodeList) partitions.get(partition);
    if (members == null) {
      return;
    }
    for (NodeCursor nc = members.nodes(); nc.ok(); nc.next()) {
      graph.unhide(nc.node());
    }
    // The successor is read before removeCell, so removing the current cell does not cut the walk
    // short.
    for (ListCell c = hiddenEdges.firstCell(); c != null; ) {
      ListCell next = c.succ();
      Edge e = (Edge) c.getInfo();
      if (graph.contains(e.source()) && graph.contains(e.target())) {
        graph.unhide(e);
        hiddenEdges.removeCell(c);
      }
      c = next;
    }
  }

  /** Hides every partition. */
  public void hideAll() {
    for (Iterator it = partitions.keySet().iterator(); it.hasNext(); ) {
      hide(it.next());
    }
  }

  /** Shows every partition. */
  public void unhideAll() {
    for (Iterator it = partitions.keySet().iterator(); it.hasNext(); ) {
      unhide(it.next());
    }
  }
}
