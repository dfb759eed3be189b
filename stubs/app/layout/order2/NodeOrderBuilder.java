package app.layout.order2;

// Stand-in for the collection of label records of the package-private SequenceLabelPlacer: one
// record per node label, on the side of the node its box's centre lies on, with a copy of the box.

import app.geom.Point;
import app.geom.RouteShape;
import app.graph.Node;
import app.layout.BaseEditor;
import app.layout.BendPath;
import app.layout.LayoutGraph;
import java.util.ArrayList;

class NodeOrderBuilder {
    /** Returns the label records of the node. */
    static ArrayList collect(Node node, LayoutGraph graph) {
        ArrayList records = new ArrayList();
        Point c = graph.getCenter(node);
        BendPath[] labels = graph.getNodeLabelLayouts(node);
        for (int i = 0; i < labels.length; i++) {
            RouteShape box = new RouteShape(labels[i].getBox());
            Point lc = box.getCenter();
            SequenceSide side = new SequenceSide(lc.y < c.y, lc.x - c.x);
            records.add(new NodeOrderContext(new BaseEditor(box, labels[i].getModelParameter(), labels[i]), side, lc.y - c.y));
        }
        return records;
    }
}
