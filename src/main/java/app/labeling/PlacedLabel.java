package app.labeling;

import app.graph.Edge;
import app.layout.PortSide;

/**
 * A label that additionally knows the node it belongs to.
 */
public class PlacedLabel extends AbstractLabel {

  private final LaneSource node;

  /**
   * Creates a label for the given edge that belongs to the given node.
   */
  public PlacedLabel(Edge ofEdge, int index, PortSide orientation,
      Bounds overall, Bounds box, Bounds text, LaneSource n) {
    super(ofEdge, index, orientation, overall, box, text);

    // The node is fixed at construction. getPosition only delegates to the superclass.
    this.node = n;
  }

  /**
   * Returns the {@link PortSide} of this label.
   */
  public PortSide getPosition() {
    return super.getPosition();
  }

  /**
   * Returns the node this label belongs to.
   */
  public LaneSource getNode() {
    return node;
  }

}
