/*
 * Stand-in for the rule of OrganicCyclicLayouter's force passes that keeps the layout centred on
 * the origin.
 */
package app.layout.circular;

import app.graph.NodeCursor;
import layout.force.EdgeLayoutProxy;
import layout.force.ExtendedGraphContext;
import layout.force.LayoutData;
import layout.force.LayoutListener;

/** Moves all nodes so that their barycentre lies on the origin. */
class CenterSnapper implements LayoutListener {
    public void onIteration(ExtendedGraphContext context, LayoutData data) {
        int count = data.getGraph().nodeCount();
        if (count == 0) {
            return;
        }
        double cx = 0;
        double cy = 0;
        for (NodeCursor nc = data.getGraph().nodes(); nc.ok(); nc.next()) {
            cx += data.proxyOf(nc.node()).getX();
            cy += data.proxyOf(nc.node()).getY();
        }
        cx /= count;
        cy /= count;
        for (NodeCursor nc = data.getGraph().nodes(); nc.ok(); nc.next()) {
            EdgeLayoutProxy p = data.proxyOf(nc.node());
            p.setPosition(p.getX() - cx, p.getY() - cy, p.getCenterZ());
        }
    }
}
