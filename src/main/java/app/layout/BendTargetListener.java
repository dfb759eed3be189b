package app.layout;

import app.graph.Edge;
import app.util.DoubleProvider;

/**
 * Gives the chain edges of a {@link BendLayouter} the target port constraints of their original edge: a chain
 * edge whose target is a real node answers for the original edge, one whose target is a pseudo node
 * answers null. Other edges keep their own entry.
 */
class BendTargetListener extends DoubleProvider {
  private final BendLayouter layouter;

  BendTargetListener(BendLayouter layouter) {
    this.layouter = layouter;
  }

  public Object get(Object key) {
    Object original = BendLayouter.bendEdgesOf(layouter).get(key);
    if (original == null) {
      return BendLayouter.targetMapOf(layouter).get(key);
    }
    if (BendLayouter.checkFreeEndOf(layouter, (Edge) key, BendLayouter.bendEdgesOf(layouter))) {
      return BendLayouter.targetMapOf(layouter).get(original);
    }
    return null;
  }
}
