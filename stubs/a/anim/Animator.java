/*
 * Stand-in for the viewer's animator. Headless there is no view to show frames in, so playing
 * shows nothing.
 */
package a.anim;

import java.util.EventListener;

/**
 * Plays animations in a view.
 */
public class Animator {
    /** Sets whether play returns only when the animation is over; headless play returns at once. */
    public void setBlocking(boolean blocking) {
    }

    /** Sets the view the animation is shown in; headless there is none. */
    public void setView(Object view) {
    }

    /** Adds a listener; headless no animation runs to tell it of. */
    public void addListener(EventListener listener) {
    }

    /** Plays the animation; headless there is nothing to show. */
    public void play(Animation animation) {
    }
}
