/*
 * Edge predicate that answers true only when neither endpoint is marked in the node map and the
 * edge is not marked in the edge map; a null map marks nothing, so with both maps null every edge
 * passes.
 */
package app.layout.core;

import app.util.DoubleProvider;
import app.graph.DataMap;
import app.graph.Edge;

class NonPartialFilter extends DoubleProvider {

    private final DataMap node2IsPartial;
    private final DataMap edge2IsPartial;

    private final LayoutState outer;

    NonPartialFilter(final LayoutState outer, final DataMap node2IsPartial, final DataMap edge2IsPartial) {
        this.outer = outer;
        this.node2IsPartial = node2IsPartial;
        this.edge2IsPartial = edge2IsPartial;
    }

    /* (non-Javadoc)
     * @see app.util.DoubleProvider#getBool(java.lang.Object)
     */
    public boolean getBool(final Object o) {
        // Any argument that is not an Edge fails this cast with a ClassCastException.
        final Edge edge = (Edge) o;

        if ((this.node2IsPartial != null && (this.node2IsPartial.getBool(edge.source()) || this.node2IsPartial.getBool(edge.target())))
                || (this.edge2IsPartial != null && this.edge2IsPartial.getBool(edge))) {
            return false;
        }

        return true;
    }

}
