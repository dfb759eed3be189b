/*
 * Stand-in for the port assignment of EdgeRouter that attaches edges to given ports.
 */
package app.graph.routing;

import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.List;

/** Stand-in: attaches the in- and out-edges at the node to the points of the given ports. */
class AttachEvent extends ChangeEvent {
  private List inPorts;
  private List outPorts;

  /** Creates the assignment; the kind is not needed. */
  AttachEvent(byte kind) {
  }

  void setInPorts(List ports) { inPorts = ports; }

  void setOutPorts(List ports) { outPorts = ports; }

  void apply(LayoutGraph graph, Node node) {
    attach(graph, node, inPorts, false);
    attach(graph, node, outPorts, true);
  }

  private static void attach(LayoutGraph graph, Node node, List ports, boolean source) {
    if (ports == null) {
      return;
    }
    for (int i = 0; i < ports.size(); i++) {
      NodePort p = (NodePort) ports.get(i);
      if (source && p.edge().source() == node) {
        graph.setSourcePointAbs(p.edge(), new app.geom.Point(p.x(), p.y()));
      } else if (!source && p.edge().target() == node) {
        graph.setTargetPointAbs(p.edge(), new app.geom.Point(p.x(), p.y()));
      }
    }
  }
}
