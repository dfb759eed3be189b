/*
 * Stand-in for the owner of DescendingValueComparator: the values it sorts by.
 */
package app.layout.circular;

import app.graph.DataMap;

/** Holds the values DescendingValueComparator sorts by. */
class AngleContext {
    /** The value of each element. */
    DataMap values;
}
