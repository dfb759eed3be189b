/*
 * Stand-in for the marker of the missing path-search router core of app.labeling that
 * ConflictHighlighter stores in the obstacle index at fixed port candidates outside their node.
 */
package app.labeling;

/** A highlighted spot, with the element it belongs to (or null). */
class Highlight {
  private final Object owner;

  Highlight(Object owner) {
    this.owner = owner;
  }
}
