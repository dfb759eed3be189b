/*
 * Answers, for any label object, whether it belongs to an edge that the selection map marks true.
 * The label set is filled once in the constructor, so later changes to the graph or the selection
 * are not seen.
 */
package app.layout.selection;

import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.layout.LayoutGraph;
import app.util.DoubleProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * Label data that flags the labels of the selected edges.
 */
class SelectedLabelsProvider extends DoubleProvider {
    private final Set labels = new HashSet();

    /** Collects the labels of the edges the selection flags. */
    SelectedLabelsProvider(SelectionLayout owner, LayoutGraph graph, EdgeBoolMap selection) {
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            if (selection.getBool(ec.edge())) {
                Object[] l = graph.getEdgeLabelLayouts(ec.edge());
                for (int i = 0; i < l.length; i++) {
                    labels.add(l[i]);
                }
            }
        }
    }

    public Object get(Object label) {
        // Boxes the getBool answer, so get and getBool always agree.
        return Boolean.valueOf(getBool(label));
    }

    public boolean getBool(Object label) {
        // Membership follows the labels' equals and hashCode, as HashSet does.
        return labels.contains(label);
    }
}
