/*
 * Stand-in for the viewer's animation helpers. Headless nothing is shown over time, so smoothing
 * leaves the animation as it is.
 */
package a.anim;

/**
 * Helpers on animations.
 */
public final class Animations {
    /** Returns the smoothed animation: here the animation itself. */
    public static Animation smooth(Animation animation) {
        return animation;
    }
}
