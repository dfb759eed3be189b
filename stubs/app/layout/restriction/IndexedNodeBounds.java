// Stand-in: the indexed box that the package-private OrthogonalCostCalculator (reached only from
// the stand-in NodeGeometryData) hands to the intersection search.
package app.layout.restriction;

import app.geom.BoundedItem;
import app.geom.NodeBox;

/**
 * The box of the node with the given index, as the overlap search sees it.
 */
class IndexedNodeBounds implements BoundedItem {
    final int index;
    NodeBox bounds;

    IndexedNodeBounds(int index, NodeBox bounds) {
        this.index = index;
        this.bounds = bounds;
    }

    public NodeBox getBounds() {
        return bounds;
    }
}
