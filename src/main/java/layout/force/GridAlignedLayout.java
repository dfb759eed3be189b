/*
 * Runs the core layout once for each grid cell of a classified graph, then rebuilds the grid
 * around the results. Each child of the root is mapped to a cell, and every descendant of a group
 * shares its group's cell. A node gets either the fixed cell of its class group or, when alignment
 * is on, the cell that contains its current position. Each distinct cell is added to an
 * AbstractNodePlacer built from that map, followed by a core layout pass and a PortMetrics
 * snapshot. The measured sizes then widen column and row extents, which are summed into new
 * offsets before every snapshot is applied.
 */
package layout.force;

import app.geom.NodeBox;
import app.geom.Point;
import app.graph.ChangeList;
import app.graph.ConstraintCursor;
import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.partition.ClassGroup;
import app.layout.partition.EdgeInfo;
import app.layout.partition.GraphClassifier;
import app.layout.partition.Member;
import app.layout.partition.NodeInfo;
import app.layout.grouping.ConnectivityHelper;
import app.util.AbstractNodePlacer;
import app.util.MapFactory;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class GridAlignedLayout extends AbstractLayoutStage {
  /**
   * When true, a node takes the cell that contains its position; when false, it takes its class
   * group's fixed cell, or the cells at index 0.
   */
  private boolean alignToGrid;

  public GridAlignedLayout(LayoutStage core) {
    super(core);
    alignToGrid = true;
  }

  public boolean isAlignToGrid() {
    return alignToGrid;
  }

  public void setAlignToGrid(boolean alignToGrid) {
    this.alignToGrid = alignToGrid;
  }

  /**
   * The stage can lay out a graph only when it has a delegate that can lay out that graph itself.
   */
  public boolean canLayout(LayoutGraph layoutGraph) {
    LayoutStage core = getDelegate();
    return getDelegate() != null && core.canLayout(layoutGraph);
  }

  /**
   * Box built from the column's position and width and the row's position and height.
   */
  private static NodeBox toRectangle(NodeInfo info, EdgeInfo portInfo) {
    return new NodeBox(info.getPosition(), portInfo.getPosition(), info.getWidth(), portInfo.getHeight());
  }

  /**
   * Returns the first member whose cell box contains the position. If none does, it falls back to
   * the first member, so the collection must not be empty, because iterator().next() throws on an
   * empty one.
   */
  private static NodePort findContainingRegion(Point position, Collection ports) {
    boolean flag = Flags.flag;
    for (Object candidate : ports) {
      while (true) {
        Member port = (Member) candidate;
        if (!toRectangle(port.getNode(), port.getPort()).contains(position)) {
          break;
        }
        candidate = new NodePort(port);
        if (!flag) {
          return (NodePort) candidate;
        }
      }
    }
    return new NodePort((Member) ports.iterator().next());
  }

  /**
   * Half-open range on x. With position 100 and width 50, x = 100 is inside and x = 150 is not.
   */
  private static boolean isInColumn(NodeInfo info, Point point) {
    return point.x >= info.getPosition() && point.x < info.getPosition() + info.getWidth();
  }

  /**
   * Half-open range on y, using the row's height as its length.
   */
  private static boolean isInRow(EdgeInfo info, Point point) {
    return point.y >= info.getPosition() && point.y < info.getPosition() + info.getHeight();
  }

  /**
   * Scans for the first column containing x and the first row containing y. A point outside every
   * column or row keeps the column or row at index 0.
   */
  private static NodePort findCellOf(Point point, GraphClassifier classifier) {
    boolean flag = Flags.flag;
    NodeInfo column = classifier.getNodeInfo(0);
    ConstraintCursor columns = classifier.getNodes().cursor();

    while (columns.ok()) {
      NodeInfo layer = (NodeInfo) columns.value();
      if (isInColumn(layer, point)) {
        column = layer;
        if (!flag) {
          break;
        }
      }
      columns.next();
      if (flag) {
        break;
      }
    }

    EdgeInfo row = classifier.getEdgeInfo(0);
    ConstraintCursor rows = classifier.getEdges().cursor();

    while (rows.ok()) {
      EdgeInfo candidate = (EdgeInfo) rows.value();
      if (isInRow(candidate, point)) {
        row = candidate;
        if (!flag) {
          break;
        }
      }
      rows.next();
      if (flag) {
        break;
      }
    }

    return new NodePort(column, row);
  }

  /**
   * A group node takes the fixed cell of its first child that has a class group, checked in child
   * order. A group with no such child falls through to its own entry.
   */
  private NodePort computeNodeCell(Node node, LayoutGraph graph, GraphClassifier classifier, ConnectivityHelper helper) {
    DataMap classes = graph.getData(GraphClassifier.CLASS_KEY);
    if (helper.isGroupNode(node)) {
      NodeList group = helper.getGroupNodes(node);
      for (NodeCursor children = group.nodes(); children.ok(); children.next()) {
        ClassGroup first = (ClassGroup) classes.get(children.node());
        if (first != null) {
          return new NodePort(first.getMember(), first.getEdge());
        }
      }
    }

    // An aligned class group looks the position up in its own classifier, not in the one passed
    // in.
    ClassGroup group1 = (ClassGroup) classes.get(node);
    if (group1 != null) {
      return this.alignToGrid && group1.isAligned()
          ? findCellOf(graph.getPosition(node), group1.getClassifier())
          : new NodePort(group1.getMember(), group1.getEdge());
    } else {
      return this.alignToGrid
          ? findCellOf(graph.getPosition(node), classifier)
          : new NodePort(classifier.getNodeInfo(0), classifier.getEdgeInfo(0));
    }
  }

  public void doLayout(LayoutGraph graph) {
    boolean flag = Flags.flag;
    GraphClassifier classifier = GraphClassifier.classify(graph);
    // A graph that cannot be classified gets a single plain core layout.
    if (classifier == null) {
      this.doCoreLayout(graph);
      return;
    }
    // portMap records each node's cell. portSet depends on NodePort's value equality to let each
    // distinct cell into ports only once.
    NodeIntMap portMap = MapFactory.create();
    HashSet portSet = new HashSet();
    ChangeList ports = new ChangeList();
    ConnectivityHelper helper = new ConnectivityHelper(graph);
    // Only the root's children are computed; a group's descendants inherit the group's cell in the
    // inner loop.
    NodeCursor rootCursor = helper.getGroupNodes(helper.getRoot()).nodes();

    while (true) {
      if (rootCursor.ok()) {
        Node next = rootCursor.node();
        NodePort nodePort = this.computeNodeCell(next, graph, classifier, helper);
        portMap.put(next, nodePort);
        if (flag) {
          break;
        }

        if (portSet.add(nodePort)) {
          ports.add(nodePort);
        }

        groupMembers: {
          if (helper.isGroupNode(next)) {
            NodeCursor groupCursor = helper.getDescendants(next).nodes();
            do {
              if (!groupCursor.ok()) {
                break;
              }
              portMap.put(groupCursor.node(), nodePort);
              groupCursor.next();
              if (flag) {
                break groupMembers;
              }
            } while (!flag);
          }
          rootCursor.next();
        }
        if (!flag) {
          continue;
        }
      }
      // The helper is disposed only after every root child has been mapped.
      helper.dispose();
      break;
    }

    // One core layout pass runs per distinct cell, and each cell's PortMetrics is taken right
    // after the pass made with that cell added.
    AbstractNodePlacer placer = new AbstractNodePlacer(graph, portMap);
    HashMap portMetrics = new HashMap();
    ConstraintCursor cursor = ports.cursor();

    while (true) {
      if (cursor.ok()) {
        NodePort chunk = (NodePort) cursor.value();
        placer.add(chunk);
        this.doCoreLayout(graph);
        portMetrics.put(chunk, new PortMetrics(chunk, graph));
        cursor.next();
        if (flag) {
          break;
        }
        if (!flag) {
          continue;
        }
      }
      // finish is called once, after every per-cell pass.
      placer.finish();
      break;
    }

    // Extents start from each row's current size and each column's current extent, stored by
    // getIndex, so the indices must lie between 0 and size minus one.
    double[] nodeExtent = new double[classifier.getNodes().size()];
    double[] edgeExtent = new double[classifier.getEdges().size()];

    cursor = classifier.getEdges().cursor();
    while (true) {
      if (cursor.ok()) {
        EdgeInfo row = (EdgeInfo) cursor.value();
        edgeExtent[row.getIndex()] = row.getSize();
        cursor.next();
        if (flag) {
          break;
        }
        if (!flag) {
          continue;
        }
      }
      cursor = classifier.getNodes().cursor();
      break;
    }

    while (true) {
      if (cursor.ok()) {
        NodeInfo column = (NodeInfo) cursor.value();
        nodeExtent[column.getIndex()] = column.getExtent();
        cursor.next();
        if (flag) {
          break;
        }
        if (!flag) {
          continue;
        }
      }
      cursor = ports.cursor();
      break;
    }

    double[] positions;
    while (true) {
      if (cursor.ok()) {
        // Each cell widens its column to at least the node size it measured and its row to at
        // least its edge size; taking the maximum means extents only grow.
        PortMetrics metrics = (PortMetrics) portMetrics.get(cursor.value());
        int nodeIndex = metrics.getNodeIndex();
        nodeExtent[nodeIndex] = Math.max(nodeExtent[nodeIndex], metrics.getNodeSize());
        int edgeIndex = metrics.getEdgeIndex();
        positions = edgeExtent;
        if (flag) {
          break;
        }
        positions[edgeIndex] = Math.max(edgeExtent[edgeIndex], metrics.getEdgeSize());
        cursor.next();
        if (!flag) {
          continue;
        }
      }
      // Column offsets start at 0, and each one is the previous offset plus that column's extent,
      // so extents 30, 50, 20 give positions 0, 30, 80.
      positions = new double[nodeExtent.length];
      break;
    }

    double[] nodePositions = positions;
    int i = 0;
    while (true) {
      if (i < nodeExtent.length - 1) {
        positions = nodePositions;
        if (flag) {
          break;
        }
        positions[i + 1] = nodePositions[i] + nodeExtent[i];
        ++i;
        if (!flag) {
          continue;
        }
      }
      // Row offsets are accumulated the same way from the row extents.
      positions = new double[edgeExtent.length];
      break;
    }

    double[] edgePositions = positions;
    int j = 0;
    while (j < edgeExtent.length - 1) {
      edgePositions[j + 1] = edgePositions[j] + edgeExtent[j];
      ++j;
      if (flag) {
        break;
      }
    }

    // New offsets and extents are written back to the classifier's rows and columns before any
    // metrics are applied.
    cursor = classifier.getEdges().cursor();
    while (true) {
      if (cursor.ok()) {
        EdgeInfo row = (EdgeInfo) cursor.value();
        int index = row.getIndex();
        row.setPosition(edgePositions[index]);
        row.setSize(edgeExtent[index]);
        cursor.next();
        if (flag) {
          break;
        }
        if (!flag) {
          continue;
        }
      }
      cursor = classifier.getNodes().cursor();
      break;
    }

    while (true) {
      if (cursor.ok()) {
        NodeInfo column = (NodeInfo) cursor.value();
        int index = column.getIndex();
        column.setPosition(nodePositions[index]);
        column.setExtent(nodeExtent[index]);
        cursor.next();
        if (flag) {
          break;
        }
        if (!flag) {
          continue;
        }
      }
      cursor = ports.cursor();
      break;
    }

    // Each cell's stored metrics are applied last, in the order of ports.
    while (cursor.ok()) {
      ((PortMetrics) portMetrics.get(cursor.value())).apply();
      cursor.next();
      if (flag) {
        break;
      }
    }
  }
}
