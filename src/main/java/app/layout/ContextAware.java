package app.layout;

/**
 * Base of the edge label layouts.
 */
public interface ContextAware {
}
