/*
 * Stand-in for the spatial index of the missing path-search router core of app.labeling: a plain
 * list of boxes with their data, searched one by one.
 */
package app.labeling;

import app.geom.NodeBox;

import java.util.ArrayList;
import java.util.List;

/** Boxes with data, looked up by the boxes they touch. */
class ObstacleIndex {
  private final List entries = new ArrayList();

  void add(NodeBox box, Object data) {
    entries.add(new IndexEntry(box, data));
  }

  /** Returns the entries whose boxes touch the lane's box. */
  List getEntries(LaneSource lane) {
    List result = new ArrayList();
    for (int i = 0; i < entries.size(); i++) {
      IndexEntry entry = (IndexEntry) entries.get(i);
      if (NodeBox.intersects(entry.getBox(), lane.getBounds())) {
        result.add(entry);
      }
    }
    return result;
  }

  /** Returns the data of the entries whose boxes touch the box. */
  List getIntersecting(NodeBox box) {
    List result = new ArrayList();
    for (int i = 0; i < entries.size(); i++) {
      IndexEntry entry = (IndexEntry) entries.get(i);
      if (NodeBox.intersects(entry.getBox(), box)) {
        result.add(entry.getData());
      }
    }
    return result;
  }

  /** Returns the nodes whose obstacle boxes hold the whole lane. */
  List getIncidentNodes(LaneSource lane) {
    List result = new ArrayList();
    for (int i = 0; i < entries.size(); i++) {
      IndexEntry entry = (IndexEntry) entries.get(i);
      NodeBox b = entry.getBox();
      if (entry.getData() instanceof NodeObstacle
          && b.getX() <= lane.getMinX() && b.getY() <= lane.getMinY()
          && b.getX() + b.getWidth() >= lane.getMaxX() && b.getY() + b.getHeight() >= lane.getMaxY()) {
        result.add(NodeObstacle.getNode((NodeObstacle) entry.getData()));
      }
    }
    return result;
  }
}
