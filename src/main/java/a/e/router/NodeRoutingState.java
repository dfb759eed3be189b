/*
 * Holds the mutable routing state of one edge, kept in the field named node. Most flags,
 * collections and lists come in a start and an end copy, and a boolean source argument picks one:
 * true selects the start copy. It also keeps an anchor node, a routed flag, a package-visible
 * count and a lazily created ChangeList of EdgeBox entries. Nothing here enforces an order of
 * calls; the fields simply hold whatever callers last set.
 */
package a.e.router;

import app.graph.ChangeList;
import app.graph.ConstraintCursor;
import app.graph.Edge;
import app.graph.Node;
import app.geom.EdgeBox;
import app.graph.EdgeCursor;

import java.util.Collection;

class NodeRoutingState {

  private Edge node;
  private boolean startVisited = false;
  private boolean endVisited = false;

  private boolean startFlag;
  private boolean endFlag;
  private boolean startHasRoute;
  private boolean endHasRoute;
  private Collection startEdges;
  private Collection endEdges;
  private ChangeList startList;
  private ChangeList endList;
  private Node anchor;
  private ChangeList edges;
  private boolean routed;
  int count;

  public NodeRoutingState(Edge node) {
    this.node = node;
  }

  public Edge getNode() {
    return node;
  }

  public boolean visitedFor(boolean source) {
    return source ? startVisited : endVisited;
  }

  public void setVisited(boolean visited, boolean source) {
    if (source) {
      startVisited = visited;
    } else {
      endVisited = visited;
    }
  }

  public boolean flagFor(boolean source) {
    return source ? startFlag : endFlag;
  }

  public Collection edgesFor(boolean source) {
    return source ? startEdges : endEdges;
  }

  public boolean hasRoute(boolean source) {
    return source ? startHasRoute : endHasRoute;
  }

  public ChangeList listFor(boolean source) {
    return source ? startList : endList;
  }

  public Node getAnchor() {
    return anchor;
  }

  /**
   * Returns null until addEdge, setEdgeList or replaceEdges has supplied a list; otherwise returns
   * a fresh cursor over it.
   */
  public ConstraintCursor getEdgeInfo() {
    return (edges != null) ? edges.cursor() : null;
  }

  public boolean isRouted() {
    return routed;
  }

  public void setEdges(boolean source, Collection edges) {
    if (source) {
      startEdges = edges;
    } else {
      endEdges = edges;
    }
  }

  public void setFlag(boolean source, boolean flag) {
    if (source) {
      startFlag = flag;
    } else {
      endFlag = flag;
    }
  }

  public void setHasRoute(boolean source, boolean hasRoute) {
    if (source) {
      startHasRoute = hasRoute;
    } else {
      endHasRoute = hasRoute;
    }
  }

  public void setList(boolean source, ChangeList list) {
    if (source) {
      startList = list;
    } else {
      endList = list;
    }
  }

  public void setAnchor(Node node) {
    this.anchor = node;
  }

  public void setRouted(boolean routed) {
    this.routed = routed;
  }

  public void addEdge(EdgeBox bb) {
    if (edges == null) {
      edges = new ChangeList();
    }
    edges.add(bb);
  }

  /**
   * Does nothing before the list exists. Otherwise it overwrites the info of the first cell
   * (source true) or the last cell, without adding an entry.
   */
  public void addEdgeTo(boolean source, EdgeBox bb) {
    if (edges == null) {
      return;
    }
    (source ? edges.firstCell() : edges.lastCell()).setInfo(bb);
  }

  public void setEdgeList(ChangeList edgeList) {
    edges = edgeList;
  }

  /**
   * Reuses an existing list by clearing it, so a caller that passed it through setEdgeList sees
   * the new contents. The cursor is rewound first, and each element is cast to EdgeBox.
   */
  public void replaceEdges(EdgeCursor ec) {
    if (edges == null) {
      edges = new ChangeList();
    } else {
      edges.clear();
    }
    for (ec.toFirst(); ec.ok(); ec.next()) {
      edges.add((EdgeBox) ec.current());
    }
  }
}
