/*
 * Fixed amounts by which a node grew on each side; when built by ChangeEvent.expand each is 0 or
 * positive and already a whole grid multiple.
 */
package app.rennebex.nodes;

/**
 * How far a node was enlarged on each side.
 */
class NodeExpansion {
	private final double top;
	private final double bottom;
	private final double left;
	private final double right;

	/** Creates the expansion. */
	NodeExpansion( double top, double bottom, double left, double right ) {
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
	}

	/** Returns the growth at the top. */
	double getTop() { return top; }

	/** Returns the growth at the bottom. */
	double getBottom() { return bottom; }

	/** Returns the growth at the left. */
	double getLeft() { return left; }

	/** Returns the growth at the right. */
	double getRight() { return right; }
}
