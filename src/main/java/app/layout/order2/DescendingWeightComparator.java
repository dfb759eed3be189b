/*
 * Orders CellInfo objects by weight with the argument order reversed, comparing cell2's weight
 * against cell1's; arguments of any other type make compare throw ClassCastException.
 */
package app.layout.order2;

import java.util.Comparator;
import app.util.Comparisons;

class DescendingWeightComparator implements Comparator {
    private final ShapeSet shapeSet;

    private DescendingWeightComparator( ShapeSet shapeSet) {
        this.shapeSet = shapeSet;
    }

    public int compare(Object o1, Object o2) {
        CellInfo cell1 = (CellInfo) o1;
        CellInfo cell2 = (CellInfo) o2;
        return Comparisons.compare(cell2.getWeight(), cell1.getWeight());
    }

    DescendingWeightComparator( ShapeSet shapeSet,  EmptyHelper helper) {
        this(shapeSet);
    }

}
