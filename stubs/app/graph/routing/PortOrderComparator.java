/*
 * Stand-in for the comparator of EdgeRouter that orders the edges at a node like their ports.
 */
package app.graph.routing;

import app.graph.EdgeBoolMap;

import java.util.Comparator;
import java.util.List;

/** Stand-in: edges by the position of their port in the list; edges without port last. */
class PortOrderComparator implements Comparator {
  private final List ports;

  PortOrderComparator(List ports, EdgeBoolMap order) {
    this.ports = ports;
  }

  public int compare(Object o1, Object o2) {
    return Integer.compare(index(o1), index(o2));
  }

  private int index(Object edge) {
    if (ports != null) {
      for (int i = 0; i < ports.size(); i++) {
        if (((NodePort) ports.get(i)).edge() == edge) {
          return i;
        }
      }
    }
    return Integer.MAX_VALUE;
  }
}
