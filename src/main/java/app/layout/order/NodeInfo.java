package app.layout.order;

import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.Node;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Bookkeeping record attached to one object.
 */
final class NodeInfo {

  public ChangeList items;
  public Object payload;
  public Node edge;
  public Edge firstEnd;
  public Edge lastEnd;
  public NodeInfo prev;
  public NodeInfo next;
  public Map attributes;
  public Set visited;

  /**
   * Creates an empty record for the given payload.
   */
  public NodeInfo(Object payload) {
    // Only payload and the three collections are set here; edge, firstEnd, lastEnd, prev and next
    // start as null.
    this.items = new ChangeList();
    this.attributes = new HashMap();
    this.visited = new HashSet();
    this.payload = payload;
  }
  
}
