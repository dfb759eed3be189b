/*
 * Looks up the port constraint for an edge, preferring the given map of target constraints and
 * otherwise asking the wrapper's own provider.
 */
package app.layout.tree;

import app.util.DoubleProvider;
import java.util.HashMap;

class PortConstraintLookup extends DoubleProvider {
  private final HashMap anySideTargetPortConstraints;
  private final PlacerWrapper wrapper;

  PortConstraintLookup(PlacerWrapper wrapper, HashMap anySideTargetPortConstraints) {
    this.wrapper = wrapper;
    this.anySideTargetPortConstraints = anySideTargetPortConstraints;
  }

  public Object get(Object edge_Object) {
    // containsKey decides the branch, so an edge mapped to null yields null instead of falling
    // back to the wrapper.
    return anySideTargetPortConstraints.containsKey(edge_Object) ?
    anySideTargetPortConstraints.get(edge_Object) :
    PlacerWrapper.portConstraintsOf(wrapper).get(edge_Object);
  }

}
