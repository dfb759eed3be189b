/*
 * A layout listener that, on each iteration, sets the weight of each node in the layouter's
 * sequence to 1.0 through its layout proxy. Any other weight those proxies held is replaced, so
 * sequence nodes count equally in weighted computations that read the proxies.
 */
package app.layout.circular;

import app.graph.NodeCursor;
import layout.force.ExtendedGraphContext;
import layout.force.LayoutData;
import layout.force.LayoutListener;

class UnitNodeSizer implements LayoutListener {
    private final OrganicCyclicLayouter layouter;

    UnitNodeSizer(OrganicCyclicLayouter organicCyclicLayouter) {
        this.layouter = organicCyclicLayouter;
    }

    public void onIteration(ExtendedGraphContext context, LayoutData layoutData) {
        NodeCursor nc = OrganicCyclicLayouter.sequenceOf(layouter).nodes();
        while (nc.ok()) {
            layoutData.proxy(nc.node()).setWeight(1.0);
            nc.next();
            if (LayoutConstants.flag == 0) continue;
            break;
        }
    }
}
