/*
 * Stand-in for the listener of the missing path-search router core of app.labeling that is told
 * when a candidate path changes.
 */
package app.labeling;

/** Told when a candidate path of a labeling changes. */
interface PathListener {
  void pathChanged(CandidatePath path, EdgeLabeling labeling, byte event);
}
