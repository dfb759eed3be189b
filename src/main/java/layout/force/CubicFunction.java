/*
 * Easing curve that returns x cubed for positive input and 0 for x at or below 0, so x = 0.5 gives
 * 0.125; its name is a fixed string.
 */
package layout.force;

class CubicFunction implements EasingFunction {
    private static final long KEY = com.jetbrains.python.psi.c.a(878341983379677981L, -1316189592604995157L, null)
        .a(155177436337735L);

    public double apply(double x) {
      if (this.isSaturated(x)) {
        return 0.0;
      } else {
        return x * x * x;
      }
    }

    public boolean isSaturated(double x) {
      return x <= 0.0;
    }

    public String getName() {
      long key = KEY ^ 0x69214678f765L;
      return "Cubic";
    }

}
