/*
 * Stand-in for the path calculator type of the viewer's generic edge realizer; a routing setting
 * must hold one.
 */
package app.realizer;

/**
 * The path calculator of a generic edge realizer, registered under this class.
 */
public interface hF {
}
