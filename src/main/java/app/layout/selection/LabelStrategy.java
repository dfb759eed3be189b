package app.layout.selection;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeIntMap;
import app.layout.LayoutGraph;
import app.layout.tree.TreeLayouter;
import app.layout.tree.NodePlacer;

/**
 * The constants are shared instances that keep per-run state in fields, so one instance must not
 * run two layouts at the same time.
 */
abstract class LabelStrategy {
	public static final LabelStrategy SIDE = new SideLabelStrategy();
	public static final LabelStrategy CENTER = new CenterLabelStrategy();
	public static final LabelStrategy FIXED_SIZE = new FixedSizeLabelStrategy();
	public static final LabelStrategy LEFT = new LeftLabelStrategy();
	public static final LabelStrategy RIGHT = new RightLabelStrategy();
	public static final LabelStrategy OFFSET = new OffsetLabelStrategy();
	public static final LabelStrategy ROTATED = new RotatedLabelStrategy();
	
	protected LayoutGraph context;
	protected TreeLayouter layouter;
	protected NodeIntMap placer;
	
	protected LabelStrategy() {
	}
	
	/**
	 * 	Stores the specified handler for the node in the placer map.
	 */
	protected void applyLabelModel(Node n, NodePlacer handler) {
		placer.set(n, handler);
	}
	
	/**
     * Applies the handler to the given node and then to its children.
	 */
	protected void placeNode(Node n, NodePlacer handler) {
		applyLabelModel(n, handler);
		placeChildren(n, handler);
	}
	
    /**
     * Places the targets of all edges of the given node using the specified handler.
     */
	protected void placeChildren(Node n, NodePlacer handler) {
		// Recurses into each edge's target, so the edges reached from n must not lead back to a
		// node already visited.
		for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) {
		    placeNode(e.target(), handler);
		}
	}
	
	/**
	 * Runs <code>layouter</code> on the graph and clears the stored state afterwards.
	 */
	public final void run(TreeLayouter layouter, LayoutGraph graph) {
		// The graph data is cleared even if the layout throws. The fields are reset only when it
		// returns normally.
		prepare(layouter, graph);
		try {
			layouter.doLayout(context);
		} finally {
			clearState(context);
		}
		this.layouter = null;
		context = null;
	}
	
	protected void initState() {
		placer = context.createNodeIntMap();
		context.setData(TreeLayouter.NODE_PLACER_KEY, placer);		
		context.setData(TreeLayouter.HANDLER_KEY, new LabelContextHandler(this));
	}
	
	public void prepare(TreeLayouter layouter, LayoutGraph graph) {
		this.context = graph;
		this.layouter = layouter;
		// On an empty graph no maps are registered and subclass placement is skipped entirely.
		if (graph.getNodeCount() == 0) return;
		initState();
	}
	
	/**
	 * Releases the placer map before both keys are removed.
	 */
	public static void clearState(EdgeLike graph) {
		DataMap edgeHelper = graph.getData(TreeLayouter.NODE_PLACER_KEY);
		if (edgeHelper != null && edgeHelper instanceof NodeIntMap) {
			graph.disposeNodeMap((NodeIntMap) edgeHelper);
		}
		graph.removeData(TreeLayouter.NODE_PLACER_KEY);
		graph.removeData(TreeLayouter.HANDLER_KEY);
	}
}
