/*
 * Sums the forces of several sub-calculators that a subclass chooses for each node, and adds every
 * returned vector into the caller's result. With no calculators, the result comes back unchanged.
 */
package layout.force;

import java.util.List;

abstract class CompositeCalculator implements ClearanceInfo {
  public Point3D computeForce(NodeWrapper wrapper, ExtendedGraphContext layouter, Vector3 result) {
    boolean flag = Flags.flag;
    List calcs = this.getCalculators(wrapper, layouter);
    if (calcs == null || calcs.isEmpty()) {
      return result;
    } else {
      Vector3 partial = new Vector3();
      int i = 0;

      while (i < calcs.size()) {
        ClearanceInfo calc = (ClearanceInfo)calcs.get(i);
        // The scratch vector is cleared before each call so one calculator's output cannot carry
        // into the next.
        partial.reset();
        if (flag) {
          return result;
        }
        result.add(calc.computeForce(wrapper, layouter, partial));
        ++i;
        if (flag) {
          break;
        }
      }

      return result;
    }
  }

  /**
   * May return null or an empty list, and both leave the result untouched; entries must be
   * ClearanceInfo.
   */
  protected abstract List getCalculators(NodeWrapper wrapper, ExtendedGraphContext layouter);
}
