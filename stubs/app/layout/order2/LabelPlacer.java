package app.layout.order2;

// Stand-in for the label access of the package-private self-loop EdgeRouter: an edge's labels are
// the label data registered under LabelDataKeys.labelLayoutDataKey, and they go on the segments
// that run like the first one.

import app.geom.PointPath;
import app.graph.DataMap;
import app.graph.Edge;
import app.layout.LabelDataKeys;
import app.layout.LayerList;
import app.layout.LayoutGraph;

class LabelPlacer {
    /** Returns the label data of the edge, or null. */
    LayerList[] getLabels(LayoutGraph graph, Edge edge) {
        DataMap labels = graph.getDataProvider(LabelDataKeys.labelLayoutDataKey);
        return labels != null ? (LayerList[]) labels.get(edge) : null;
    }

    /** Returns whether the route leaves its source horizontally. */
    boolean isSourceSide(Edge edge, PointPath route, LayoutContext layers) {
        return route.segmentCount() > 0 && route.getSegment(0).isHorizontal();
    }
}
