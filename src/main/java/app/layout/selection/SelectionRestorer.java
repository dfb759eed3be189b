/*
 * Runs the core layout first. Only when restoreSelection is set, it then applies a ColoringStage
 * to the map under "selectionDPKey", the key SelectionRecorder writes, and removes that data
 * afterwards.
 */
package app.layout.selection;

import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.optimize.coloring.ColoringStage;

class SelectionRestorer extends AbstractLayoutStage {
	private boolean restoreSelection;
	
	SelectionRestorer(boolean restoreSelection) {
		this.restoreSelection = restoreSelection;
	}
	
	public boolean canLayout(LayoutGraph graph) {
		return canCoreLayout(graph);
	}
	
	public void doLayout(LayoutGraph graph) {
		doCoreLayout(graph);
		
		if (restoreSelection) {
			String selectedKey = "selectionDPKey";
			// restore selection
			ColoringStage select = new ColoringStage();
			select.setMode((byte) 0);
			select.setCompact(false);
			select.setEnabled(true);
			select.setKey(selectedKey);
			select.doLayout(graph);
			graph.removeData(selectedKey);
		}
	}
}
