/*
 * Stand-in for the view graph that the viewer's edge layout stages work on: a DiagramGraph with the
 * layouter that lays it out (here over the graph itself) and an optional group hierarchy.
 */
package app.realizer;

import app.layout.Layouter;
import app.realizer.hierarchy.GroupHierarchy;

/**
 * A view graph with its layouter and its group hierarchy.
 */
public class ViewGraph extends DiagramGraph {
    private final Layouter layouter = new Layouter(this);
    private GroupHierarchy hierarchy;

    /** Returns the layouter of the graph; it lays out this graph. */
    public Layouter getLayouter() {
        return layouter;
    }

    /** Returns the group hierarchy, or null. */
    public GroupHierarchy getHierarchy() {
        return hierarchy;
    }

    /** Sets the group hierarchy. */
    public void setHierarchy(GroupHierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }
}
