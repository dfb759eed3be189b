// Stand-in: the flag map that the package-private FixedGroupPlacer (which nothing creates) uses
// when the graph has none; it flags no node.
package app.layout.grouping;

import app.util.DoubleProvider;

/**
 * The flag map used when the graph has none: it answers false for every node.
 */
class ChangeEvent extends DoubleProvider {
    /** Creates the map for the given owner. */
    ChangeEvent(Object owner) {
    }

    public boolean getBool(Object key) {
        return false;
    }
}
