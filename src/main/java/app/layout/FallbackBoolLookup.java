/*
 * Answers boolean queries from the remapper's key map, asking about a key's bend-edge mapping when
 * one exists and about the key itself otherwise.
 */
package app.layout;

import app.util.DoubleProvider;

class FallbackBoolLookup extends DoubleProvider {
  private final BendLayouter remapper;


  FallbackBoolLookup(BendLayouter mapper) {
    this.remapper = mapper;
  }

  public boolean getBool(Object key) {
    Object original = BendLayouter.bendEdgesOf(remapper).get(key);
    if (original != null) {
      return BendLayouter.keyMapOf(remapper).getBool(original);
    } else {
      return BendLayouter.keyMapOf(remapper).getBool(key);
    }
  }
}
