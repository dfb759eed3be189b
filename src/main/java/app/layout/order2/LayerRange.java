/*
 * Immutable pair of a minimum and a maximum integer; rangeOf derives it from the class indices of
 * a node's group members.
 */
package app.layout.order2;

import java.util.Collection;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.partition.ClassGroup;
import app.layout.partition.GraphClassifier;
import app.layout.partition.Member;

/**
 * A pair of a minimum and a maximum index.
 */
class LayerRange {
    private final int min, max;

    LayerRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public static LayerRange rangeOf(Node node, LayoutGraph graph) {
        boolean stop = Flags2.stop;
        GraphClassifier qc = GraphClassifier.get(graph);
        // Without a classifier on the graph, every node gets the range 0 to 0.
        if (qc == null)
            return new LayerRange(0, 0);
        ClassGroup cg = (ClassGroup) graph.getDataProvider(GraphClassifier.GROUP_KEY).get(node);
        if (cg != null && !cg.getMembers().isEmpty()) {
            // Starting from the extreme values lets the first member set both bounds; members with
            // class indices 2, 5 and 3 give 2 to 5.
            int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
            for (Member member : (Collection<Member>) cg.getMembers()) {
                int cls = member.getClassInfo().getIndex();
                min = Math.min(min, cls);
                max = Math.max(max, cls);

                if (stop) break;
            }
            return new LayerRange(min, max);
        }
        // A node with no group or an empty group spans every class, so four classes give 0 to 3.
        return new LayerRange(0, qc.getClasses().size() - 1);
    }
}
