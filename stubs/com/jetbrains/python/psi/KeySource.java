/*
 * Stand-in for the key source of the code's own string obfuscation. The keys it computes are read
 * by nothing; it hands back a plain number and decodes nothing.
 */
package com.jetbrains.python.psi;

/**
 * Stand-in key source: {@code KeySource.create(seed, salt, null).derive(mask)} gives a number
 * built from its inputs.
 */
public final class KeySource {
  private final c source;

  private KeySource(c source) {
    this.source = source;
  }

  /** Returns a key source for the two numbers; the third argument is not used. */
  public static KeySource create(long seed, long salt, String unused) {
    return new KeySource(c.a(seed, salt, unused));
  }

  /** Returns the key for the mask. */
  public long derive(long mask) {
    return source.a(mask);
  }
}
