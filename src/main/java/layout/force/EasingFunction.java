/*
 * Contract for one-argument easing curves with a saturation test and a display name.
 */
package layout.force;

public interface EasingFunction {
  double apply(double x);

  boolean isSaturated(double x);

  String getName();
}
