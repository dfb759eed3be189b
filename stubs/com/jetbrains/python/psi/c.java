/*
 * Stand-in for the key source of the code's own string obfuscation. The keys it computes are read
 * by nothing; it hands back a plain number and decodes nothing.
 */
package com.jetbrains.python.psi;

/**
 * Stand-in key source: {@code c.a(seed, salt, null).a(mask)} gives a number built from its inputs.
 */
public final class c {
  private final long value;

  private c(long value) {
    this.value = value;
  }

  /** Returns a key source for the two numbers; the third argument is not used. */
  public static c a(long seed, long salt, Object unused) {
    return new c(seed ^ salt);
  }

  /** Returns the key for the mask. */
  public long a(long mask) {
    return value ^ mask;
  }
}
