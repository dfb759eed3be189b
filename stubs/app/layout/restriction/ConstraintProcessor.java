/*
 * Stand-in for the processor of a force-directed layouter's constraints that ConditionalLayouter
 * (which nothing creates) hands to GroupingLayoutWrapper: it does nothing with them.
 */
package app.layout.restriction;

/** Stand-in: the processor of the layout constraints. */
class ConstraintProcessor {
    ConstraintProcessor(Object constraints) {
    }
}
