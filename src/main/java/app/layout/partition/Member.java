/*
 * Pairs one column with one row as a cell whose parts never change. getNode and getClassInfo both
 * return the column, and getPort returns the row.
 */
package app.layout.partition;

/**
 * A cell of a partition grid: one column and one row.
 */
public class Member {
  private final NodeInfo column;
  private final EdgeInfo row;

  /** Creates the cell of the column and the row. */
  public Member(NodeInfo column, EdgeInfo row) {
    this.column = column;
    this.row = row;
  }

  /** Returns the column of the cell. */
  public NodeInfo getNode() { return column; }

  /** Returns the row of the cell. */
  public EdgeInfo getPort() { return row; }

  /** Same as {@link #getNode()}. */
  public NodeInfo getClassInfo() { return getNode(); }
}
