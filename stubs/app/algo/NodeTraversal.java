/*
 * Stand-in for the node traversal base that the package-private order2 LayerBinder and
 * ConditionalLayerBinder extend (nothing creates them, nothing calls their visit hook): it
 * declares nothing.
 */
package app.algo;

/**
 * A walk over the nodes of a graph; subclasses say what happens at each node.
 */
public abstract class NodeTraversal {
}
