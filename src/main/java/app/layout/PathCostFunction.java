package app.layout;

/**
 * Evaluate the costs of a path.
 */
public interface PathCostFunction {
    /**
     * Returns the cost of the path given by pathnodes.
     */
    double cost(BaseEditor pathnodes);

}
