/*
 * Sorts objects by the double stored for them in the context's values map, largest first, so
 * values 3, 7 and 5 sort as 7, 5, 3; equal values compare as 0.
 */
package app.layout.circular;

import java.util.Comparator;

class DescendingValueComparator implements Comparator {

    private final AngleContext context;

    DescendingValueComparator(AngleContext context) {
        this.context = context;
    }

    public int compare(Object o, Object o1) {
        double p1 = context.values.getDouble(o);
        double p2 = context.values.getDouble(o1);
        if (p1 > p2) {
            return -1;
        } else if (p1 < p2) {
            return 1;
        } else {
            return 0;
        }
    }
}
