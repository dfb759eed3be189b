/*
 * Stand-in for the base of the penalties of the missing path-search router core of app.labeling:
 * it keeps the context and the current labeling, scores each candidate through computePenalty and
 * logs nothing.
 */
package app.labeling;

/** A cost that the path search adds to candidate paths. */
class PenaltyBase {
  private RouterContext context;
  private EdgeLabeling labeling;

  /** Keeps the context of the routing. */
  protected void init(RouterContext context) {
    this.context = context;
  }

  /** Forgets the current labeling. */
  protected void reset() {
    labeling = null;
  }

  /** Keeps the labeling that is about to start. */
  protected void prepareLabeling(EdgeLabeling labeling) {
    this.labeling = labeling;
  }

  /** Keeps the labeling that starts. */
  protected void startLabeling(EdgeLabeling labeling) {
    this.labeling = labeling;
  }

  /** Called when the labeling is done; the base does nothing. */
  protected void finishLabeling(EdgeLabeling labeling) {
  }

  /** Called when the labeling is given up; the base does nothing. */
  protected void cancelLabeling(EdgeLabeling labeling) {
  }

  RouterContext getContext() { return context; }

  EdgeLabeling getLabeling() { return labeling; }

  /** Sets each candidate's penalty to its {@link #computePenalty} value. */
  void computePenalties(CandidatePath path, LaneSource lane, BendSet[] bends, EdgeCandidate[] candidates,
      double[] penalties, double[] contributions) {
    for (int i = 0; i < penalties.length; i++) {
      penalties[i] = computePenalty(path, lane, bends[i], candidates[i], penalties[i]);
    }
  }

  /** Returns the penalty of one candidate; the base adds none. */
  protected double computePenalty(CandidatePath path, LaneSource lane, BendSet bends, EdgeCandidate candidate,
      double penalty) {
    return 0;
  }

  /** Logs the penalty of one candidate; the stand-in logs nothing. */
  void logPenalty(String name, double value, boolean always) {
  }

  /** Logs the penalty of all candidates; the stand-in logs nothing. */
  void logPenalties(String name, double value, boolean always) {
  }
}
