/*
 * Pairs a port candidate with a connection count and keeps the count the entry started with.
 */
package app.layout;

/**
 * Candidate entry holding additional layout information about the candidates.
 */
final class PortCandidateSetEntry implements CandidateEntry {

    EdgeLabel candidate;  //candidate
    int connections;      //connections
    int initialConnections;

    PortCandidateSetEntry(EdgeLabel candidate, int connections) {
        super();
        this.candidate = candidate;
        this.initialConnections = connections;
        this.connections = connections;
    }

    /**
     * Both counts of the copy start from the original's initialConnections, not from its current
     * connections.
     */
    public PortCandidateSetEntry(PortCandidateSetEntry e) {
        this(e.candidate, e.initialConnections);
    }

    public int getConnections() {
        return this.connections;
    }

    public EdgeLabel getCandidate() {
        return candidate;
    }

    public String toString() {
        return new StringBuffer().append("PortCandidateSet.Entry(candidate=").append(this.candidate).append(", connections=").append(this.connections).append(')').toString();
    }
}
