/*
 * Stand-in for the project's random source with a fixed seed.
 */
package app.util;

import java.util.Random;

/** A random source that starts from the given seed. */
public class SeededRandom extends Random {
    /** Creates the random source with the seed. */
    public SeededRandom(long seed) {
        super(seed);
    }
}
