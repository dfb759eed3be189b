package app.layout;

/**
 * Candidate entry holding additional layout information about the
 * candidate.
 *
 */
public interface CandidateEntry {

    int getConnections();

    /**
     * The candidate this entry describes, paired with its connection count.
     */
    EdgeLabel getCandidate();
}
