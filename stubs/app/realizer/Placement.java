/*
 * Stand-in for the state of an incremental placement in the viewer: the model whose members of
 * the root are placed, the pending work, the placed node indices and the queued steps.
 */
package app.realizer;

import app.graph.Node;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * State of an incremental placement.
 */
class Placement {
    /** The members of each root and the nodes that end a batch. */
    static class Model {
        Map members;
        final Set batchEnds = new HashSet();

        Collection members(Object root) {
            return (Collection) members.get(root);
        }

        Iterator nodeIterator(Collection nodes) {
            return nodes.iterator();
        }

        boolean endsBatch(Node node) {
            return batchEnds.contains(node);
        }
    }

    Model model;
    Object root;
    final Collection pending = new ArrayList();
    final BitSet current = new BitSet();
    final List steps = new ArrayList();
}
