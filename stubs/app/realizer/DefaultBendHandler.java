/*
 * Stand-in for the default bend handler of the viewer's generic edge realizer.
 */
package app.realizer;

/**
 * The default bend handler.
 */
public class DefaultBendHandler implements S {
}
