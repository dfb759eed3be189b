/*
 * Holds one label's placement candidates. candidates is the live list a strategy may shrink;
 * members is a separate list made from it at construction, so the full set stays known. placed
 * records whether a candidate was selected, either through setPlaced or by applyDefault.
 */
package app.optimize.coloring;

import app.graph.ChangeList;
import app.layout.BaseEditor;

/**
 * The placement candidates of one label; one of them is selected.
 */
public class Component2 {
  private final ChangeList candidates;
  private final ChangeList members;
  private boolean placed;

  /** Creates the component of the candidates. */
  public Component2(ChangeList candidates) {
    // The list is stored as given, not copied, so a strategy that changes candidates changes the
    // caller's list.
    this.candidates = candidates;
    // A separate list, so removing entries from candidates does not shrink members.
    this.members = new ChangeList(candidates);
  }

  /** Returns the candidates still in the running. */
  public ChangeList getCandidates() { return candidates; }

  /** Returns the candidates the component was made with, however many are still in the running. */
  public ChangeList getMembers() { return members; }

  /** Returns whether a candidate was selected. */
  public boolean isPlaced() { return placed; }

  /** Sets whether a candidate was selected. */
  public void setPlaced(boolean placed) { this.placed = placed; }

  /** Selects the first candidate, if there is one. */
  public void applyDefault() {
    // With no candidates left nothing is selected and placed keeps its value.
    if (!candidates.isEmpty()) {
      ((BaseEditor) candidates.first()).select();
      placed = true;
    }
  }
}
