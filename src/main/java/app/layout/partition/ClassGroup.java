/*
 * Records the grid cells of one node as Member objects, each pairing a column and a row that are
 * fetched from the GraphClassifier when the cell is added. It also keeps two flags, marked and
 * aligned, for other layout code to set and read. The first cell added is the one that getMember
 * and getEdge report.
 */
package app.layout.partition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The cells of a partition grid that a node is assigned to, registered for the node under
 * {@link GraphClassifier#GROUP_KEY}.
 */
public class ClassGroup {
  private final GraphClassifier classifier;
  /**
   * Never empty, because the constructor always adds a first cell; that is why the first-cell
   * getters can read index 0.
   */
  private final List members = new ArrayList();
  private boolean marked;
  private boolean aligned;

  /** Creates an assignment to the cell of the given column and row of the grid. */
  public ClassGroup(GraphClassifier classifier, int column, int row) {
    this.classifier = classifier;
    add(column, row);
  }

  /** Adds the cell of the given column and row. */
  public void add(int column, int row) {
    // The column and row objects are looked up now, so the member holds those objects rather than
    // the indices. Adding the same cell twice keeps two members.
    members.add(new Member(classifier.getNodeInfo(column), classifier.getEdgeInfo(row)));
  }

  /** Returns the grid. */
  public GraphClassifier getClassifier() { return classifier; }

  /** Returns the cells, as {@link Member}s. */
  public Collection getMembers() { return members; }

  /** Returns the column of the first cell. */
  public NodeInfo getMember() { return ((Member) members.get(0)).getNode(); }

  /** Returns the row of the first cell. */
  public EdgeInfo getEdge() { return ((Member) members.get(0)).getPort(); }

  /** Returns whether the node is marked: a marked group node is left out while edges are routed. */
  public boolean isMarked() { return marked; }

  /** Sets whether the node is marked. */
  public void setMarked(boolean marked) { this.marked = marked; }

  /** Returns whether the cell of the node follows from its position instead of the assignment. */
  public boolean isAligned() { return aligned; }

  /** Sets whether the cell of the node follows from its position. */
  public void setAligned(boolean aligned) { this.aligned = aligned; }
}
