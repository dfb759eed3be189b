/*
 * Stand-in for a feature of the viewer's generic node realizer: the part that describes the table cell of the node. A
 * configuration only holds it.
 */
package app.realizer;

/**
 * Feature of a generic node realizer that describes the table cell of the node.
 */
public interface CellInfo {
}
