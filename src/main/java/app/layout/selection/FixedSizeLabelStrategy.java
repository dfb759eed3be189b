/*
 * After base placer setup, gives the layouter a node margin of distance 20.0.
 */
package app.layout.selection;

import app.layout.tree.NodeMargin;

class FixedSizeLabelStrategy extends LabelStrategy {
	protected void initState() {
		super.initState();
		NodeMargin nodeMargin = new NodeMargin();
		nodeMargin.setDistance(20.0);
		layouter.setNodeMargin(nodeMargin);
	}
}
