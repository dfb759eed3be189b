/*
 * Stand-in for the listener of the missing path-search router core of app.labeling that is told
 * when a candidate path changes; nothing tells it, so it declares nothing.
 */
package app.labeling;

/** Told when a candidate path of a labeling changes. */
interface PathListener {
}
