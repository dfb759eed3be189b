package app.layout;

/**
 * Copy of a {@link CandidateEntry} with an additional mutable distance value.
 */
final class StageSpec implements CandidateEntry {
  private final EdgeLabel candidate;
  private final int connections;
  int edgesDist;

  /**
   * Constructor
   * @param candidateEntry the entry whose values are copied
   */
  StageSpec( CandidateEntry candidateEntry ) {
    this.candidate = candidateEntry.getCandidate();
    // edgesDist starts at the copied connection count and may change later, while connections
    // keeps the copied value.
    this.edgesDist = candidateEntry.getConnections();
    this.connections = candidateEntry.getConnections();
  }

  public int getConnections() {
    return connections;
  }

  public EdgeLabel getCandidate() {
    return candidate;
  }
}
