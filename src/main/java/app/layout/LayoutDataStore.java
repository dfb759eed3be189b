package app.layout;

import app.geom.Point;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A {@link LayoutInfo} whose data is set explicitly and kept in maps,
 * keyed by the element the data belongs to.
 */

public class LayoutDataStore implements LayoutInfo {
    /**
     * {@link NodeLayout} instances by key.
     */
    Map nodeData;
    /**
     * {@link EdgePath} instances by key.
     */
    Map portGroups;
    /**
     * {@link BendPath} or {@link StageContext} arrays by key.
     */
    Map attachments;

    public LayoutDataStore() {
        this.nodeData = new HashMap();
        this.portGroups = new HashMap();
        this.attachments = new HashMap();
    }

    /**
     * Labels and bends share the attachments map, so putLabels and putBends overwrite each other
     * for the same key, and reading with the other getter throws ClassCastException.
     */
    public void putNodeData(Object nodeKey, NodeLayout nodeRect) {
        this.nodeData.put(nodeKey, nodeRect);
    }

    public void putPortGroup(Object nodeKey, EdgePath port) {
        this.portGroups.put(nodeKey, port);
    }

    public EdgePath getNodeInfo(Object node) {
        return (EdgePath) this.portGroups.get(node);
    }

    public NodeLayout getBounds(Object nodeKey) {
        return (NodeLayout) this.nodeData.get(nodeKey);
    }

    public void putLabels(Object nodeKey, BendPath[] label) {
        this.attachments.put(nodeKey, label);
    }

    public BendPath[] getPorts(Object nodeKey) {
        return (BendPath[]) this.attachments.get(nodeKey);
    }

    public void putBends(Object nodeKey, StageContext[] port) {
        this.attachments.put(nodeKey, port);
    }

    public StageContext[] getBends(Object nodeKey) {
        return (StageContext[]) this.attachments.get(nodeKey);
    }

    /**
     * Returns the bounding box of all stored node rectangles and path points.
     *
     * @return The bounding box, or a rectangle of size -1 if no data is stored.
     */
    public Rectangle getViewport() {
        boolean debug = LayoutGraph.debug;
        // Minimums start at MAX_VALUE and maximums at -MAX_VALUE so the first stored value always
        // replaces them.
        double minx = Double.MAX_VALUE;
        double miny = Double.MAX_VALUE;
        double maxx = -Double.MAX_VALUE;
        double maxy = -Double.MAX_VALUE;
        Iterator it = this.nodeData.values().iterator();
        while (true) {
            if (it.hasNext()) {
                NodeLayout rect = (NodeLayout) it.next();
                double x = rect.getX();
                double y = rect.getY();
                double w = rect.getWidth();
                double h = rect.getHeight();
                minx = Math.min(x, minx);
                miny = Math.min(y, miny);
                // A node extends the box by its far corner (x + w, y + h). A path point adds only
                // its own coordinate.
                maxx = Math.max(x + w, maxx);
                maxy = Math.max(y + h, maxy);
                if (debug) break;
                continue;
            }
            it = this.portGroups.values().iterator();
            break;
        }
        while (it.hasNext()) {
            EdgePath path = (EdgePath) it.next();
            for (int i = 0; i < path.size(); ++i) {
                Point p = path.getPoint(i);
                minx = Math.min(p.getX(), minx);
                miny = Math.min(p.getY(), miny);
                maxx = Math.max(p.getX(), maxx);
                maxy = Math.max(p.getY(), maxy);
                if (debug) {
                    // restarts the scan of this path
                    i = -1;
                }
            }
        }
        // The minimums stay at MAX_VALUE only when no rectangle and no path point was seen.
        if (minx != Double.MAX_VALUE || miny != Double.MAX_VALUE) {
            // Rounding goes outward so the box covers fractional coordinates: minx 1.5 and maxx
            // 4.2 give x 1 and width 5 - 1 = 4.
            double x = Math.floor(minx);
            double y = Math.floor(miny);
            double w = Math.ceil(maxx) - x;
            double h = Math.ceil(maxy) - y;
            return new Rectangle((int) x, (int) y, (int) w, (int) h);
        }
        return new Rectangle(0, 0, -1, -1);
    }
}
