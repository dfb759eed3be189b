/*
 * Stand-in for the tracker of the missing path-search router core of app.labeling that follows
 * an edge of a group of parallel edges along its routing; nothing reads from it.
 */
package app.labeling;

/** Follows the routing of one edge of a group. */
class GroupTracker {
}
