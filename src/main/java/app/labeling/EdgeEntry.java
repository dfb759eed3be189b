package app.labeling;

import app.graph.Edge;

/**
 * An entry relating two edges, carrying a payload and a weight.
 */
class EdgeEntry {

  static Object payloadOf(EdgeEntry self) {
    return self.payload;
  }

  static Edge sourceOf(EdgeEntry self) {
    return self.source;
  }

  static Edge targetOf(EdgeEntry self) {
    return self.target;
  }

  private final Edge source;

  private final Edge target;

  private int weight;

  private Object payload;

  EdgeEntry(Edge source, Edge target, Object payload, int weight) {
    this.source = source;
    this.target = target;
    this.payload = payload;
    this.weight = weight;
  }

  public Edge getTarget() {
    return target;
  }

  public Edge getSource() {
    return source;
  }

  public int getWeight() {
    return weight;
  }

  public void setWeight(int weight) {
    this.weight = weight;
  }

  /**
   * @return <code>true</code> if this entry has a different payload than the
   *         given one (<code>false</code> otherwise).
   */
  public boolean differsFrom(EdgeEntry ts) {
    // This entry's payload must be non-null. Payloads are compared with equals, not identity.
    return !payload.equals(ts.payload);
  }

}
