/*
 * Wraps a delegate layout stage so that labels keep their offset to the nodes they belong to while
 * the delegate moves those nodes. doLayout records label boxes relative to node centers in maps
 * registered on the graph, runs the delegate, writes the boxes back around the new node positions,
 * and then removes only the maps it registered itself. Node and edge labels are enabled and synced
 * separately. Without a delegate, doLayout does nothing and canLayout returns false.
 */
package app.layout;

import app.geom.Point;
import app.geom.RouteShape;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;

import java.util.ArrayList;
import java.util.List;

public class LabelLayout implements DelegatingLayouter
{
	private LayoutStage layout;
	/**
	 * By default edge labels are recorded and written back, while node labels are neither recorded
	 * nor written back.
	 */
	private boolean edgeLabelsEnabled = true;
	private boolean nodeLabelsEnabled = false;
	private boolean edgeLabelsSynced = true;
	private boolean centerNodeLabels = false;
	private boolean nodeLabelsSynced = false;
	private boolean centerEdgeLabels = false;
	private boolean flipNodeLabels = false;
	private boolean flipEdgeLabels = true;
	private boolean mirrorEdgeLabels = true;
	private DataMap labelLayouts;
	/**
	 * Holds the edge map that placeLabels registers under EDGE_LABELS_KEY; it is non-null only
	 * while this instance owns that registration, which tells releaseLabels what to remove.
	 */
	private EdgeMap nodeLabelRegistry;
	private DataMap labelCache;
	/**
	 * Holds the node map that placeLabels registers under NODE_LABELS_KEY; like the field above,
	 * it is non-null only while this instance owns the registration.
	 */
	private NodeMap edgeLabelRegistry;
	
	public void setDelegate( LayoutStage delegate )
	{
		layout = delegate;
	}

	public LayoutStage getDelegate()
	{
		return layout;
	}

	public void doLayout( LayoutGraph graph )
	{
		if ( layout != null )
		{
			if ( getNodeLabelsEnabled() || getEdgeLabelsEnabled() )
			{
				placeLabels( graph );
			}
			layout.doLayout( graph );
			// refreshLabels runs even when placeLabels was skipped, so maps a caller registered
			// under the label keys are also written back. It must come before releaseLabels, which
			// removes the providers refreshLabels reads.
			refreshLabels( graph );
			releaseLabels( graph );
		}
	}

	public boolean getMirrorEdgeLabels()
	{
		return mirrorEdgeLabels;
	}

	public void setMirrorEdgeLabels( boolean mirror )
	{
		mirrorEdgeLabels = mirror;
	}

	public boolean getFlipNodeLabels()
	{
		return flipNodeLabels;
	}

	public void setFlipNodeLabels( boolean flip )
	{
		flipNodeLabels = flip;
	}

	public boolean getFlipEdgeLabels()
	{
		return flipEdgeLabels;
	}

	public void setFlipEdgeLabels( boolean flip )
	{
		flipEdgeLabels = flip;
	}

	public boolean canLayout( LayoutGraph graph )
	{
		return layout != null ? layout.canLayout( graph ) : false;
	}

	private boolean hasLabelLayouts()
	{
		return labelLayouts != null;
	}

	/**
	 * Stores the current box of every label, relative to the center of its node
	 * (for edge labels the source node), in data maps registered on the graph.
	 *
	 * @param graph The graph data structure.
	 */
	private void placeLabels( LayoutGraph graph )
	{
		boolean abort = LayoutGraph.abortFlag;
		DataMap edgeLabels = graph.getDataProvider( LabelDataKeys.EDGE_LABELS_KEY );
		DataMap disabledEdgeLabels = graph.getDataProvider( LabelDataKeys.IGNORED_LABELS_KEY );
		DataMap nodeLabels;
		// Edge label boxes are captured only when no provider is registered under the edge label
		// key yet, so a map the caller supplied is kept.
		if ( edgeLabels == null && getEdgeLabelsEnabled() )
		{
			nodeLabelRegistry = graph.createEdgeMap();
			graph.addDataProvider( LabelDataKeys.EDGE_LABELS_KEY, nodeLabelRegistry );
			EdgeCursor c = graph.edges();
			while ( c.ok() )
			{
				Edge e = c.edge();
				NodeLayout sr = graph.getNodeLayout( e.source() );
				NodeLayout tr = graph.getNodeLayout( e.target() );
				EdgePath ep = graph.getEdgeLayout( e );
				StageContext[] labelLayouts = graph.getEdgeLabelLayouts( e );
				List candidates = new ArrayList( labelLayouts.length );
				for ( int i = 0; i < labelLayouts.length; ++i )
				{
					// Labels flagged in the IGNORED_LABELS_KEY map get no entry, so the stored
					// array can be shorter than the label array; refreshLabels applies the same
					// filter to keep the indices aligned.
					if ( disabledEdgeLabels == null || !disabledEdgeLabels.getBool( labelLayouts[ i ] ) )
					{
						RouteShape rs = labelLayouts[ i ].getStageFactory().createWrapper( labelLayouts[ i ].getBox().getSize(), ep, sr, tr, labelLayouts[ i ].getModelParameter() );
						// The anchor is read before the up vector is changed to (0, -1) and set
						// again afterwards, so the box keeps that anchor point.
						if ( flipEdgeLabels )
						{
							Point top = rs.getAnchor();
							rs.setUpVector( 0, -1 );
							rs.setAnchor( top );
						}
						// For a source node at x 10, y 20 with width 40 and height 30, the center
						// is (30, 35), so the box is shifted by (-30, -35).
						rs = rs.movedBy( -(sr.getX() + sr.getWidth() * 0.5), -(sr.getY() + sr.getHeight() * 0.5) );
						candidates.add( new LayerList( rs, labelLayouts[ i ].getLayoutContext() ) );
					}
					if ( abort ) { break; }
				}
				// Every visited edge gets an array, even an empty one when all its labels are
				// ignored.
				nodeLabelRegistry.set( e, (LayerList[])candidates.toArray( new LayerList[ candidates.size() ] ) );
				c.next();
				if ( abort ) { break; }
			}
		}
		nodeLabels = graph.getDataProvider( LabelDataKeys.NODE_LABELS_KEY );
		if ( nodeLabels == null && getNodeLabelsEnabled() )
		{
			edgeLabelRegistry = graph.createNodeMap();
			graph.addDataProvider( LabelDataKeys.NODE_LABELS_KEY, edgeLabelRegistry );
			NodeCursor c = graph.nodes();
			while ( c.ok() )
			{
				Node n = c.node();
				NodeLayout nr = graph.getNodeLayout( n );
				BendPath[] labelLayouts = graph.getNodeLabelLayouts( n );
				List candidates = new ArrayList( labelLayouts.length );
				for ( int i = 0; i < labelLayouts.length; ++i )
				{
					// Node labels are filtered through the same IGNORED_LABELS_KEY map that is
					// used for edge labels.
					if ( disabledEdgeLabels == null || !disabledEdgeLabels.getBool( labelLayouts[ i ] ) )
					{
						RouteShape rs = labelLayouts[ i ].getLabelModel().getLabelPlacement( labelLayouts[ i ].getBox().getSize(), nr, labelLayouts[ i ].getModelParameter()
						);
						if ( flipNodeLabels )
						{
							Point top = rs.getAnchor();
							rs.setUpVector( 0, -1 );
							rs.setAnchor( top );
						}
						rs = rs.movedBy( -(nr.getX() + 0.5 * nr.getWidth()), -(nr.getY() + 0.5 * nr.getHeight()) );
						candidates.add( new LayerList( rs ) );
					}
					if ( abort ) { break; }
				}
				edgeLabelRegistry.set( n, (LayerList[])candidates.toArray( new LayerList[ candidates.size() ] ) );
				c.next();
				if ( abort ) { return; }
			}
		}
	}

	/**
	 * Removes only the providers this instance added and disposes their maps; maps the caller
	 * supplied stay registered.
	 */
	private void releaseLabels( LayoutGraph graph )
	{
		if ( nodeLabelRegistry != null )
		{
			graph.removeDataProvider( LabelDataKeys.EDGE_LABELS_KEY );
			graph.disposeEdgeMap( nodeLabelRegistry );
			nodeLabelRegistry = null;
		}
		if ( edgeLabelRegistry != null )
		{
			graph.removeDataProvider( LabelDataKeys.NODE_LABELS_KEY );
			graph.disposeNodeMap( edgeLabelRegistry );
			edgeLabelRegistry = null;
		}
	}

	/**
	 * Writes the stored label boxes back to the labels as model parameters,
	 * first for the labels of each node, then for those of its outgoing edges.
	 */
	private void refreshLabels( LayoutGraph graph )
	{
		boolean abort = LayoutGraph.abortFlag;
		DataMap edgeLabels = graph.getDataProvider( LabelDataKeys.EDGE_LABELS_KEY );
		DataMap nodeLabels = graph.getDataProvider( LabelDataKeys.NODE_LABELS_KEY );
		DataMap disabledEdgeLabels = graph.getDataProvider( LabelDataKeys.IGNORED_LABELS_KEY );
		if ( edgeLabels == null && nodeLabels == null ) return;
		// Node labels are not written back while nodeLabelsSynced is false, its default, even when
		// node labels were recorded.
		if ( !nodeLabelsSynced && !edgeLabelsSynced ) return;
		NodeCursor c = graph.nodes();
		while ( c.ok() )
		{
			Node n = c.node();
			LayerList[] labels = null;
			if ( nodeLabels != null && nodeLabelsSynced )
			{
				labels = (LayerList[])nodeLabels.get( n );
				BendPath[] labelLayouts = graph.getNodeLabelLayouts( n );
				if ( labels != null && labelLayouts != null )
				{
					if ( disabledEdgeLabels == null )
					{
						// Without an ignore map, a node's labels are written back only when both
						// arrays have the same length; otherwise they stay as they are.
						if ( labels.length == labelLayouts.length )
						{
							for ( int i = 0; i < labelLayouts.length; ++i )
							{
								applyNodeLabel( graph, n, labelLayouts[ i ], labels[ i ] );
								if ( abort ) { return; }
							}
						}
					}
					else
					{
						// j advances only over labels that are not ignored: for labels A
						// (ignored), B and C, B takes stored entry 0 and C takes stored entry 1.
						for ( int i = 0, j = 0; i < labelLayouts.length; ++i )
						{
							if ( disabledEdgeLabels.getBool( labelLayouts[ i ] ) )
							{
								continue;
							}
							applyNodeLabel( graph, n, labelLayouts[ i ], labels[ j++ ] );
							if ( abort ) { break; }
						}
					}
				}
			}
			if ( edgeLabels != null && edgeLabelsSynced )
			{
				// Edges are reached through each node's out-edges, so each edge is handled once,
				// at its source node.
				Edge e = n.firstOutEdge();
				while ( e != null )
				{
					labels = (LayerList[])edgeLabels.get( e );
					StageContext[] labelLayouts = graph.getEdgeLabelLayouts( e );
					if ( labels != null && labelLayouts != null )
					{
						if ( disabledEdgeLabels == null )
						{
							if ( labels.length == labelLayouts.length )
							{
								for ( int i = 0; i < labelLayouts.length; ++i )
								{
									applyEdgeLabel( graph, e, labelLayouts[ i ], labels[ i ] );
									if ( abort ) { break; }
								}
							}
						}
						else
						{
							for ( int i = 0, j = 0; i < labelLayouts.length; ++i )
							{
								if ( !disabledEdgeLabels.getBool( labelLayouts[ i ] ) )
								{
									applyEdgeLabel( graph, e, labelLayouts[ i ], labels[ j++ ] );
								}
								if ( abort ) { break; }
							}
						}
					}
					e = e.nextOutEdge();
					if ( abort ) { break; }
				}
			}
			c.next();
			if ( abort ) { return; }
		}
	}

	/**
	 * Restores an edge label from its stored source-relative box. The box is moved back to
	 * absolute coordinates, createLookup derives a model parameter from it, and createWrapper
	 * rebuilds the box from that parameter; both the parameter and the rebuilt box are stored on
	 * the label.
	 */
	private void applyEdgeLabel( LayoutGraph graph, Edge edge, StageContext ctx, LayerList layer )
	{
		StageFactory labelType = ctx.getStageFactory();
		RouteShape rs = layer.getBox();
		if ( getMirrorEdgeLabels() )
		{
			// With mirrorEdgeLabels set, its default, LabelBoundsChecker.adjust is applied to the
			// stored box before it is moved.
			LabelBoundsChecker.adjust( rs );
		}
		EdgePath ep = graph.getEdgeLayout( edge );
		NodeLayout sr = graph.getNodeLayout( edge.source() );
		NodeLayout tr = graph.getNodeLayout( edge.target() );
		// Shifts the box from source-center relative back to absolute coordinates.
		rs = rs.movedBy( sr.getX() + sr.getWidth() * 0.5, sr.getY() + sr.getHeight() * 0.5 );
		Object key = labelType.createLookup( rs, ep, sr, tr );
		rs = labelType.createWrapper( rs.getSize(), ep, sr, tr, key );
		ctx.setModelParameter( key );
		ctx.getBox().adoptValues( rs );
	}

	/**
	 * Same steps as applyEdgeLabel, but relative to the node's own center and using the node label
	 * model's createModelParameter and getLabelPlacement.
	 */
	private void applyNodeLabel( LayoutGraph graph, Node node, BendPath label, LayerList layer )
	{
		NodeLabelPlacer labelType = label.getLabelModel();
		RouteShape rs = layer.getBox();
		NodeLayout nr = graph.getNodeLayout( node );
		rs = rs.movedBy( nr.getX() + 0.5 * nr.getWidth(), nr.getY() + 0.5 * nr.getHeight() );
		Object key = labelType.createModelParameter( rs, nr );
		rs = labelType.getLabelPlacement( rs.getSize(), nr, key );
		label.setModelParameter( key );
		label.getBox().adoptValues( rs );
	}

	public boolean getNodeLabelsSynced()
	{
		return nodeLabelsSynced;
	}

	public void setNodeLabelsSynced( boolean synced )
	{
		nodeLabelsSynced = synced;
	}

	public boolean getCenterEdgeLabels()
	{
		return centerEdgeLabels;
	}

	public void setCenterEdgeLabels( boolean center )
	{
		centerEdgeLabels = center;
	}

	public boolean getEdgeLabelsSynced()
	{
		return edgeLabelsSynced;
	}

	public void setEdgeLabelsSynced( boolean synced )
	{
		edgeLabelsSynced = synced;
	}

	public boolean getCenterNodeLabels()
	{
		return centerNodeLabels;
	}

	public void setCenterNodeLabels( boolean center )
	{
		centerNodeLabels = center;
	}

	public boolean getEdgeLabelsEnabled()
	{
		return edgeLabelsEnabled;
	}

	public void setEdgeLabelsEnabled( boolean enabled )
	{
		edgeLabelsEnabled = enabled;
	}

	public boolean getNodeLabelsEnabled()
	{
		return nodeLabelsEnabled;
	}

	public void setNodeLabelsEnabled( boolean enabled )
	{
		nodeLabelsEnabled = enabled;
	}
}
