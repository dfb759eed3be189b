/*
 * Stand-in for the base of the free-rectangle collectors of the missing bus router.
 */
package a.e.router;

/** Stand-in collector base: receives the free rectangles {@link RectangleScanner} finds. */
abstract class BoxCollectorBase {
  BoxCollectorBase(Object owner) {
  }

  /** Receives one free rectangle. */
  protected abstract void addRectangle(double x, double y, double w, double h);
}
