package app.layout;

/**
 * The layout of a node label.
 */
public interface BendPath {
}
