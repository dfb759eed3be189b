/*
 * Stand-in for the guard flags of app.graph.routing; the code runs as documented with them off.
 */
package app.graph.routing;

/** Guard flags; they stay false. */
final class Toggles {
  /** Guard flag; it stays false. */
  static boolean ENABLED;
}
