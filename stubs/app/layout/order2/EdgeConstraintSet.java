package app.layout.order2;

// Stand-in for the owner of the package-private EdgeWeightMap: the edges that carry constraints.

import app.graph.DataMap;
import app.util.MapFactory;

class EdgeConstraintSet {
    final DataMap constraints = MapFactory.createEdgeMap();

    static DataMap getConstraints(EdgeConstraintSet set) {
        return set.constraints;
    }
}
