/*
 * Keeps the source-end decision of BendSourceListener unchanged and swaps only the wrapped map for
 * the layouter's source group map.
 */
package app.layout;

import app.graph.DataMap;

/**
 * Gives the chain edges of a {@link BendLayouter} the source group ids of their original edge, as
 * {@link BendSourceListener} does for the source port constraints.
 */
class BendStartListener extends BendSourceListener {
  BendStartListener(BendLayouter layouter) {
    super(layouter);
  }

  DataMap map() {
    return BendLayouter.startMapOf(layouter);
  }
}
