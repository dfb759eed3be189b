// Stand-in: the type of the connector helpers of the tree layouter (only the package-private
// ChildPortAssigner implements it, and nothing calls it).
package app.layout.tree;

/**
 * The type of the connector helpers of the tree layouter.
 */
interface ChildArranger {
}
