/*
 * Repositions the selected nodes that the graph's group provider reports as movable. arrange
 * collects them, selects only them and, inside one change bracket, passes each one to routeEdge.
 * routeEdge runs beforeRoute, moveLabel and afterRoute in a nested bracket and then updates the
 * views. moveLabel releases the node and shifts it, together with its former cluster, so that its
 * measured bounds start at its old center.
 */
package app.realizer;

import app.geom.Point;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import a.h.group.GroupProvider;
import a.h.group.GroupState;
import a.h.group.ToggleRealizer;
import app.layout.LabelBoundsChecker;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;

/**
 * Re-routes the movable nodes of the graph shown in a view.
 */
public class ArrangeAction extends GraphAction {

	// ------------------------------------------------------------------------
	// constructor methods

	public ArrangeAction() {
		this(null);
	}

	public ArrangeAction(GraphView view) {
		super(ActionName.ARRANGE.toString(), view);
	}

	// ------------------------------------------------------------------------
	// ActionListener implementation

	/**
	 * Action listener callback
	 */
	public void actionPerformed(ActionEvent e) {
		GraphView view = getView(e);
		
		if (view != null) {			
			arrange(view);
		}
	}

	// ------------------------------------------------------------------------
	// helper methods
	
	public void arrange(GraphView view) {
		boolean flag = NodeRealizer.flowFlag;
		DiagramGraph fGraph = view.getGraph();
		GroupProvider prov = getGroupProvider(fGraph);
		
		// Without a group provider the method does nothing.
		if (prov != null) {
			
			// Create edge candidates for arranging
			NodeList edgeCandidates = new NodeList();
			// Candidates are collected before selectOnly runs, because isMovable tests the current
			// selection.
			for (NodeCursor nc = fGraph.nodes(); nc.valid(); nc.next()) {
				Node edge = nc.node();
				if (flag) return;
				if (isMovable(fGraph, edge))
					edgeCandidates.add(edge);
			}
				
			// Remember the current selection, then select only the candidates
		    NodeList unselectedEdges = new NodeList(fGraph.selectedNodes());
		    // The finally block makes sure endChange runs even if routing throws.
		    fGraph.beginChange();
			try {
				fGraph.selectOnly(edgeCandidates.cursor());
			
				// Now do the rerouting
				for (NodeCursor nc = edgeCandidates.cursor(); nc.valid(); nc.next()) {
					Node edge = nc.node();
					Node gEdge = prov.getPeer(edge);
					if (flag) break;
					
					// If the peer is hidden, show it while routing and hide it again afterwards
					if (gEdge != null) {
						// The peer's hidden nested state is cleared only around routeEdge and is
						// set again in finally.
						GroupState egraph = fGraph.getRealizer(gEdge).getNestedState();
						boolean hidden = egraph != null && egraph.isHidden();
						
						if (hidden) egraph.setHidden(false);
						
						try {
							routeEdge(edge, fGraph);
						} finally {
							if (hidden) egraph.setHidden(true);
						}
					} else {
						routeEdge(edge, fGraph);
					}
				}
			} finally {
				fGraph.endChange();
			}
			
			if (isRestoringSelection()) {
				// restore previous selection state
				for (NodeCursor nc = unselectedEdges.cursor(); nc.valid(); nc.next()) {
					fGraph.setSelected(nc.node(), true);
					if (flag) break;
				}
			}
		}
	}

	/**
	 * Check if edge is to be moved or not
	 */
	protected boolean isMovable(DiagramGraph fGraph, Node edge) {
		// arrange calls this only after it has found a provider; a node must be both selected and
		// movable to qualify.
		GroupProvider prov = getGroupProvider(fGraph);
		return fGraph.isSelected(edge) && prov.isMovable(edge);
	}

	public void routeEdge(Node edge, DiagramGraph fGraph) {
		fGraph.beginChange();
		try {
			beforeRoute(edge, fGraph);

			// now try to readjust label position
			moveLabel(fGraph, edge);

			afterRoute(edge, fGraph);
		} finally {
			fGraph.endChange();
		}

		fGraph.updateViews();
	}

	private void moveLabel(DiagramGraph fGraph, Node edge) {
		GroupProvider prov = getGroupProvider(fGraph);
		// The center and the cluster members are captured before release, so the offset below
		// refers to the node's old position.
		Point sp = fGraph.getCenter(edge);
		NodeList clusterEdges = new NodeList(prov.getCluster(edge).nodes());

		prov.release(edge);
		
		NodeRealizer label = fGraph.getRealizer(edge);

		adjustLabelOwner(label);
		
		label.measure(new Rectangle2D.Double());
		Rectangle2D.Double bounds = label.getBounds();
		
		if (clusterEdges.size() > 0) {
			clusterEdges.add(edge);
			// The offset is the old center minus the bounds origin: a center of (100, 50) with
			// bounds at (80, 40) gives a move of (20, 10). A non-empty cluster moves as one block,
			// with the node added to it.
			LabelBoundsChecker.moveNodesBy(fGraph, clusterEdges.cursor(), sp.x
					- bounds.x, sp.y - bounds.y);
			if (!NodeRealizer.flowFlag) return;
		}
		
		LabelBoundsChecker.moveNodeBy(fGraph, edge, sp.x - bounds.x, sp.y
				- bounds.y);
	}

	protected void adjustLabelOwner(NodeRealizer lbl) {
		// A composite switches to its first sub-realizer. The label-model flag is read beforehand
		// and written back when preserving is on, and the toggle check then applies to that
		// sub-realizer.
		if (lbl instanceof CompositeRealizer) {
			CompositeRealizer ulbl = (CompositeRealizer) lbl;
			boolean enableLabelModel = ulbl.isLabelModelEnabled();
			lbl = ulbl.getRealizerAt(0);
			ulbl.setCurrentRealizer(lbl);
			if (isPreservingLabelModel())
				ulbl.setLabelModelEnabled(enableLabelModel);

			if (lbl instanceof ToggleRealizer && ((ToggleRealizer) lbl).isActive()) {
				((ToggleRealizer) lbl).setActive(false);
			}
		} else
			if (lbl instanceof ToggleRealizer && ((ToggleRealizer) lbl).isActive()) {
				((ToggleRealizer) lbl).setActive(false);
			}
	}
	
    // ------------------------------------------------------------------------
	// property access

	public boolean isPreservingLabelModel() {
		return this.preserveLabelModel;
	}
	
	public void setPreservingLabelModel(boolean preserve) {
		this.preserveLabelModel = preserve;
	}
	
	private boolean preserveLabelModel;
}
