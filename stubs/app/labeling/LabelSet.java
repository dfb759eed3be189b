/*
 * Stand-in for the labels of an edge as the missing path-search router core of app.labeling keeps
 * them: the labels, those already assigned, and their boxes. The flags of the accessors are not
 * used by the stand-in.
 */
package app.labeling;

import app.geom.NodeBox;
import app.layout.EdgeLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The labels of one edge. */
class LabelSet {
  private final List labels = new ArrayList();
  private final List assigned = new ArrayList();
  private final HashMap boxes = new HashMap();

  List getLabels(boolean flag) { return labels; }

  List getAssignedLabels(boolean flag) { return assigned; }

  NodeBox getLabelBox(EdgeLabel label, boolean flag) { return (NodeBox) boxes.get(label); }

  /** Returns the labels whose boxes touch the box spanned by the two lanes. */
  List getLabelsBetween(LaneSource from, LaneSource to, BendSet bends, boolean flag) {
    double minX = Math.min(from.getMinX(), to.getMinX());
    double minY = Math.min(from.getMinY(), to.getMinY());
    NodeBox span = new NodeBox(minX, minY, Math.max(from.getMaxX(), to.getMaxX()) - minX,
        Math.max(from.getMaxY(), to.getMaxY()) - minY);
    List result = new ArrayList();
    for (int i = 0; i < labels.size(); i++) {
      NodeBox box = (NodeBox) boxes.get(labels.get(i));
      if (box != null && box.intersects(span)) {
        result.add(labels.get(i));
      }
    }
    return result;
  }
}
