/*
 * Stand-in for the context type that AbstractLayoutData holds; nothing reads it.
 */
package layout.force;

/** The context a layout data source belongs to. */
class GraphContext {
}
