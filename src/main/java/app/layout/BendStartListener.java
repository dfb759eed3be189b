package app.layout;

import app.graph.Edge;
import app.util.DoubleProvider;

/**
 * Gives the chain edges of a {@link BendLayouter} the source group ids of their original edge: a chain
 * edge whose source is a real node answers for the original edge, one whose source is a pseudo node
 * answers null. Other edges keep their own entry.
 */
class BendStartListener extends DoubleProvider {
  private final BendLayouter layouter;

  BendStartListener(BendLayouter layouter) {
    this.layouter = layouter;
  }

  public Object get(Object key) {
    Object original = BendLayouter.bendEdgesOf(layouter).get(key);
    if (original == null) {
      return BendLayouter.startMapOf(layouter).get(key);
    }
    if (BendLayouter.checkFreeStartOf(layouter, (Edge) key, BendLayouter.bendEdgesOf(layouter))) {
      return BendLayouter.startMapOf(layouter).get(original);
    }
    return null;
  }
}
