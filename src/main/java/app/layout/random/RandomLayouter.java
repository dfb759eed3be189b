package app.layout.random;

import app.layout.DelegatingLayouter;
import app.layout.LabelBoundsChecker;
import app.layout.LayoutGraph;
import app.layout.MultiStageLayouter;
import app.layout.grouping.GroupingLayoutWrapper;

import app.geom.Point;
import app.graph.NodeCursor;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Random;

/**
 * A layouter that simply places nodes on random positions within a bounding
 * box. By default, the bounding box is 500x500 at position (0,0). The user can
 * adapt this by calling {@link #setBounds(Rectangle)}.
 */
public class RandomLayouter extends MultiStageLayouter {

  /** Layout bounds. */
  private Rectangle bounds = new Rectangle(0, 0, 500, 500);

  /** Seed for random number generator. */
  private long seed;

  /**
   * Create a default random layouter.
   */
  public RandomLayouter() {
    setLabelPlacingEnabled(false);
    // The seed comes from the clock, so each new instance gives a different layout until setSeed
    // is called.
    seed = System.currentTimeMillis();

    // Disable grouping if installed
    DelegatingLayouter post = getPostprocessor();
    // Only a GroupingLayoutWrapper postprocessor is switched off; any other postprocessor runs
    // unchanged.
    if (post instanceof GroupingLayoutWrapper) {
      ((GroupingLayoutWrapper) post).setEnabled(false);
    }
  }

  /**
   * Set the layout bounds for the layouter.
   *
   * @param   bounds for the layout placement.
   */
  public void setBounds(final Rectangle bounds) {
    // Null is rejected so that doLayoutCore can always read the bounds. The rectangle is kept, not
    // copied, so later changes to it affect the next layout.
    if (bounds == null) {
      throw new IllegalArgumentException("null");
    }
    this.bounds = bounds;
  }

  /**
   * Return the current layout bounds of the layouter.
   *
   * @return  the bounds set.
   */
  public Rectangle getBounds() {
    return bounds;
  }

  /**
   * The random layout supports all graphs.
   *
   * @param graph  the graph that must be laid out.
   * @return       true, always.
   */
  public boolean canLayoutCore(final LayoutGraph graph) {
    return true;
  }

  /**
   * Performs the core of the layout.
   *
   * @param graph  the graph to process.
   */
  public void doLayoutCore(final LayoutGraph graph) {
    LabelBoundsChecker.prepare(graph);
    // These hold the largest node width and height. Both stay 0 for an empty graph, and then the
    // placing loop does nothing.
    double maxWidth = 0;
    double maxHeight = 0;
    NodeCursor nodes = graph.nodes();
    for (; nodes.valid(); nodes.next()) {
      maxWidth = Math.max(maxWidth, graph.getWidth(nodes.node()));
      maxHeight = Math.max(maxHeight, graph.getHeight(nodes.node()));
    }

    // The frame that holds the node centres shrinks the bounds by the largest node size, offset by
    // half of it, so every node lies inside the bounds. For example,
    // bounds (0,0,500,500) and a largest node of 40x20 give a frame at (20,10) of size 460x480.
    Rectangle2D frame = new Rectangle2D.Double();
    frame.setFrame(bounds.x + (maxWidth / 2), bounds.y + (maxHeight / 2),
                   bounds.width - maxWidth, bounds.height - maxHeight);
    // A fresh generator is built on each run. So the same seed and the same node order always give
    // the same positions.
    Random rnd = new Random(seed);

    for (nodes = graph.nodes(); nodes.valid(); nodes.next()) {
      Point p = new Point((rnd.nextDouble() * frame.getWidth()) + frame.getX(),
        (rnd.nextDouble() * frame.getHeight()) + frame.getY());
      graph.setCenter(nodes.node(), p);
    }
  }

  /**
   * Returns the seed for the uniform random number generator, used in this
   * layout.
   *
   * @return the seed
   */
  public long getSeed() {
    return seed;
  }

  /**
   * Sets the seed for the uniform random number generator, used in this layout.
   *
   * @param seed
   *          the seed to set
   */
  public void setSeed(final long seed) {
    this.seed = seed;
  }
}
