/*
 * Passes a realizer to NodeRealizerProxy with the boolean option false.
 */
package app.realizer;

public class RealizerWrapper extends NodeRealizerProxy {

  public RealizerWrapper(NodeRealizer realizer) {
    super(realizer, false);
  }

}
