/*
 * Stand-in for the data of one routing round of the missing path-search router core of
 * app.labeling: the edges routed, the current edge, the candidate and assigned ports, the end
 * lanes and the settings.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.labeling;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;

import java.util.HashMap;

/** The data of one routing round. */
class RoutingData {
  private EdgeList edges;
  private Metrics settings;
  private final PortMap candidates = new PortMap();
  private final PortMap assignedPorts = new PortMap();
  private Edge currentEdge;
  private LaneSource sourceLane;
  private LaneSource targetLane;

  EdgeCursor edges() { return edges.edges(); }

  Edge getCurrentEdge() { return currentEdge; }

  Metrics getSettings() { return settings; }

  PortMap getCandidates() { return candidates; }

  PortMap getAssignedPorts() { return assignedPorts; }

  boolean isSourceLane(LaneSource lane) { return lane == sourceLane; }

  boolean isTargetLane(LaneSource lane) { return lane == targetLane; }

  /** The ports of edges and the routes kept per edge or port. */
  static class PortMap {
    private final HashMap ports = new HashMap();
    private final HashMap supports = new HashMap();

    NodePort getPort(Edge edge) { return (NodePort) ports.get(edge); }

    /** Returns the routes of the edge or port, or null. */
    TreeLayoutSupport getSupport(Object edgeOrPort) { return (TreeLayoutSupport) supports.get(edgeOrPort); }
  }
}
