/*
 * Stand-in for a lane (a cell of the partition of the free space) of the missing path-search
 * router core of app.labeling: its box, the properties the obstacle collectors store at it, the
 * spatial index of all lanes, its label sweep and the crossings of its segment.
 * Nothing in the build creates one, so its fields keep their default values.
 */
package app.labeling;

import app.geom.NodeBox;
import app.graph.ChangeList;

import java.util.HashMap;

/** A lane of the router: a box with properties. */
class LaneSource {
  private NodeBox bounds;
  private ObstacleIndex spatialIndex;
  private final HashMap properties = new HashMap();
  private final ChangeList crossings = new ChangeList();
  private LabelSweep sweep;

  Object get(Object key) { return properties.get(key); }

  void set(Object key, Object value) { properties.put(key, value); }

  /** Same as {@link #get(Object)}. */
  Object getData(Object key) { return get(key); }

  /** Same as {@link #get(Object)}. */
  Object getProperty(Object key) { return get(key); }

  NodeBox getBounds() { return bounds; }

  double getMinX() { return bounds.getX(); }

  double getMinY() { return bounds.getY(); }

  double getMaxX() { return bounds.getX() + bounds.getWidth(); }

  double getMaxY() { return bounds.getY() + bounds.getHeight(); }

  double getWidth() { return bounds.getWidth(); }

  double getHeight() { return bounds.getHeight(); }

  /** Returns the index that holds all lanes by their boxes. */
  ObstacleIndex getSpatialIndex() { return spatialIndex; }

  /** Returns the label sweep of this lane, made on first use without spacing and grid. */
  LabelSweep getSweep() {
    if (sweep == null) {
      sweep = new LabelSweep(this, 0, null);
    }
    return sweep;
  }

  /** Returns the segment of this lane: the lane itself. */
  LaneSource getSegment() { return this; }

  /** Returns the edge candidates that cross this lane's segment. */
  ChangeList getCrossings() { return crossings; }
}
