/*
 * Runs its delegate first, then lays out the contents of restricted group nodes again inside their
 * insets. It maps every other node to its nearest restricted ancestor, or to the root, in the
 * graph's port map, and collects each restricted group node once. For each such group it adds the
 * group to an AbstractNodePlacer, shrinks the group's box by its insets and calls
 * CellPlacer.layoutCell on that box. Nodes not marked in the restriction host data are buffered
 * before that call and flushed after it. Finally the placer is finished, the map is stored back on
 * the graph and the helper is disposed.
 */
package layout.force;

import app.geom.NodeBox2;
import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.ConnectivityHelper;
import app.layout.grouping.GroupingKeys;
import app.layout.restriction.RestrictionHost;
import app.layout.placement.CellPlacer;
import app.util.AbstractNodePlacer;
import app.util.NodeBuffer;
import java.util.HashSet;

class NodeGroupLayout extends AbstractLayoutStage {
  public NodeGroupLayout(LayoutStage core) {
    super(core);
  }

  public NodeGroupLayout() {
  }

  /**
   * Accepts any graph, with or without a delegate.
   */
  public boolean canLayout(LayoutGraph graph) {
    return true;
  }

  public void doLayout(LayoutGraph graph) {
    boolean flag = Flags.flag;
    // Without a delegate, only the group pass runs.
    if (this.getDelegate() != null) {
      this.getDelegate().doLayout(graph);
    }

    DataMap groupingData = graph.getData(GroupingKeys.groupInsetsKey);
    DataMap restricted = graph.getData(LayoutKeys.RESTRICTED_KEY);
    // Only runs when hasGroups reports groups and restriction data is present.
    if (ConnectivityHelper.hasGroups(graph) && restricted != null) {
      // Insets of 5 on each side apply unless the group's entry in the insets data converts to a
      // non-null box.
      NodeBox2 defaultInsets = new NodeBox2(5.0, 5.0, 5.0, 5.0);
      ConnectivityHelper helper = new ConnectivityHelper(graph);
      NodeIntMap portMap = graph.getPortMap();
      HashSet groups = new HashSet();
      NodeList nodeList = new NodeList();
      NodeCursor nc = graph.getNodes();

      while (true) {
        boolean more = nc.ok();
        assign:
        while (true) {
          if (more) {
            Node node = nc.node();
            mapping: {
              // Restricted group nodes are recorded once and skip the ancestor walk, so this loop
              // never gives them a portMap entry.
              if (helper.isGroupNode(node) && restricted.getBool(node)) {
                if (!groups.add(node)) {
                  break mapping;
                }
                nodeList.add(node);
                if (!flag) {
                  break mapping;
                }
              }

              // walk up to the nearest restricted ancestor (or the root)
              Node parent = helper.parentOf(node);
              while (parent != helper.getRoot()) {
                more = restricted.getBool(parent);
                if (flag) {
                  continue assign;
                }
                if (more) {
                  break;
                }
                parent = helper.parentOf(parent);
                if (flag) {
                  break;
                }
              }
              portMap.put(node, parent);
            }

            nc.next();
            if (!flag) {
              break;
            }
          }

          // Created even when no restricted group was found, in which case it is just finished and
          // the map stored.
          AbstractNodePlacer placer = new AbstractNodePlacer(graph, portMap);
          NodeCursor groupStage = nodeList.nodes();

          while (true) {
            boolean hasGroup = groupStage.ok();
            place:
            while (true) {
              if (hasGroup) {
                Node group = groupStage.node();
                placer.add(group);
                NodeBox2 rect = defaultInsets;
                if (flag) {
                  return;
                }

                if (groupingData != null) {
                  NodeBox2 groupInsets = NodeBox2.from(groupingData.get(group));
                  if (groupInsets != null) {
                    rect = groupInsets;
                  }
                }

                // Inner box: the corner moves in by the left and top insets and the size shrinks
                // by both sides, so a 200-wide group at x 0 with insets of 5 gives x 5 and width
                // 190.
                double extx1 = graph.getX(group) + rect.left;
                double exty1 = graph.getY(group) + rect.top;
                double extw1 = graph.getWidth(group) - rect.left - rect.right;
                double exth1 = graph.getHeight(group) - rect.top - rect.bottom;
                NodeBuffer buffer = new NodeBuffer(graph);
                DataMap restrictedHosts = graph.getData(RestrictionHost.restrictedKey);
                // Without restriction host data, nothing is buffered or flushed around the cell
                // layout.
                if (restrictedHosts != null) {
                  NodeCursor innerCursor = graph.getNodes();
                  do {
                    if (!innerCursor.ok()) {
                      break;
                    }
                    Node innerNode = innerCursor.node();
                    hasGroup = restrictedHosts.getBool(innerNode);
                    if (flag) {
                      continue place;
                    }
                    if (!hasGroup) {
                      buffer.add(innerNode);
                    }
                    innerCursor.next();
                  } while (!flag);
                }

                // layoutCell receives the whole graph plus the inner box of the current group.
                CellPlacer.layoutCell(graph, extx1, exty1, extw1, exth1);
                if (restrictedHosts != null) {
                  buffer.flush();
                }

                groupStage.next();
                if (!flag) {
                  break;
                }
              }

              // Reached only once groupStage is exhausted, so finishing, storing and disposing
              // each happen once.
              placer.finish();
              // Stores the map, which now holds each node's restricted ancestor or the root.
              graph.setPortMap(portMap);
              helper.dispose();
              return;
            }
          }
        }
      }
    }
  }
}
