/*
 * Stand-in for a group of edges of the missing path-search router core of app.labeling that end
 * at one node side under one group key: its edges and its routes; the common length of its first
 * segments is not kept. Groups with the same node, key and end are equal.
 */
package app.labeling;

import app.graph.Node;

import java.util.ArrayList;
import java.util.List;

/** The edges grouped at one node side. */
class PortSideLayout {
  private final Node node;
  private final Object groupKey;
  private final boolean atTarget;
  private final List edges = new ArrayList();
  private final List routes = new ArrayList();
  private boolean processed;

  PortSideLayout(Node node, Object groupKey, boolean atTarget) {
    this.node = node;
    this.groupKey = groupKey;
    this.atTarget = atTarget;
  }

  List getEdges() { return edges; }

  /** Same as {@link #getEdges()}. */
  static List getEdges(PortSideLayout group) { return group.getEdges(); }

  static boolean isProcessed(PortSideLayout group) { return group.processed; }

  static void setProcessed(PortSideLayout group, boolean processed) { group.processed = processed; }

  static void setSegmentLength(PortSideLayout group, double length) { }

  void addRoute(Route route) { routes.add(route); }

  void removeRoute(Route route) { routes.remove(route); }

  static List getRoutes(PortSideLayout group) { return group.routes; }

  /** Same as {@link #getRoutes(PortSideLayout)}. */
  static List getOwnRoutes(PortSideLayout group) { return getRoutes(group); }

  public boolean equals(Object o) {
    if (!(o instanceof PortSideLayout)) {
      return false;
    }
    PortSideLayout g = (PortSideLayout) o;
    return g.node == node && g.atTarget == atTarget && g.groupKey.equals(groupKey);
  }

  public int hashCode() {
    return node.hashCode() * 31 + groupKey.hashCode() + (atTarget ? 1 : 0);
  }
}
