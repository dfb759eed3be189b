/*
 * Wraps one data map of a BendLayouter and answers get() by first looking the key up in the
 * layouter's bend-edge map. Keys without an original pass straight through to the wrapped map, and
 * chain edges are redirected to their original or get null. Subclasses change only map() and
 * answers(), so the same get() serves source ports, source groups and target ports.
 */
package app.layout;

import app.graph.DataMap;
import app.graph.Edge;
import app.util.DoubleProvider;

/**
 * Gives the chain edges of a {@link BendLayouter} the source port constraints of their original
 * edge: a chain edge whose source is a real node answers for the original edge, one whose source
 * is a pseudo node answers null. Other edges keep their own entry.
 */
class BendSourceListener extends DoubleProvider {
  final BendLayouter layouter;

  BendSourceListener(BendLayouter layouter) {
    this.layouter = layouter;
  }

  /** Returns the wrapped map. */
  DataMap map() {
    return BendLayouter.sourceMapOf(layouter);
  }

  /** Returns whether the chain edge answers for its original edge. */
  boolean answers(Edge chainEdge) {
    return BendLayouter.checkFreeStartOf(layouter, chainEdge, BendLayouter.bendEdgesOf(layouter));
  }

  public Object get(Object key) {
    // A null entry means the key is not a chain edge, so it reads its own value from the wrapped
    // map.
    Object original = BendLayouter.bendEdgesOf(layouter).get(key);
    if (original == null) {
      return map().get(key);
    }
    // The cast assumes every key with an original is an Edge. A chain edge that does not answer
    // gets null, not its own entry.
    return answers((Edge) key) ? map().get(original) : null;
  }
}
