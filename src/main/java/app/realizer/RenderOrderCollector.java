package app.realizer;

import app.graph.Node;
import a.h.group.NodeVisitor;
import java.util.ArrayList;

/**
 * Collects the ordering information.
 */
class RenderOrderCollector implements NodeVisitor {
	
	private final RenderOrderBuilder outer;
	private final ArrayList renderOrder;
	
	RenderOrderCollector(RenderOrderBuilder outer, ArrayList renderOrder) {
		this.outer = outer;
		this.renderOrder = renderOrder;
	}

	/**
	 * Callback that adds next element in ordering to the rendering order list.
	 */
	public void visit(Node node) {
		// Appends in visiting order to the caller's list, with no check for duplicates.
		this.renderOrder.add(node);
	}
}
