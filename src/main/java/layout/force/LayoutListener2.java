/*
 * On each layout run, rebuilds the grouping state on the owning OverlapState and sizes group nodes
 * from their members. It first clears the owner's helper and root cell, and returns early when
 * grouping is off. Otherwise it marks every group node's proxy fixed and links each node below top
 * level to its parent's wrapper. Every root descendant that is a group node and whose wrapper is
 * not fixed then gets a mass from its members' radii and a radius from their bounding box.
 */
package layout.force;

import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.layout.grouping.ConnectivityHelper;

final class LayoutListener2 implements LayoutListener {
    LayoutListener2(OverlapState outer) {
      owner = outer;
    }
    public void onLayout(ExtendedGraphContext layouter, LayoutData data) {
      boolean flag = Flags.flag;
      // Cleared first, so a run with grouping off leaves the owner with no helper or root cell
      // from an earlier run.
      owner.helper = null;
      owner.rootCell = null;
      LayoutGraph g = data.getGraph();
      if (!ConnectivityHelper.isGroupingEnabled(g)) {
        return;
      }
      ConnectivityHelper h = new ConnectivityHelper(g);
      owner.helper = h;
      NodeCursor nodes = g.getNodes();
      while (true) {
        if (nodes.ok()) {
          Node n = nodes.node();
          EdgeLayoutProxy lp = data.proxyOf(n);
          if (flag) {
            break;
          }
          if (h.isGroupNode(n)) {
            lp.setFixed(true);
          }
          // Top-level nodes get no parent link.
          if (h.parentOf(n) != h.getRoot()) {
            lp.setParent(data.wrapperOf(h.parentOf(n)));
          }
          nodes.next();
          if (!flag) {
            continue;
          }
        }
        owner.rootCell = h.getDescendants(h.getRoot());
        break;
      }
      // Half of spacing plus half of padding, so spacing 20 and padding 10 give 15.
      double minDist = layouter.getSpacing() * 0.5 + layouter.getPadding() * 0.5;
      ListCell cell = owner.rootCell.headCell();
      while (cell != null) {
        Node n = (Node) cell.value();
        group:
        {
          if (h.isGroupNode(n) && !data.wrapperOf(n).isFixed()) {
            double averageRadius = 0.0;
            NodeList groupNodes = h.getGroupNodes(n);
            double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
            double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
            double minZ = Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
            ListCell c = groupNodes.firstCell();
            while (c != null) {
              final NodeWrapper wrapper = data.wrapperOf((Node) c.value());
              double r = wrapper.getRadius();
              // Adds 3·r² per member, and the root below divides by member count plus one. For
              // example, two members of radius 10 give sqrt(600 / 3) ≈ 14.1.
              averageRadius += r * r * 3.0;
              final double x = wrapper.getCenterX();
              final double y = wrapper.getCenterY();
              final double z = wrapper.getCenterZ();
              final double rad = wrapper.getRadius();
              minX = Math.min(minX, x - rad); maxX = Math.max(maxX, x + rad);
              minY = Math.min(minY, y - rad); maxY = Math.max(maxY, y + rad);
              minZ = Math.min(minZ, z - rad); maxZ = Math.max(maxZ, z + rad);
              c = c.next();
              if (flag) {
                break group;
              }
              if (flag) {
                break;
              }
            }
            averageRadius = Math.sqrt(averageRadius / (groupNodes.size() + 1));
            averageRadius += minDist * 0.9;
            // For example, averageRadius 20 with 4 members gives sqrt(1600) * 0.5 = 20, plus
            // minDist, and the result is then scaled by 0.9.
            double perNodeMass = averageRadius * averageRadius * groupNodes.size();
            perNodeMass = Math.sqrt(perNodeMass) * 0.5 + minDist;
            EdgeLayoutProxy lp = data.proxyOf(n);
            lp.setMass(perNodeMass * 0.9);
            // radius is half the largest extent of the members' bounding box, at least 50
            final double sx = (maxX - minX) / 2.0;
            final double sy = (maxY - minY) / 2.0;
            final double sz = (maxZ - minZ) / 2.0;
            // A group with no members keeps its initial bounds, so every extent becomes negative
            // infinity and the floor of 50 decides the radius.
            double radius = Math.max(sx, sy);
            radius = Math.max(radius, sz);
            lp.setRadius(Math.max(50.0, radius));
          }

          cell = cell.following();
        }
        if (flag) {
          break;
        }
      }
    }

    /**
     * OverlapState whose helper and rootCell fields this listener overwrites on every run.
     */
    private final OverlapState owner;
  }
