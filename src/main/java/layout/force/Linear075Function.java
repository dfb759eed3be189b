/*
 * Easing curve that is 0 up to x = 0.75 and rises linearly above it, reaching 1 at x = 1 since 4·1
 * − 3 = 1; its name is a fixed string.
 */
package layout.force;

class Linear075Function implements EasingFunction {
    private static final long KEY = com.jetbrains.python.psi.c.a(6008482560631829131L, -4410398494209580852L, null)
        .a(149551321972913L);

    public double apply(double x) {
      if (this.isSaturated(x)) {
        return 0.0;
      } else {
        return 4.0 * x - 3.0;
      }
    }

    public boolean isSaturated(double x) {
      return x <= 0.75;
    }

    public String getName() {
      long key = KEY ^ 0xbfa2e523175L;
      return "Linear 0.75";
    }

}
