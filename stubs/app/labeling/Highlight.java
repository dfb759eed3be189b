/*
 * Stand-in for the marker of the missing path-search router core of app.labeling that
 * ConflictHighlighter stores in the obstacle index at fixed port candidates outside their node.
 */
package app.labeling;

/** A highlighted spot; the element it belongs to is not kept. */
class Highlight {
  Highlight(Object owner) {
  }
}
