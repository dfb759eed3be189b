package app.layout.core;

import app.layout.LayoutGraph;
import app.util.MapFactory;
import app.util.selection.Selector;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;

/**
 * a helper class that maintains many nodes and allows to select
 * them in a specific order
 */
class NodeSelector implements Selector {

    private LayoutGraph layouter;

    private EdgeLike graph;
    private NodeIntMap priority;
    private NodeList pending;

    private NodeIntMap pairs;
    private NodeList sortedNodes;
    
    /**
     * creates a new node selector instance and sorts the given nodes topologically
     */
    NodeSelector(LayoutGraph layouter, final EdgeLike graph, final NodeIntMap pairs, final NodeList sortedNodes) {
        this.layouter = layouter;
        this.graph = graph;
        this.pairs = pairs;
        this.pending = new NodeList();
        this.priority = MapFactory.nodeIntMap();
        
        this.sortedNodes = sortedNodes;
        
        // Sorts the caller's list in place. TopologicalComparator throws if graph has a cycle.
        this.sortedNodes.sort(new TopologicalComparator(graph));
    }

    /**
     * @return true if no nodes are pending, false otherwise
     */
    public boolean isEmpty() {
        return this.pending.isEmpty();
    }

    /**
     * @param node the node the check
     * @return true if the node is already pending
     */
    public boolean isPending(final Node node) {
        return this.pending.contains(node);
    }

    /**
     * adds a new node to the selector
     * @param node
     * @param priority
     */
    public void addNode(final Node node, final int priority) {
        this.pending.add(node);
        this.priority.set(node, priority);
    }

    
    /**
     * gets the next node
     * @return the next node
     */
    public Node pollNext() {
        final Node results = this.selectNext();

        // The selected node leaves pending, and its paired node is detached from graph before
        // later selections check in-degrees.
        this.pending.remove(results);

        final Node pair = (Node) this.pairs.get(results);
        if (pair != null) {
            this.graph.hide(pair);
        }
        
        return results;
    }

    
    /**
     * sets the priority for this node
     */
    public void setPriority(final Node node, final int priority) {
        this.priority.set(node, priority);
    }


    /**
     * gets the next node without removing it
     * @return the selected node, or null if no nodes are pending
     */
    public Node selectNext() {

        // check for empty state
        if(this.isEmpty()) {
            return null;
        }

        // drop nodes without incoming edges from the topological order
        int topoWeight = Integer.MAX_VALUE;
        for(NodeCursor cursor = this.sortedNodes.cursor(); cursor.ok(); cursor.next()) {
            final Node next = cursor.node();
            if(next.inDegree() == 0) {
                this.sortedNodes.remove(cursor);
                this.graph.hide(next);
            }
        }
        
        Node selection = null;

        // search for min weight node
        int preferedWeight = topoWeight;
        double priority = 0;
               
        // The lowest priority value wins, and ties go to the larger width*height. For example, at
        // equal weight, areas 200 and 150 pick 200. A node with weight Integer.MAX_VALUE is chosen
        // only if its area is positive.
        for(NodeCursor cursor = this.pending.cursor(); cursor.ok(); cursor.next()) {
            final Node node = cursor.node();
            
            double nodePriority = this.layouter.getWidth(node) * this.layouter.getHeight(node);
            int weight = this.getPriority(node);
            
            // check the partner node
            Node partner = (Node) this.pairs.get(node);
            // A node whose partner still has incoming edges has to wait.
            if(partner != null) {
                if(partner.inDegree() != 0) {
                    // skip nodes for which there is someone in front of them
                    continue;
                }
            } 

            if (preferedWeight > weight || (preferedWeight == weight && nodePriority > priority)) {
                selection = node;
                preferedWeight = weight;
                priority = nodePriority;
            }
        }

        // Reached when no pending node qualified, for example when every one is blocked by its
        // partner.
        if (selection == null) {
            throw new RuntimeException("Found no valid element!");
        }

        return selection;
    }

    public void clearAll() {
        this.pending.clear();
        // Replaces the priority map with a new one rather than clearing entries.
        this.priority = MapFactory.nodeIntMap();
    }

    
    public int getPriority(Node node) {
        return this.priority.getInt(node);
    }

    public void reset() {
        clearAll();
    }

    
}
