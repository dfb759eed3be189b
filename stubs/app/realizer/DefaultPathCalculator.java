/*
 * Stand-in for the default path calculator of the viewer's generic edge realizer.
 */
package app.realizer;

/**
 * The default path calculator.
 */
public class DefaultPathCalculator implements hF {
}
