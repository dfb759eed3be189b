package app.layout;

import app.geom.NodeState;
import app.geom.Point;
import app.geom.PointCursor;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.util.NodeBuffer;

/**
 * A {@link app.layout.LayoutStage} that buffers all nodes and edges with NaN coordinates,
 * performs the core layout for the given graph and then flushes the buffer.
 */
public class InvalidEdgeLayoutStage extends AbstractLayoutStage
{
	/**
	 * Returns true if the core layout can be run.
	 */
	public boolean canLayout(LayoutGraph graph)
	{
		return canCoreLayout(graph);
	}

	/**
	 * Buffers nodes whose center and edges with a point that has a NaN coordinate,
	 * runs the core algorithm and flushes the buffer afterwards.
	 */
	public void doLayout(LayoutGraph graph)
	{
		final boolean d=LayoutGraph.skipLoops;
		// mark all invalid nodes and edges and bufferize them
		NodeBuffer buffer = new NodeBuffer(graph);
		for (NodeCursor nc = graph.nodeCursor();nc.ok();nc.next()) {
			final Node n = nc.node();
			if (d) break;
			Point p = graph.getCenter(n);
			// A node is buffered if either coordinate of its center is NaN.
			if (Double.isNaN(p.getX()) || Double.isNaN(p.getY()))
			{
				buffer.bufferNode(n);
			}
		}
		for (EdgeCursor ec = graph.edgeCursor();ec.ok();ec.next()) {
			final Edge e = ec.edge();
			NodeState ns = graph.getEdgeState(e);
			if (d) return;
			for (PointCursor pc = ns.points();pc.ok();pc.next()) {
				Point p = pc.point();
				if (Double.isNaN(p.getX()) || Double.isNaN(p.getY()))
				{
					buffer.bufferEdge(e);
					// One NaN point is enough to buffer the edge, so the remaining points are not
					// checked.
					break;
				}
			}
		}
		// core layout
		doCoreLayout(graph);
		// restore the buffered elements
		buffer.flush();
	}
}
