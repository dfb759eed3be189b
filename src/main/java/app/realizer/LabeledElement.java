/*
 * Graph node that can be bound to a NodeRealizer label, which it uses for mapping and for its text
 * form.
 */
package app.realizer;

import app.graph.EdgeLike;
import app.graph.Node;

class LabeledElement extends Node {

	NodeRealizer label;
	
	protected LabeledElement(DiagramGraph graph, NodeRealizer theLabel) {
		super(graph);
		if (theLabel != null) {
			this.label = theLabel;
			theLabel.bind(this);
		}
	}
	
	public DiagramGraph getGraphNode() {
		return (DiagramGraph) owner();
	}
	
	/**
	 * Mapping through a DiagramGraph dereferences label, which the constructor may leave null.
	 */
	public Node resolve(EdgeLike edge) {
		if (edge instanceof DiagramGraph)
			return ((DiagramGraph) edge).mapNode(this.label.getMappedNode());
		return super.resolve(edge);
	}
	
	public String toString() {
		// Falls back to the default text when there are no labels or the text is empty.
		if (label != null && label.labelCount() > 0) {
			String result = label.getLabelText();
			if (result != null && result.length() > 0)
				return result;
		}
		return super.toString();
	}
}
