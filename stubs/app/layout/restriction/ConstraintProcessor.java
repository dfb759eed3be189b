/*
 * Stand-in for the processor of a force-directed layouter's constraints that ConditionalLayouter
 * (which nothing creates) hands to GroupingLayoutWrapper: it only holds the constraints.
 */
package app.layout.restriction;

/** Stand-in: holds the layout constraints. */
class ConstraintProcessor {
    private final Object constraints;

    ConstraintProcessor(Object constraints) {
        this.constraints = constraints;
    }
}
