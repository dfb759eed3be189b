package app.layout;

import app.util.DoubleProvider;

class FallbackBoolLookup extends DoubleProvider {
  private final EdgeRemapper remapper;


  FallbackBoolLookup(EdgeRemapper mapper) {
    this.remapper = mapper;
  }

  /**
   * A key found in the bend edges map is answered with the flag of the value it maps to. Other
   * keys use their own flag.
   */
  public boolean getBool(Object key) {
    Object original = EdgeRemapper.getBendEdges(remapper).get(key);
    if (original != null) {
      return EdgeRemapper.getKeyMap(remapper).getBool(original);
    } else {
      return EdgeRemapper.getKeyMap(remapper).getBool(key);
    }
  }
}
