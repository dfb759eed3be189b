/*
 * Computes the pull on one node from its edges. Each neighbour's share is weighted by edge weight,
 * by how far apart the two nodes' cell ranges lie in the owning PortAssigner's grid map, and by
 * whether the two sit in different layers. overlapDistance measures the cell gap. computeForce
 * turns that gap into an added penalty and a mode, and the mode sets how the force grows with
 * distance. The per-edge forces are summed into the supplied vector, which is cleared first, and
 * that same vector is returned.
 */
package layout.force;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;

final class ForceCalculator implements ClearanceInfo {
  /**
   * Modes: 0 adds no force, 1 uses the offset divided by the penalty, 2 uses distance over penalty
   * squared, and any other value goes through ForceMath.applyExponent.
   */
  private int defaultMode;
  private int crossingMode;
  private int overlapMode;
  /**
   * Multiplier on the penalty for edges whose ends lie in different layers; it applies only when
   * there is no overlap.
   */
  private double crossingFactor;
  /**
   * Penalty added per unit of cell distance between the two nodes.
   */
  private static final int OVERLAP_PENALTY = 100;
  private final PortAssigner outer;

  ForceCalculator(PortAssigner outer) {
    this.outer = outer;
    defaultMode = 2;
    crossingMode = 1;
    overlapMode = 1;
    crossingFactor = 1.0;
  }

  public int getDefaultMode() {
    return defaultMode;
  }

  public void setDefaultMode(int mode) {
    defaultMode = mode;
  }

  public int getCrossingMode() {
    return crossingMode;
  }

  public void setCrossingMode(int mode) {
    crossingMode = mode;
  }

  public int getOverlapMode() {
    return overlapMode;
  }

  public void setOverlapMode(int mode) {
    overlapMode = mode;
  }

  public double getCrossingFactor() {
    return crossingFactor;
  }

  public void setCrossingFactor(double factor) {
    crossingFactor = factor;
  }

  private double overlapDistance(NodeWrapper wrapper1, NodeWrapper wrapper2) {
    boolean flag = Flags.flag;
    // With no cell map there is no grid to measure against, so the pair adds no extra penalty.
    if (GridUtil.getCellMap(PortAssigner.getGridMap(outer)) == null) {
      return 0.0;
    }
    CellRange range1 = PortAssigner.getGridMap(outer).get(wrapper1);
    CellRange range2 = PortAssigner.getGridMap(outer).get(wrapper2);
    if (range1 != null && range2 != null) {
      int i1 = range1.top().index();
      int i2 = range1.bottom().index();
      int j1 = range2.top().index();
      int j2 = range2.bottom().index();
      // Row gap: when one range's top index is at or past the other's bottom index, the gap is the
      // difference plus one. For example, ranges 5..6 and 2..3 give 5 - 3 + 1 = 3, and ranges
      // sharing row 4 give 1. Ranges that interleave give 0.
      int horizontal;
      rows: {
        if (i1 >= j2) {
          horizontal = i1 - j2 + 1;
          if (!flag) {
            break rows;
          }
        }
        if (j1 >= i2) {
          horizontal = j1 - i2 + 1;
          if (flag) {
            horizontal = 0;
          }
        } else {
          horizontal = 0;
        }
      }

      // The same rule applied to the left and right column indices.
      i1 = range1.left().index();
      i2 = range1.right().index();
      j1 = range2.left().index();
      j2 = range2.right().index();
      int vertical;
      columns: {
        if (i1 >= j2) {
          vertical = i1 - j2 + 1;
          if (!flag) {
            break columns;
          }
        }
        if (j1 >= i2) {
          vertical = j1 - i2 + 1;
          if (flag) {
            vertical = 0;
          }
        } else {
          vertical = 0;
        }
      }

      // If either axis is zero the other is returned as it is; otherwise the straight-line
      // combination is used, so 3 and 4 give 5.
      return vertical == 0
          ? horizontal
          : (horizontal == 0 ? vertical : Math.sqrt(horizontal * horizontal + vertical * vertical));
    } else {
      // A node missing from the grid map adds no cell penalty.
      return 0.0;
    }
  }

  public Point3D computeForce(NodeWrapper wrapper1, ExtendedGraphContext layouter, Vector3 result) {
    boolean flag = Flags.flag;
    Node node1 = wrapper1.getNode();
    Point3D position1 = wrapper1.getPosition();
    // Any earlier contents of the vector are discarded here.
    result.reset();
    EdgeCursor cursor = node1.edges();

    while (cursor.ok()) {
      Edge edge = cursor.edge();
      Node node2 = edge.opposite(node1);
      // Self-loops are skipped because the opposite end is the node itself.
      if (node2 != node1) {
        LayerList layer = layouter.getLayers();
        NodeWrapper wrapper2 = layer.get(node2);
        // A block in either direction removes this edge's force entirely.
        if (!PortAssigner.isBlocked(wrapper1, wrapper2) && !PortAssigner.isBlocked(wrapper2, wrapper1)) {
          double penalty = layer.get(edge).weight();
          int mode = defaultMode;
          double overlap = overlapDistance(wrapper1, wrapper2);
          // A positive overlap takes precedence. The crossing check is then skipped, so the
          // crossing factor and crossing mode apply only to pairs in different layers with zero
          // cell distance.
          modeSelection: {
            if (overlap > 0.0) {
              penalty += overlap * OVERLAP_PENALTY;
              mode = overlapMode;
              if (!flag) {
                break modeSelection;
              }
            }
            if (wrapper1.getLayer() != wrapper2.getLayer()) {
              penalty *= crossingFactor;
              mode = crossingMode;
            }
          }

          // Mode 0 turns the edge off.
          if (mode != 0) {
            Point3D position2 = wrapper2.getPosition();
            double dx = position2.getX() - position1.getX();
            double dy = position2.getY() - position1.getY();
            double dz = position2.getZ() - position1.getZ();
            double pointDst = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Nodes less than 0.001 apart have no usable direction, so they add no force.
            if (!(pointDst < 0.001)) {
              // A zero penalty is raised to 0.001 so the divisions below stay finite.
              if (penalty == 0.0) {
                penalty = 0.001;
              }
              double multiplier;
              computed: {
                exponent: {
                  // Mode 2 example: distance 10 and penalty 2 give a multiplier of 10 / 4 = 2.5,
                  // so the force has magnitude 25.
                  switch (mode) {
                    case 1:
                      multiplier = 1.0 / penalty;
                      if (flag) {
                        break;
                      }
                      break computed;
                    case 2:
                      break;
                    default:
                      break exponent;
                  }
                  multiplier = pointDst / (penalty * penalty);
                  if (!flag) {
                    break computed;
                  }
                }
                // Any other mode goes through applyExponent, which is passed the selected mode.
                multiplier = ForceMath.applyExponent(pointDst / penalty, mode) / pointDst;
              }
              // The offset is neighbour minus self, so with a positive multiplier the force points
              // toward the neighbour.
              result.add(dx * multiplier, dy * multiplier, dz * multiplier);
            }
          }
        }
      }
      cursor.next();
      if (flag) {
        break;
      }
    }

    return result;
  }
}
