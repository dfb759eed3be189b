/*
 * Stand-in for the state of a group nested in a node of the graph viewer: whether its content is
 * hidden.
 */
package a.h.group;

/**
 * The state of a nested group.
 */
public class GroupState {
    private boolean hidden;

    /** Returns whether the group's content is hidden. */
    public boolean isHidden() {
        return hidden;
    }

    /** Hides or shows the group's content. */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
