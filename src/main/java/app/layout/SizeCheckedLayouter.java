/*
 * Wraps a MultiStageLayouter so that its node size check runs only in the outermost call, with a
 * marker data map on the graph recording that the check has run. doLayout runs the check if no
 * marker is present, sets the marker, runs the core layout, and removes the marker only if this
 * call added it. canLayout uses the same check to decide whether the core is asked at all.
 */
package app.layout;

import app.util.ValueWrapper;

import com.jetbrains.python.psi.c;

class SizeCheckedLayouter implements LayoutStage {
    private final MultiStageLayouter layouter;
    private static final long seed = c.a(6615806621901804851L, 1212165455434798261L, null).a(245502362500484L);

    SizeCheckedLayouter(MultiStageLayouter layouter) {
        this.layouter = layouter;
    }

    public void doLayout(LayoutGraph context) {
        long key = seed ^ 0x519411db5e47L;
        boolean doneCheck = false;
        // the marker lets nested runs skip the node size check
        if (context.getDataMap("y.layout.CANONIC_MULTI_STAGE_LAYOUTER_NODE_SIZE_CHECKED_DPKEY") == null) {
            MultiStageLayouter.runNodeSizeCheck(this.layouter, context);
            context.addDataMap("y.layout.CANONIC_MULTI_STAGE_LAYOUTER_NODE_SIZE_CHECKED_DPKEY", ValueWrapper.wrap(Boolean.TRUE));
            doneCheck = true;
        }
        try {
            // Only the call that added the marker removes it, so an inner run leaves the outer
            // marker in place.
            this.layouter.doLayoutCore(context);
            if (doneCheck) {
                context.removeDataMap("y.layout.CANONIC_MULTI_STAGE_LAYOUTER_NODE_SIZE_CHECKED_DPKEY");
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public boolean canLayout(LayoutGraph context) {
        long key = seed ^ 0x17380a3a2627L;
        // canLayout runs the same check but adds no marker. A failing check, signalled by
        // IllegalArgumentException, makes it answer false before the core is consulted.
        if (context.getDataMap("y.layout.CANONIC_MULTI_STAGE_LAYOUTER_NODE_SIZE_CHECKED_DPKEY") == null) {
            try {
                MultiStageLayouter.runNodeSizeCheck(this.layouter, context);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return this.layouter.canLayoutCore(context);
    }
}
