package app.layout;

// Stand-in for the grid result that the incremental layered layout attaches to a node's routing
// data; only package-private order2 classes carry it around.

/**
 * A result attached to a node's routing data.
 */
public class LayoutResult {
}
