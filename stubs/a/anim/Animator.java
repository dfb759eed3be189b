/*
 * Stand-in for the viewer's animator. Headless there is no view to show frames in, so playing
 * shows nothing.
 */
package a.anim;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

/**
 * Plays animations in a view.
 */
public class Animator {
    private boolean blocking;
    private Object view;
    private final List listeners = new ArrayList();

    /** Sets whether play returns only when the animation is over. */
    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    /** Sets the view the animation is shown in. */
    public void setView(Object view) {
        this.view = view;
    }

    /** Adds a listener. */
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Plays the animation; headless there is nothing to show. */
    public void play(Animation animation) {
    }
}
