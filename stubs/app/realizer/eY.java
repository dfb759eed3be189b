/*
 * Stand-in for one of the handler types of the viewer's generic edge realizer; a routing setting
 * only holds it.
 */
package app.realizer;

/**
 * A handler of a generic edge realizer, registered under its class.
 */
public interface eY {
}
