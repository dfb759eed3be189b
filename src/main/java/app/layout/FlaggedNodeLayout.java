package app.layout;

import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.util.MapFactory;

//! Layout stage that remembers the source and target points of edges with strong
//! port constraints before invoking the core layout algorithm and restores these
//! points after the core layout algorithm has finished.
public class FlaggedNodeLayout extends AbstractLayoutStage
{
	//! Invokes the core layout algorithm and afterwards restores the remembered end points.
	public void doLayout(LayoutGraph graph)
	{
		// The abort flag is read once on entry, so a request raised later stops neither loop.
		boolean abort = LayoutGraph.abortRequested;
		
		DataMap sminfo = graph.getDataMap(PortConstraintKeys.sourcePortConstraintKey);
		DataMap tminfo = graph.getDataMap(PortConstraintKeys.targetPortConstraintKey);
		EdgeMap map1 = MapFactory.createEdgeMap();
		EdgeMap map2 = MapFactory.createEdgeMap();
		Point s, t;
		Edge e;
		for(EdgeCursor ec = graph.edges(); ec.ok(); ec.next())
		{
			e = ec.edge();
			
			if(abort)
				break;
			
			if(sminfo != null)
			{
				// End points are remembered only for strong constraints; a missing map or entry
				// leaves the edge to the core layout.
				EdgeSide es = (EdgeSide)sminfo.get(e);
				if(es != null && es.isStrong())
					map1.set(e, graph.getSourcePoint(e));
			}
			if(tminfo != null)
			{
				EdgeSide es = (EdgeSide)tminfo.get(e);
				if(es != null && es.isStrong())
					map2.set(e, graph.getTargetPoint(e));
			}
		}
		
		doCoreLayout(graph);

		// Restoring overrides the end points the core layout assigned; the abort check follows the
		// restore, so the current edge is still written back.
		for(EdgeCursor ec = graph.edges(); ec.ok(); ec.next())
		{
			e = ec.edge();
			
			s = (Point)map1.get(e);
			if(s != null)
				graph.setSourcePoint(e, s);
			t = (Point)map2.get(e);
			if(t != null)
				graph.setTargetPoint(e, t);
			
			if(abort)
				break;
		}
	}
	
	//! Returns <code>true</code>.
	public boolean canLayout(LayoutGraph graph)
	{
		return true;
	}
}
