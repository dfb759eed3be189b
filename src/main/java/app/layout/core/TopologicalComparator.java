/*
 * Orders nodes by ranks that RankComputer fills once at construction; a cyclic graph is rejected
 * with a RuntimeException before any rank is computed.
 */
package app.layout.core;

import app.algo.CycleCheck;
import app.algo.RankComputer;
import app.util.Comparisons;
import app.graph.EdgeLike;
import app.graph.Node;

import java.util.Comparator;

/**
 * compares nodes using their topological rank
 */
class TopologicalComparator implements Comparator {

    int[] ranks;   
    
    /**
     * constructs a new topological comparator
     */
    TopologicalComparator(EdgeLike graph) {
        if(CycleCheck.hasCycle(graph)) {
            throw new RuntimeException("Found cycle in constraint graph!");
        }
        
        // Indexed by node index, so compare needs every compared node's index to be below the node
        // count seen here; ranks are not refreshed if the graph changes.
        ranks = new int[graph.nodeCount()];
        
        RankComputer.computeRanks(graph, ranks);
    }
    
    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object o1, Object o2) {
        Node node1 = (Node) o1;
        Node node2 = (Node) o2;
        return Comparisons.compare(ranks[node1.getIndex()], ranks[node2.getIndex()]);
    }
}
