/*
 * After base setup, assigns one default-constructed, default-style, level-1 tree owner to the root
 * and, through out-edges, to every node below it.
 */
package app.layout.selection;

import app.layout.tree.TreeLayoutOwner;
import app.layout.tree.TreeStyle;
import app.util.GraphHelper;

class SideLabelStrategy extends LabelStrategy {
	protected void initState() {
		super.initState();
		TreeLayoutOwner rootOwner = new TreeLayoutOwner();
		rootOwner.setStyle(TreeStyle.DEFAULT);
		rootOwner.setLevel(1);
		placeNode(GraphHelper.rootNode(context), rootOwner);
	}
}
