/*
 * Holds one static int that all the layering code shares.
 */
package app.layout.order;

/**
 * Guard flag of the layering code.
 */
final class OrderFlags {
  /** Control-flow mode; it stays 0, the only value the code is correct at. */
  static int mode;

  private OrderFlags() {
  }
}
