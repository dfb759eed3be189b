/*
 * Stand-in for the path handed to CostBase penalties by the missing path-search router core of
 * app.labeling; CrossingPenalty reads nothing from it.
 */
package app.labeling;

/** The path that a cost is applied to. */
class PenaltyContext {
}
