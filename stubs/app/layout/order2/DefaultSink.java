package app.layout.order2;

// Stand-in for the receiver of default port sides in the package-private self-loop EdgeRouter.

import app.graph.Edge;
import app.layout.EdgeSide;

interface DefaultSink {
    /** Takes the default side of the source or target end of the edge. */
    void setDefault(Edge edge, boolean source, EdgeSide side);
}
