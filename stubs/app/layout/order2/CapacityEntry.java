package app.layout.order2;

// Stand-in for the capacity record of a port candidate in the package-private CandidateSelector:
// the candidate and how many more edge ends it may take.

import app.layout.CandidateEntry;
import app.layout.EdgeLabel;

class CapacityEntry {
    final CandidateEntry entry;
    int remaining;

    CapacityEntry(CandidateEntry entry, DummyHolder marker) {
        this.entry = entry;
        this.remaining = entry.getConnections();
    }

    /** Returns the candidate of the record. */
    static EdgeLabel labelOf(CapacityEntry entry) {
        return entry.entry.getCandidate();
    }
}
