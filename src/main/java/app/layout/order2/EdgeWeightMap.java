/*
 * Integer provider for edge weights: with multiplier 3, an edge flagged in isEdgeConstraintMap
 * weighs 1, one flagged only in the owner's constraint map weighs 3, and any other edge weighs 9.
 */
package app.layout.order2;

import app.graph.EdgeMap;
import app.util.DoubleProvider;

/**
 * Adapter that maps edges to weights.
 */
class EdgeWeightMap extends DoubleProvider {
    private final int multiplier;
    private final EdgeMap isEdgeConstraintMap;
    private final EdgeConstraintSet owner;

    EdgeWeightMap(EdgeConstraintSet owner, EdgeMap isEdgeConstraintMap, int multiplier) {
        this.owner = owner;
        this.isEdgeConstraintMap = isEdgeConstraintMap;
        this.multiplier = multiplier;
    }

    /**
     * Returns the weight of the given edge.
     */
    public int getInt(Object dataHolder) {
        return isEdgeConstraintMap.getBool(dataHolder) ? 1 : EdgeConstraintSet.getConstraints(owner).getBool(dataHolder) ? multiplier : multiplier * multiplier;
    }
}
