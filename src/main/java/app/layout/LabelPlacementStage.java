package app.layout;

import app.geom.Point;
import app.graph.ChangeList;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node;
import app.util.MapFactory;

/**
 * A {@link app.layout.DelegatingLayouter} that records the source and target points of all edges with an active
 * port constraint, runs the core layout and then restores the recorded points where the core layout changed them.
 * <p>
 * The port constraints are read from the data providers registered with the graph under
 * {@link PortConstraintKeys#sourcePortConstraintKey} and {@link PortConstraintKeys#targetPortConstraintKey}.
 * If neither is registered, this stage just delegates to the core stage.
 */
public class LabelPlacementStage extends AbstractLayoutStage
{
	/**
	 * By default, recorded end points are restored through change lists as offsets from the node
	 * centre.
	 */
	private boolean mirroring = true;

	/**
	 * Creates a new instance without a core stage.
	 */
	public LabelPlacementStage()
	{
	}
	
	/**
	 * Creates a new instance that uses
	 * <code>delegate</code> as a core layout strategy.
	 */
	public LabelPlacementStage(LayoutStage delegate)
	{
		super(delegate);
	}

	/**
	 * Returns true if the mirroring mode is set.
	 * @see #setMirroring(boolean)
	 */
	public boolean isMirroring()
	{
		return mirroring;
	}

	/**
	 * Controls how recorded end points are restored. If set, they are applied through a change list as offsets
	 * to the centre of the respective node; otherwise they are set directly.
	 * @see #isMirroring()
	 */
	public void setMirroring(boolean mirroring)
	{
		this.mirroring = mirroring;
	}

	public boolean canLayout(LayoutGraph graph)
	{
		return canCoreLayout(graph);
	}

	public void doLayout(LayoutGraph graph)
	{
		final boolean d=LayoutGraph.skipLoops;
		
		// there is no core strategy defined, so just return
		if (getDelegate() == null) {
			// Without a delegate even the port scan is skipped, and the graph is left as it is.
			return;
		}

		// Obtain the constraint DataProvider.
		DataMap source =
			graph.getDataProvider(PortConstraintKeys.sourcePortConstraintKey);
		DataMap target =
			graph.getDataProvider(PortConstraintKeys.targetPortConstraintKey);

		// there are no port constraints, so just delegate
		if (source == null && target == null) {
			doCoreLayout(graph);
			return;
		}
		// first, determine source and target points of every constrained edge
		EdgeBoolMap oldSP = MapFactory.createEdgeBoolMap();
		EdgeBoolMap oldTP = MapFactory.createEdgeBoolMap();
		EdgeList needed = new EdgeList();
		boolean sourcePorts = false;
		EdgeCursor ec = graph.edgeCursor();
		while (ec.ok()) {
			Edge e = ec.edge();
			// A missing provider, a missing entry and an inactive constraint all count as no
			// constraint.
			sourcePorts = hasDataFor(e, source);
			if (d) break;
			// check for source port constraints
			if (sourcePorts)
			{
				// Points are recorded before the core layout so they can be compared with the
				// points it produces.
				oldSP.put(e, graph.getSourcePoint(e));
				needed.add(e);
			}
			// check for target port constraints
			if (hasDataFor(e, target))
			{
				oldTP.put(e, graph.getTargetPoint(e));
				// An edge with both a source and a target constraint is added to needed only once,
				// by the source check.
				if (oldSP.get(e) == null)
					needed.add(e);
			}
			ec.next();
		}

		// calculate layout for core stage, unless the edge scan was interrupted
		if (!d || !ec.ok())
		{
			doCoreLayout(graph);
			ec = needed.edges();
			sourcePorts = ec.ok();
		}

		// restore the recorded end points
		while (sourcePorts) {
			final Edge e = ec.edge();
			ChangeList changes = null;
			Point lea;
			// set correct source point
			if ((lea = (Point) oldSP.get(e)) != null && !graph.getSourcePoint(e).equals(lea))
			{
				if (mirroring)
				{
					changes = graph.createChangeList(e);
					// The recorded point is added to the node centre, e.g. a node centred at
					// (100, 50) and a recorded (10, -5) give (110, 45).
					changes.setSourcePoint(computeOffsetPoint(lea, e.source(), graph));
				}
				else
				{
					graph.setSourcePoint(e, lea);
				}
			}
			// set correct target point
			if ((lea = (Point) oldTP.get(e)) != null && !graph.getTargetPoint(e).equals(lea))
			{
				if (mirroring)
				{
					// Source and target changes for one edge share a single change list, which is
					// applied once below.
					if (changes == null)
						changes = graph.createChangeList(e);

					changes.setTargetPoint(computeOffsetPoint(lea, e.target(), graph));
					if (d)
						graph.setTargetPoint(e, lea);
				}
				else
				{
					graph.setTargetPoint(e, lea);
				}
			}
			// apply the changes to the graph
			if (changes != null)
				graph.applyChanges(e, changes);

			ec.next();
			if (d)
				return;
			sourcePorts = ec.ok();
		}
	}

	/**
	 * Converts <code>anchor</code>, given relative to the centre of <code>node</code>, into an absolute position.
	 */
	private static Point computeOffsetPoint(Point anchor, Node node, LayoutGraph graph)
	{
		return new Point(graph.getCenterX(node) + anchor.getX(),
						 graph.getCenterY(node) + anchor.getY());
	}

	/**
	 * Checks whether the data provider <code>data</code> provides an active constraint
	 * for <code>edge</code>.
	 */
	private static boolean hasDataFor(Edge e, DataMap data)
	{
		// The provider value must be an EdgeSide; any other type throws ClassCastException.
		return data != null && data.get(e) != null && ((EdgeSide)data.get(e)).isActive();
	}
}
