/*
 * Stand-in for the viewer's toggle realizer, a node realizer that can be switched on and off.
 */
package a.h.group;

import app.realizer.NodeRealizer;

/**
 * A node realizer with an active state.
 */
public class ToggleRealizer extends NodeRealizer {
    private boolean active;

    /** Returns whether the realizer is active. */
    public boolean isActive() {
        return active;
    }

    /** Switches the realizer on or off. */
    public void setActive(boolean active) {
        this.active = active;
    }
}
