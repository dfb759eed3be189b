/*
 * Stand-in for the graph type that AbstractLayoutData holds; nothing reads it.
 */
package layout.force;

/** The graph a layout data source belongs to. */
class ForceGraph {
}
