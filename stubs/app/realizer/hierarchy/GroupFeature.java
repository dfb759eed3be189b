/*
 * Stand-in for the group feature of a generic node realizer (how a group node folds and shows its
 * content); a configuration only holds it.
 */
package app.realizer.hierarchy;

/**
 * The group feature of a generic node realizer.
 */
public interface GroupFeature {
}
