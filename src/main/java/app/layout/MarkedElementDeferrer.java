package app.layout;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.NodeCursor;
import app.graph.NodeList;

//! Layout algorithm that defers unmarked elements before the core layouter is invoked.
//! After the core layout algorithm is invoked the unmarked elements are restored.
public class MarkedElementDeferrer extends AbstractLayoutStage
{
	/**
	 * Key of the data map whose boolean values mark the nodes to keep.
	 */
	Object fallback = LayoutStage.defaultFallback;
	/**
	 * Hidden elements wait here between extract and restore; each extract is paired with a restore
	 * that drains both lists.
	 */
	EdgeList deferredEdges = new EdgeList();
	NodeList deferredNodes = new NodeList();
	
	//! Creates an instance of a MarkedElementDeferrer layout stage that uses the given LayoutStage as its delegate.
	public MarkedElementDeferrer(LayoutStage core)
	{
		this();
		setDelegate(core);
	}
	
	//! Creates an instance of a MarkedElementDeferrer.
	public MarkedElementDeferrer()
	{
	}
	
	//! Returns the key of the data map that marks the nodes to keep.
	public Object getFallback()
	{
		return fallback;
	}
	
	//! Sets the key of the data map that marks the nodes to keep.
	public void setFallback(Object aValue)
	{
		if(aValue == null)
			throw new IllegalArgumentException("null");
			
		fallback = aValue;
	}
	
	//! Invokes the core layout algorithm after the unmarked elements have been removed from the graph.
	//! The removed elements are restored after the core layouter is invoked.
	public void doLayout(LayoutGraph graph)
	{
		// Without a delegate nothing is hidden and no layout runs.
		if(getDelegate() != null)
		{
			extractMarked(graph);
			doCoreLayout(graph);
			restoreMarked(graph);
		}
	}
	
	//! Returns <code>true</code> if the core layouter can layout the simplified graph.
	public boolean canLayout(LayoutGraph graph)
	{
		if(getDelegate() != null)
		{
			extractMarked(graph);
			// The delegate judges the reduced graph; hidden elements come back before the result
			// is returned.
			boolean ret = getDelegate().canLayout(graph);
			restoreMarked(graph);
			return ret;
		}
		else
			return true;
	}
	
	private void extractMarked(EdgeLike graph)
	{
		boolean abort = LayoutGraph.abortRequested;
		
		// we remove every edge that does not connect two marked nodes
		// and afterwards every unmarked node
		DataMap info = graph.getDataMap(getFallback());
		// If the graph has no map under the key, nothing is hidden.
		if(info != null)
		{
			EdgeCursor ec;
			Edge e;
			NodeCursor nc;
			for(ec = graph.edges(); ec.ok(); ec.next())
			{
				e = ec.edge();
				if(abort)
					return;
				// An edge stays only when both end nodes are marked; edges are hidden before the
				// unmarked nodes.
				if(info.getBool(e.source()) && info.getBool(e.target()))
					;
				else
				{
					deferredEdges.append(e);
					graph.hideEdge(e);
				}
			}
			
			for(nc = graph.nodes(); nc.ok(); nc.next())
			{
				if(abort)
					break;
				if(!info.getBool(nc.node()))
				{
					deferredNodes.append(nc.node());
					graph.hideNode(nc.node());
				}
			}
		}
	}
	
	private void restoreMarked(EdgeLike graph)
	{
		boolean abort = LayoutGraph.abortRequested;
		
		// Nodes are unhidden before edges, so each edge's end nodes are back when the edge is
		// restored.
		while(!deferredNodes.isEmpty())
		{
			graph.unhideNode(deferredNodes.popNode());
			
			if(abort)
				continue;
		}
		
		Edge e;
		while(!deferredEdges.isEmpty())
		{
			e = deferredEdges.popEdge();
			graph.unhideEdge(e);
			
			if(abort)
				continue;
		}
	}

}
