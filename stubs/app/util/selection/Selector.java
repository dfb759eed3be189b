/*
 * Stand-in for the selector interface that core/NodeSelector (package-private, nothing runs it)
 * implements: a pool of nodes handed out one by one by priority. Nothing calls through it, so it
 * declares nothing.
 */
package app.util.selection;

/** Stand-in: a pool of nodes handed out by priority. */
public interface Selector {
}
