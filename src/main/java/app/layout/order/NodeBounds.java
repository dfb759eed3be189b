package app.layout.order;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * A data object holding a list of nodes together with a bounding rectangle.
 */
final class NodeBounds {
  /**
   * Public mutable fields with no copying, so callers share whatever list and rectangle they
   * assign.
   */
  public Rectangle2D bounds;
  public List nodes;
}
