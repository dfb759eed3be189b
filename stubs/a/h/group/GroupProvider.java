/*
 * Stand-in for the group provider of the graph viewer: for each node, whether it may be moved, the
 * peer node that stands for it in the other group state, and the cluster of nodes that move with
 * it until it is released.
 */
package a.h.group;

import app.graph.Node;
import app.graph.NodeList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Group information of the nodes of a view graph.
 */
public class GroupProvider {
    private final Set movable = new HashSet();
    private final Map peers = new HashMap();
    private final Map clusters = new HashMap();

    /** Returns whether the node may be moved. */
    public boolean isMovable(Node v) {
        return movable.contains(v);
    }

    /** Sets whether the node may be moved. */
    public void setMovable(Node v, boolean canMove) {
        if (canMove) {
            movable.add(v);
        } else {
            movable.remove(v);
        }
    }

    /** Returns the peer of the node, or null. */
    public Node getPeer(Node v) {
        return (Node) peers.get(v);
    }

    /** Sets the peer of the node. */
    public void setPeer(Node v, Node peer) {
        peers.put(v, peer);
    }

    /** Returns the cluster of the node: the nodes that move with it; empty if it has none. */
    public NodeList getCluster(Node v) {
        NodeList cluster = (NodeList) clusters.get(v);
        return cluster == null ? new NodeList() : new NodeList(cluster.nodes());
    }

    /** Sets the cluster of the node. */
    public void setCluster(Node v, NodeList cluster) {
        clusters.put(v, new NodeList(cluster.nodes()));
    }

    /** Releases the node from its cluster: afterwards no nodes move with it. */
    public void release(Node v) {
        clusters.remove(v);
    }
}
