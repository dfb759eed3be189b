/*
 * Owns the column and row lists of a partition grid and hands out NodeInfo and EdgeInfo objects
 * whose indices equal their list positions. A graph finds its grid through the static classify,
 * which reads the data map under classifierKey using the graph itself as the lookup key. Nodes
 * reach their cells through ClassGroup data under GROUP_KEY; CLASS_GROUP_KEY and CLASS_KEY are
 * that same object, so data stored under one is found under all three.
 */
package app.layout.partition;

import app.graph.ChangeList;
import app.graph.DataMap;
import app.layout.LayoutGraph;

/**
 * A partition grid: columns ({@link NodeInfo}) and rows ({@link EdgeInfo}). A graph has one when
 * the map under {@link #classifierKey} gives it for the graph; the cells of its nodes are the
 * {@link ClassGroup}s under {@link #GROUP_KEY}.
 */
public class GraphClassifier {
  /** Key of the graph data that gives the grid for the graph itself. */
  public static final Object classifierKey = "app.layout.partition.GraphClassifier.classifierKey";

  /** Key of the node data that gives the {@link ClassGroup} of a node. */
  public static final Object GROUP_KEY = "app.layout.partition.GraphClassifier.GROUP_KEY";

  /** Same as {@link #GROUP_KEY}. */
  public static final Object CLASS_GROUP_KEY = GROUP_KEY;

  /** Same as {@link #GROUP_KEY}. */
  public static final Object CLASS_KEY = GROUP_KEY;

  /**
   * Only ever appended to, so an index once handed out keeps matching the list position that
   * getNodeInfo and getEdgeInfo read.
   */
  private final ChangeList columns = new ChangeList();
  private final ChangeList rows = new ChangeList();

  /** Creates a grid without columns and rows. */
  public GraphClassifier() {
  }

  /** Returns the grid registered for the graph, or null. */
  public static GraphClassifier classify(LayoutGraph graph) {
    DataMap map = graph.getDataMap(classifierKey);
    // A graph without the map gives null. Otherwise the map's value for the graph is cast, so a
    // non-null value of another type throws ClassCastException.
    return map == null ? null : (GraphClassifier) map.get(graph);
  }

  /** Same as {@link #classify(LayoutGraph)}. */
  public static GraphClassifier get(LayoutGraph graph) { return classify(graph); }

  /** Appends a column with the given left border and width, and returns it. */
  public NodeInfo addColumn(double x, double width) {
    // The size before appending becomes the index; with two columns already present, the new
    // column gets index 2.
    NodeInfo column = new NodeInfo(columns.size(), x, width);
    columns.add(column);
    return column;
  }

  /** Appends a row with the given upper border and height, and returns it. */
  public EdgeInfo addRow(double y, double height) {
    // Rows get their indices the same way as columns, counted separately.
    EdgeInfo row = new EdgeInfo(rows.size(), y, height);
    rows.add(row);
    return row;
  }

  /** Returns the columns, from left to right. */
  public ChangeList getNodeClasses() { return columns; }

  /** Returns the rows, from top to bottom. */
  public ChangeList getEdgeClasses() { return rows; }

  /** Same as {@link #getNodeClasses()}. */
  public ChangeList getNodes() { return getNodeClasses(); }

  /** Same as {@link #getNodeClasses()}. */
  public ChangeList getGroups() { return getNodeClasses(); }

  /** Same as {@link #getNodeClasses()}. */
  public ChangeList getClasses() { return getNodeClasses(); }

  /** Same as {@link #getEdgeClasses()}. */
  public ChangeList getEdges() { return getEdgeClasses(); }

  /** Returns the column with the given index. */
  public NodeInfo getNodeInfo(int index) { return (NodeInfo) columns.get(index); }

  /** Returns the row with the given index. */
  public EdgeInfo getEdgeInfo(int index) { return (EdgeInfo) rows.get(index); }
}
