/*
 * Stand-in for the handler type of the viewer's generic edge realizer that is activated on the
 * realizer when a routing setting is applied.
 */
package app.realizer;

/**
 * A handler activated on an edge realizer when its setting is applied.
 */
public interface V {
    /** Activates the handler on the realizer. */
    void activate(ClassCache realizer);
}
