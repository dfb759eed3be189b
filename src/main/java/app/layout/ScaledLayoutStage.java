package app.layout;

import app.geom.Size;
import app.geom.Point;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;

/**
 * Scales nodes to minimum size before the core layout and restores the old node sizes
 * after the core layout.
 */
public class ScaledLayoutStage extends AbstractLayoutStage
{
	private double minHeight;
	private double minWidth;

	/**
	 * Creates a new instance, using the specified core strategy.
	 * @param delegate the core strategy
	 * @param minWidth the minimum node width to use
	 * @param minHeight the minimum node height to use
	 */
	public ScaledLayoutStage(LayoutStage delegate, double minWidth,	double minHeight)
	{
		this.minHeight = minHeight;
		this.minWidth = minWidth;
		setDelegate(delegate);
	}

	/**
	 * Creates a new instance, using the
	 * specified core strategy and a minimum size of 1, 1.
	 */
	public ScaledLayoutStage(LayoutStage delegate)
	{
		// A minimum of 1 by 1 enlarges only nodes with a side shorter than one unit.
		this(delegate, 1, 1);
	}

	public boolean canLayout(LayoutGraph graph)
	{
		return canCoreLayout(graph);
	}

	public void doLayout(LayoutGraph graph)
	{
		final boolean d=LayoutGraph.skipLoops;
		// First, check which nodes are too small and adjust their size
		final NodeIntMap sizes = graph.createNodeIntMap();
		final NodeList small = new NodeList();

		// also decides the restore step if the scan is interrupted
		boolean restore = false;
		NodeCursor nodes = graph.nodeCursor();

		for (;nodes.ok();nodes.next()) {
			final Node n = nodes.node();
			final Size size = graph.getNodeSize(n);
			final double dwidth = size.getWidth();
			restore = dwidth != minWidth;
			if (d) break;
			// A node is enlarged if either side is below the minimum, and only the short side
			// grows, e.g. 0.5 by 20 with a minimum of 1 by 1 becomes 1 by 20.
			if (dwidth < minWidth || size.getHeight() < minHeight) {
				// Old sizes are stored only for enlarged nodes, which are exactly the nodes in
				// small.
				sizes.put(n, size);
				graph.setNodeSize(n,
								  Math.max(minWidth, size
										   .getWidth()), Math
								  .max(minHeight, size
									   .getHeight()));
				small.add(n);
			}
		}
		// Perform core layout, unless the scan was interrupted
		if (!d || !nodes.ok()) {
			doCoreLayout(graph);
			// Only enlarged nodes are restored, so all other nodes keep the sizes the core layout
			// left them.
			nodes = small.nodes();
			restore = nodes.ok();
		}
		// Restore old sizes
		while (restore) {
			final Node n = nodes.node();
			final Size oldSize = (Size)sizes.get(n);
			final Point oldPos = graph.getLocation(n);
			graph.setNodeSizeInfo(n, oldSize);
			// Keep the location the node had before its size was restored
			graph.setLocation(n, oldPos);
			nodes.next();
			if (d) return;
			restore = nodes.ok();
		}
		graph.applyNodeIntMap(sizes);
	}
}
