/*
 * Stand-in for a feature of the viewer's generic node realizer: the part that copies and stores the user data. A
 * configuration only holds it.
 */
package app.realizer;

/**
 * Feature of a generic node realizer that copies and stores the user data.
 */
public interface UserDataHandler {
}
