/*
 * Stand-in for the crossing group of the missing path-search router core of app.labeling:
 * candidates of one group count their crossings once; the group is told apart by identity.
 */
package app.labeling;

/** A group of candidates whose crossings count once. */
class CrossingGroup {
}
