package app.layout.order;

// Stand-in for the constraint graph of the layer compaction that only the package-private order2
// LayerCompactor builds: constraints "b lies at least gap layers after a", and nodes pinned to the
// first or the last layer. The weights are dropped: CompactionSolver's stand-in only satisfies the
// constraints.

import app.graph.Node;
import java.util.ArrayList;
import java.util.List;

/** Layer constraints between objects that stand for nodes. */
public class ConstraintGraph {
    final List constraints = new ArrayList();
    final List left = new ArrayList();
    final List right = new ArrayList();

    /** Requires b at or after a. */
    public void addConstraint(Object a, Object b) {
        addConstraint(a, b, 0);
    }

    /** Requires b at least gap layers after a. */
    public void addConstraint(Object a, Object b, int gap) {
        addConstraint(a, b, gap, 1);
    }

    /** Requires b at least gap layers after a; the weight of keeping them close is dropped. */
    public void addConstraint(Object a, Object b, int gap, int weight) {
        constraints.add(new Object[]{a, b, Integer.valueOf(gap)});
    }

    /** Requires a at least gap layers after b. */
    public void addReverseConstraint(Object a, Object b, int gap) {
        addConstraint(b, a, gap);
    }

    /** Requires a at least gap layers after b, with the weight of keeping them close. */
    public void addReverseConstraint(Object a, Object b, int gap, int weight) {
        addConstraint(b, a, gap, weight);
    }

    /** Requires b at or after a. */
    public void chain(Node a, Node b) {
        addConstraint(a, b);
    }

    /** Pins the node to the first layer. */
    public void fixLeft(Node node) {
        left.add(node);
    }

    /** Pins the node to the last layer. */
    public void fixRight(Node node) {
        right.add(node);
    }

    /** Forgets every constraint. */
    public void clear() {
        constraints.clear();
        left.clear();
        right.clear();
    }
}
