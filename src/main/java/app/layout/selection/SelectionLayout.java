/*
 * Extends the edge selection to every edge with an endpoint the ConnectivityHelper contains and
 * buffers those edges. It then runs the wrapped core and lays out the graph with the configurable
 * coreLayout, with the selection published under selectionKey. A ColoringStage can then mark
 * labels from a SelectedLabelsProvider, and the extended selection is set back on the graph. When
 * hasNoSelection reports true, only the wrapped core runs.
 */
package app.layout.selection;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.ConnectivityHelper;
import a.e.router.OrthogonalEdgeRouter;
import app.optimize.coloring.ColoringStage;
import app.util.NodeBuffer;

public class SelectionLayout extends AbstractLayoutStage {
	private boolean selectLabels = true;
	private LayoutStage coreLayout = new OrthogonalEdgeRouter();
	private Object selectionKey = LayoutStage.DEFAULT_KEY;

	public SelectionLayout() {}
	
	/**
	 * 	Whether the labels are marked after the core layout has run.
	 */
	public boolean getSelectLabels() {
		return selectLabels;
	}

	public void setSelectLabels(boolean selectLabels) {
		this.selectLabels = selectLabels;
	}

	/**
	 * The key under which the edge selection is handed to the core layout.
	 */
	public Object getSelectionKey() {
		return selectionKey;
	}

	public void setSelectionKey(Object selectionKey) {
		this.selectionKey = selectionKey;
	}
	
	/**
	 * The layout stage that is run on the selected edges.
	 */
	public LayoutStage getCoreLayout() {
		return coreLayout;
	}
	
	public void setCoreLayout(LayoutStage coreLayout) {
		this.coreLayout = coreLayout;
	}
	
	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph graph) {
		boolean edgeSelection = !ConnectivityHelper.hasNoSelection(graph);
		// don't perform routing when no edges are selected
		if (edgeSelection) {
			ConnectivityHelper ch = new ConnectivityHelper(graph);
			NodeBuffer nb = new NodeBuffer(graph);

			EdgeBoolMap selection = graph.edgeSelection();
			boolean routingNeedsToBePerformed = false;
			EdgeCursor ec = graph.edges();
			for (; ec.valid(); ec.next()) {
				Edge e = ec.edge();
				// An edge qualifies if either endpoint is contained, so an edge between a
				// contained node and an outside node is selected too.
				if (ch.contains(e.source())
				|| ch.contains(e.target())) {
					selection.setBool(e, true);
					nb.add(e);
					if (!routingNeedsToBePerformed) {
						routingNeedsToBePerformed = true;
					}
				}
			}
			// The wrapped core runs whether or not any edge qualified; the commit and the
			// coreLayout pass follow only when one did.
			doCoreLayout(graph);
			if (routingNeedsToBePerformed) {
				nb.commit();
				runCoreLayout(graph, selection);

				if (selectLabels) {
					// The label map lives under a temporary key only for the coloring pass and is
					// removed right after it.
					String labelKey = "SELECTED_LABELS";
					DataMap hint = new SelectedLabelsProvider(this, graph, selection);
					graph.setData(labelKey, hint);
					ColoringStage label = new ColoringStage();
			        label.setMode((byte) 0);
			        label.setCompact(false);
			        label.setEnabled(true);
					label.setKey(labelKey);
					label.doLayout(graph);
					graph.removeData(labelKey);
				}
			}
			graph.setEdgeSelection(selection);
			ch.dispose();
		} else {
			doCoreLayout(graph);
		}
	}
	
	protected void runCoreLayout(LayoutGraph graph, EdgeBoolMap selection) {
		// With no coreLayout, nothing is rerouted and the data under the selection key is left
		// untouched.
		if (coreLayout == null) return;
		
		DataMap temp = null;
		if (selectionKey != null) {
			temp = graph.getData(selectionKey);
			graph.setData(selectionKey, selection);
		}
		
		// An OrthogonalEdgeRouter core reads the selection from the same key it was just stored under.
		if (coreLayout instanceof OrthogonalEdgeRouter) {
			OrthogonalEdgeRouter edgeRouter = (OrthogonalEdgeRouter)coreLayout;
			edgeRouter.setMode((byte) 2);
			edgeRouter.setKey(selectionKey);
		}
		coreLayout.doLayout(graph);
		
		// restores temporary values
		graph.removeData(selectionKey);
		// Prior data is put back only if some existed, so a key that was empty before the call is
		// empty after it.
		if (temp != null) {
			graph.setData(selectionKey, temp);
		}
	}

}
