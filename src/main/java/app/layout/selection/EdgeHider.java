/*
 * Wraps a core stage: edges flagged true in the map under its private key are added to a
 * NodeBuffer before the core layout runs, and the buffer restores them afterwards. When no map is
 * stored under that key, no buffer is made; getKey exposes the key to other classes.
 */
package app.layout.selection;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.util.NodeBuffer;

class EdgeHider extends AbstractLayoutStage {
	private static final Object edgeHideKey = "y.module.BusRouterModule.EdgeHiderStage.EDGE_HIDE_DPKEY";
	
	EdgeHider(LayoutStage core) {
		super(core);
	}
	
	public boolean canLayout(LayoutGraph graph) {
		return canCoreLayout(graph);
	}
	
	public void doLayout(LayoutGraph graph) {
		NodeBuffer buffer = null;
		DataMap edgeHidePg = graph.getData(edgeHideKey);
		if (edgeHidePg != null) {
			buffer = new NodeBuffer(graph);
			EdgeCursor ec = graph.edges();
			for (; ec.valid(); ec.next()) {
				Edge e = ec.edge();
				if (edgeHidePg.getBool(e)) {
					buffer.add(e);
				}
			}
		}
		doCoreLayout(graph);
		if (buffer != null) buffer.restore();
	}
	
	static Object getKey() {
        return edgeHideKey;
    }
}
