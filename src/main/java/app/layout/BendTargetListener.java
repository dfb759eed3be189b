/*
 * Mirrors BendSourceListener for the target end by swapping both the wrapped map and the test that
 * decides whether a chain edge answers.
 */
package app.layout;

import app.graph.DataMap;
import app.graph.Edge;

/**
 * Gives the chain edges of a {@link BendLayouter} the target port constraints of their original
 * edge: a chain edge whose target is a real node answers for the original edge, one whose target
 * is a pseudo node answers null. Other edges keep their own entry.
 */
class BendTargetListener extends BendSourceListener {
  BendTargetListener(BendLayouter layouter) {
    super(layouter);
  }

  DataMap map() {
    return BendLayouter.targetMapOf(layouter);
  }

  /**
   * Tests the free end instead of the free start, so a chain edge answers for its original only at
   * the real target node.
   */
  boolean answers(Edge chainEdge) {
    return BendLayouter.checkFreeEndOf(layouter, chainEdge, BendLayouter.bendEdgesOf(layouter));
  }
}
