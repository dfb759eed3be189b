package app.layout;

import app.geom.GeometryUtils;
import app.geom.Point;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.ListCell;

//! Stage that simplifies the set of bends of each edge with respect
//! to a given set of rules.
public class BendSimplifier extends AbstractLayoutStage
{
	/**
	 * Used as a decimal exponent in roundPoint, so the default of 2 keeps two fractional digits.
	 */
	private double scalingFactor = 2;
	private boolean monotonic;
	private static final double tolerance = 0.000001;
	
	//! Returns <code>true</code>
	public boolean canLayout(LayoutGraph graph)
	{
		return true;
	}

	//! Returns the scaling factor used by this layout stage.
	public double getScalingFactor()
	{
		return scalingFactor;
	}
	
	//! Sets the scaling factor for this layout stage.
	//! The factor is used to round points of an edge slightly
	//! to find additional bends for removal.
	public void setScalingFactor(double value)
	{
		if(value <= 0)
			throw new IllegalArgumentException("Scaling factor needs to be greater than zero: " + value);
			
		scalingFactor = value;
	}
	
	//! If set to <code>true</code> a bend is only removed if the edge keeps
	//! moving in the same direction on both axes across it.
	//! By default this is set to <code>false</code>.
	public boolean getMonotonic()
	{
		return monotonic;
	}
	
	//! Sets whether only bends with a monotonic course of the edge are removed.
	public void setMonotonic(boolean value)
	{
		monotonic = value;
	}
	
	//! Determines for each edge a set of redundant bends and removes them.
	//! Unless monotonic is set, nearly identical consecutive points are removed first.
	public void doLayout(LayoutGraph graph)
	{
		boolean abort = LayoutGraph.abortRequested;
		
		doCoreLayout(graph);
		
		for(EdgeCursor ec = graph.edges(); ec.ok(); ec.next())
		{
			Edge e = ec.edge();
			EdgePath path = graph.getPath(e);
			// Edges without bends are skipped, as there is nothing to simplify.
			if(path.pointCount() >= 1)
			{
				ChangeList cl = new ChangeList();
				// We inspect the points of the edge
				// Starting at the source
				cl.add(graph.getSourceLocation(e));
				// Adding each bend in order
				for(int i = 0; i < path.pointCount(); i++)
				{
					cl.add(path.getPoint(i));
					if(abort)
						break;
				}
				// Adding the target point
				cl.add(graph.getTargetLocation(e));
				
				// we remove possible duplicate points
				int pointCount = cl.size();
				// The count taken just before duplicate removal decides below whether anything
				// changed; near-duplicate removal runs only when monotonic is off.
				if(!monotonic)
					removeDuplicatePoints(cl);

				ListCell lc1 = cl.firstCell();
				Point dp1 = (Point)lc1.value();
				ListCell lc2 = lc1.next();
				Point dp2 = (Point)lc2.value();
				// Scans triples dp1, dp2, dp3; when the middle point is removed dp1 stays, so the
				// next candidate is tested against the last kept point.
				for(ListCell lc = lc2.next(); lc != null; lc = lc.next())
				{
					Point dp3 = (Point)lc.value();
					
					// remove the middle point
					if(isTurnAllowed(dp1, dp2, dp3))
					{
						cl.removeCell(lc2);
					}
					else
					{
						// re-try with the points rounded according to the scaling factor
						if(isTurnAllowed(roundPoint(dp1),roundPoint(dp2),roundPoint(dp3)))
						{
							cl.removeCell(lc2);
						}
						else
						{
							// dp1 advances only when the middle point is kept.
							dp1 = dp2;
						}
					}
					
					lc2 = lc;
					dp2 = dp3;
					
					if(abort)
						break;
				}
				
				// Points are written back only if at least one was removed; source and target were
				// added only for the test and are dropped first.
				if(pointCount != cl.size())
				{
					// write back the new list of bends
					cl.popFirst(); // remove source and target
					cl.popLast();
					graph.setPoints(e, cl);
				}
			}
			
			if(abort)
				break;
		}
	}
	
	// Removes points from the given change list that are
	// nearly the same as the point to their left
	private static void removeDuplicatePoints(final ChangeList cl)
	{
		boolean abort = LayoutGraph.abortRequested;
		
		if(cl.size() > 2)
		{
			ListCell lastCell = cl.lastCell();
			Point dp1 = (Point)cl.firstCell().value();
			for(ListCell lc = cl.firstCell().next(); lc != null; lc = lc.next())
			{
				Point dp2 = (Point)lc.value();
				// A point closer than tolerance to the last kept point is dropped, and dp1 is not
				// advanced after a removal.
				if(lc != lastCell && (Point.distance(dp1,dp2) < tolerance))
				{
					cl.removeCell(lc);
				}
				else
				{
					dp1 = dp2;
				}
				
				if(abort)
					break;
			}
		}
	}
		
	private boolean isTurnAllowed(final Point p1, final Point p2, final Point p3)
	{
		if(!GeometryUtils.isCollinear(p1,p2,p3))
			return false;
			
		if(monotonic && !isSameDirection(p1,p2,p3))
			return false;
		
		return true;
	}

	private boolean isSameDirection(final Point p1, final Point p2, final Point p3)
	{
		// Compares the direction of each step per axis; a zero step counts as not greater, so x
		// staying equal and then increasing counts as the same direction.
		boolean decreasing = (p1.x > p2.x);
		if(decreasing != (p2.x > p3.x))
			return false;
		
		decreasing = (p1.y > p2.y);
		if(decreasing != (p2.y > p3.y))
			return false;
			
		return true;
	}
	
	private Point roundPoint(Point p)
	{
		// With scaling factor 2, dec is 100, so (1.234, 5.678) rounds to (1.23, 5.68).
		double dec = Math.pow(10, this.scalingFactor);
		double x = Math.rint(p.getX() * dec) / dec;
		double y = Math.rint(p.getY() * dec) / dec;
		return new Point(x, y);
	}
}
