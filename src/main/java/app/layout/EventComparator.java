/*
 * Orders EdgeInterval events for a sweep, first by coordinate and then, at equal coordinates, by
 * event kind and per-kind tie-breakers. Across kinds the helpers agree on one order: opening
 * LaneBoundary events, then Segment events, then SweepEvent events, then closing LaneBoundary
 * events. compare dispatches on the first argument's type to the helper for that kind, and the
 * helper handles a second argument of any kind. A first argument of any other type raises
 * IllegalArgumentException naming its class.
 */
package app.layout;

import app.util.Comparisons;

import com.jetbrains.python.psi.c;

import java.util.Comparator;

class EventComparator implements Comparator {
    private static final long seed = c.a(-8336781240497451332L, 5349109067028235630L, null).a(81387848539222L);

    private EventComparator() {
    }

    public int compare(Object a, Object b) {
        long key = seed ^ 0x51870373aeedL;
        try {
            EdgeInterval intervalA = (EdgeInterval) a;
            EdgeInterval intervalB = (EdgeInterval) b;
            // The coordinate decides first, and kind rules only break ties, so events at different
            // coordinates never compare by kind.
            int result = Comparisons.compare(intervalA.coordinate, intervalB.coordinate);
            if (result != 0) {
                return result;
            }
            // Each helper receives the first event already cast and compares it against a second
            // event of any kind.
            if (intervalA instanceof SweepEvent) {
                return compareEdgeEvent((SweepEvent) intervalA, intervalB);
            }
            if (intervalA instanceof Segment) {
                return compareNodeEvent((Segment) intervalA, intervalB);
            }
            if (intervalA instanceof LaneBoundary) {
                return compareFlagEvent((LaneBoundary) intervalA, intervalB);
            }
            throw new IllegalArgumentException(new StringBuffer().append("Unknown event type: ").append(intervalA.getClass().getName()).toString());
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Segments with equal coordinates sort by descending edge index, then descending index, then
     * descending type.
     */
    private static int compareNodeEvent(Segment event1, EdgeInterval info2) {
        int result;
        if (info2 instanceof Segment) {
            Segment event2 = (Segment) info2;
            int result2 = Comparisons.compare(Segment.edgeOf(event2).getIndex(), Segment.edgeOf(event1).getIndex());
            if (result2 != 0) {
                return result2;
            }
            int result3 = Comparisons.compare(Segment.indexOf(event2), Segment.indexOf(event1));
            if (result3 != 0) {
                return result3;
            }
            return Comparisons.compare(Segment.typeOf(event2), Segment.typeOf(event1));
        }
        try {
            // Against any event that is neither a Segment nor a LaneBoundary, a segment comes
            // first.
            if (!(info2 instanceof LaneBoundary)) {
                return -1;
            }
            try {
                // A segment sorts after an opening boundary and before a closing one at the same
                // coordinate.
                if (((LaneBoundary) info2).begin) {
                    result = 1;
                } else {
                    result = -1;
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw e;
            }
        } catch (IllegalArgumentException e2) {
            throw e2;
        }
    }

    private static int compareEdgeEvent(SweepEvent event1, EdgeInterval info2) {
        int result;
        // A sweep event sorts after any other non-boundary event, after an opening boundary and
        // before a closing one.
        if (!(info2 instanceof SweepEvent)) {
            try {
                if (!(info2 instanceof LaneBoundary)) {
                    return 1;
                }
                try {
                    if (((LaneBoundary) info2).begin) {
                        result = 1;
                    } else {
                        result = -1;
                    }
                    return result;
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            } catch (IllegalArgumentException e2) {
                throw e2;
            }
        }
        // Opening sweep events come before closing ones. Ties then sort by descending node index.
        SweepEvent event2 = (SweepEvent) info2;
        try {
            if (event2.isStart != event1.isStart) {
                return event1.isStart ? -1 : 1;
            }
            return Comparisons.compare(event2.node.index(), event1.node.index());
        } catch (IllegalArgumentException e3) {
            throw e3;
        }
    }

    private static int compareFlagEvent(LaneBoundary event1, EdgeInterval info2) {
        try {
            // Two boundaries of the same direction tie. Otherwise an opening boundary sorts first
            // and a closing one last, whatever the other event is.
            if (!(info2 instanceof LaneBoundary) || ((LaneBoundary) info2).begin != event1.begin) {
                try {
                    return event1.begin ? -1 : 1;
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            }
            return 0;
        } catch (IllegalArgumentException e2) {
            throw e2;
        }
    }

    /**
     * This package-visible constructor reaches the private one; the marker argument is not used.
     */
    EventComparator(ConstructorMarker marker) {
        this();
    }
}
