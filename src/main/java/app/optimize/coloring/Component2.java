package app.optimize.coloring;

import app.graph.ChangeList;
import app.layout.BaseEditor;

/**
 * The placement candidates of one label; one of them is selected.
 */
public class Component2 {
  private final ChangeList candidates;
  private boolean placed;

  /** Creates the component of the candidates. */
  public Component2(ChangeList candidates) {
    this.candidates = candidates;
  }

  /** Returns the candidates still in the running. */
  public ChangeList getCandidates() { return candidates; }

  /** Same as {@link #getCandidates()}. */
  public ChangeList getMembers() { return getCandidates(); }

  /** Returns whether a candidate was selected. */
  public boolean isPlaced() { return placed; }

  /** Sets whether a candidate was selected. */
  public void setPlaced(boolean placed) { this.placed = placed; }

  /** Selects the first candidate, if there is one. */
  public void applyDefault() {
    if (!candidates.isEmpty()) {
      ((BaseEditor) candidates.first()).select();
      placed = true;
    }
  }
}
