/*
 * Stand-in for the bend handler type of the viewer's generic edge realizer; a routing setting must
 * hold one.
 */
package app.realizer;

/**
 * The bend handler of a generic edge realizer, registered under this class.
 */
public interface S {
}
