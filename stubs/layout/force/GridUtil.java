/*
 * Stand-in for the partition grid helper that ForceCalculator reads.
 */
package layout.force;

import java.util.Map;

/** Partition grid helper. */
final class GridUtil {
    /** Returns the cell map, or null when it holds no cell range. */
    static Map getCellMap(Map gridMap) {
        return gridMap == null || gridMap.isEmpty() ? null : gridMap;
    }
}
