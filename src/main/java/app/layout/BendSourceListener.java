package app.layout;

import app.graph.Edge;
import app.util.DoubleProvider;

/**
 * Gives the chain edges of a {@link BendLayouter} the source port constraints of their original edge: a chain
 * edge whose source is a real node answers for the original edge, one whose source is a pseudo node
 * answers null. Other edges keep their own entry.
 */
class BendSourceListener extends DoubleProvider {
  private final BendLayouter layouter;

  BendSourceListener(BendLayouter layouter) {
    this.layouter = layouter;
  }

  public Object get(Object key) {
    Object original = BendLayouter.bendEdgesOf(layouter).get(key);
    if (original == null) {
      return BendLayouter.sourceMapOf(layouter).get(key);
    }
    if (BendLayouter.checkFreeStartOf(layouter, (Edge) key, BendLayouter.bendEdgesOf(layouter))) {
      return BendLayouter.sourceMapOf(layouter).get(original);
    }
    return null;
  }
}
