package app.labeling;

import app.layout.EdgeLabel;
import app.layout.EdgeSide;
import app.layout.PortSide;

/**
 * The possible orientations: above, below, left of and right of.
 */
public class Orientation {
  /**
   * The constructor is private, so only these four instances exist and comparing them with == is
   * enough.
   */
  public static final Orientation ABOVE = new Orientation();

  public static final Orientation BELOW = new Orientation();

  public static final Orientation LEFT_OF = new Orientation();

  public static final Orientation RIGHT_OF = new Orientation();

  private Orientation() { }

  /**
   * Converts a port side to its orientation.
   */
  public static Orientation fromPosition(PortSide p) {
    // Any other side, including null, yields null.
    if (PortSide.NORTH == p)  { return ABOVE;    }
    if (PortSide.SOUTH == p) { return BELOW;    }
    if (PortSide.EAST == p) { return RIGHT_OF; }
    if (PortSide.WEST == p) { return LEFT_OF;  }
    else               { return null;     }
  }

  /**
   * Converts the mapped side of the given port side to its orientation.
   */
  public static Orientation fromLabelPosition(PortSide p) {
    // p must not be null, since its mapped side is read before the conversion.
    return fromPosition(p.getMappedSide());
  }

  /**
   * Converts an edge side to its orientation.
   */
  public static Orientation fromQuery(EdgeSide query) {
    // The tests run in the order north, south, west, east, and the first match wins.
    if (query.isNorth())  { return ABOVE;    }
    if (query.isSouth()) { return BELOW;    }
    if (query.isWest())  { return LEFT_OF;  }
    if (query.isEast()) { return RIGHT_OF; }
    else              { return null;     }
  }

  /**
   * Returns the orientation of the port constraint of the given candidate.
   */
  public static Orientation fromAnchor(EdgeLabel anchor) {
    return fromQuery(anchor.getPortConstraint());
  }

  /**
   * Returns the orientation opposite to this one.
   */
  public Orientation opposite() {
    if (this == ABOVE)    return BELOW;
    if (this == BELOW)    return ABOVE;
    if (this == RIGHT_OF) return LEFT_OF;
    if (this == LEFT_OF)  return RIGHT_OF;
    return null;
  }

}
