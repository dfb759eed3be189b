package app.layout.order2;

// Stand-in for the order of the capacity records in the package-private CandidateSelector: by the
// cost of their candidates, cheapest first.

import java.util.Comparator;

class CandidateOrder implements Comparator {
    CandidateOrder(DummyHolder marker) {
    }

    public int compare(Object first, Object second) {
        return Double.compare(CapacityEntry.labelOf((CapacityEntry) first).getCost(),
            CapacityEntry.labelOf((CapacityEntry) second).getCost());
    }
}
