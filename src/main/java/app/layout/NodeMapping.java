package app.layout;

/**
 * Base of the label layouts.
 */
public interface NodeMapping {
}
