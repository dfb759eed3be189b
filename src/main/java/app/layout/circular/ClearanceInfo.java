/*
 * Holds a static int flag and has no instances.
 */
package app.layout.circular;

/**
 * Guard flags of the circular layout code.
 */
final class ClearanceInfo {
  /** Guard flag; it stays 0. */
  static int flags;

  private ClearanceInfo() {
  }
}
