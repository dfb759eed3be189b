/*
 * After the inherited child layout, and only when storeSelection is set, copies each edge's
 * selection flag onto every stage context the graph gives for that edge. It stores the map under
 * "selectionDPKey", the key SelectionRestorer reads. A context shared by several edges keeps the
 * flag of the last edge visited.
 */
package app.layout.selection;

import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.ObjectMap;
import app.layout.LayoutGraph;
import app.layout.StageContext;
import app.layout.tree.TreeReductionStage;
import app.util.MapFactory;

class SelectionRecorder extends TreeReductionStage {
	private boolean storeSelection;
	
	SelectionRecorder(boolean storeSelection) {
		this.storeSelection = storeSelection;
	}
	
	protected void applyChildLayout(LayoutGraph graph, EdgeBoolMap edgeSelection) {
		super.applyChildLayout(graph, edgeSelection);
		
		if (storeSelection) {
			String key = "selectionDPKey";
			ObjectMap selectionDP = MapFactory.createObjectMap();
			EdgeCursor ec = graph.edges();
			for (; ec.valid(); ec.next()) {
				Edge e = ec.edge();
				StageContext[] ctxes = graph.contextsOf(e);
				boolean selected = edgeSelection.getBool(e);
				for (int i = 0; i < ctxes.length; i++) {
					selectionDP.setBool(ctxes[i], selected);
				}
			}
			graph.setData(key, selectionDP);
		}
	}

}
