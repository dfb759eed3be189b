/*
 * Orders ClearanceInfo objects by their clearance field in argument order; the package constructor
 * only delegates to the private one.
 */
package app.layout.order2;

import java.util.Comparator;
import app.util.Comparisons;

class FieldComparator implements Comparator {
    private FieldComparator() {
    }

    public int compare(Object o1, Object o2) {
        ClearanceInfo fi0 = (ClearanceInfo) o1;
        ClearanceInfo fi1 = (ClearanceInfo) o2;
        return Comparisons.compare(fi0.clearance, fi1.clearance);
    }

    FieldComparator(DummyHolder token) {
        this();
    }

}
