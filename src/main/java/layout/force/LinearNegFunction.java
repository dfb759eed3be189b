/*
 * Easing curve falling linearly from 1 at x = 0 to 0 at x = 1 and held at 0 from 1 upward; x =
 * 0.25 gives 0.75.
 */
package layout.force;

class LinearNegFunction implements EasingFunction {
    private static final long KEY = com.jetbrains.python.psi.c.a(6902356823079920543L, -5475439559125416936L, null)
        .a(97664877404210L);

    public double apply(double x) {
      if (this.isSaturated(x)) {
        return 0.0;
      } else {
        return 1.0 - x;
      }
    }

    public boolean isSaturated(double x) {
      return x >= 1.0;
    }

    public String getName() {
      long key = KEY ^ 0x331ca6ca80d3L;
      return "Linear Neg";
    }
  }
