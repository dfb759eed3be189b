/*
 * Stand-in for the side of a node that an edge label of the missing path-search router core of
 * app.labeling sits at; Orientation and the label classes there compare it by identity.
 */
package app.layout;

/**
 * One of the four sides of a node: north, south, east or west.
 */
public class PortSide {
  /** The upper side. */
  public static final PortSide NORTH = new PortSide();

  /** The lower side. */
  public static final PortSide SOUTH = new PortSide();

  /** The right side. */
  public static final PortSide EAST = new PortSide();

  /** The left side. */
  public static final PortSide WEST = new PortSide();

  private PortSide() {
  }

  /** Returns the side this side is mapped to; the stand-in maps every side to itself. */
  public PortSide getMappedSide() {
    return this;
  }
}
