/*
 * Runs a whole layout in doLayout: it partitions the graph's edges, builds a Pipeline from a
 * drop-edge strategy, a router and RennebexOptions, runs it, and then undoes its temporary changes
 * to the graph. orthogonalRouting picks one of two setups. One is an EdgeFlags strategy with a
 * RennebexLayouter; the other is a TraceRouter and a FlagRouting that share a TraceLayer and three
 * edge maps. The setters only store values, which doLayout reads while building the pipeline.
 */
package yext.layout.orthogonal.mixed;

import app.dataflow.DropEdgeStrategy;
import app.dataflow.EdgeFlags;
import yext.layout.orthogonal.rennebex.EdgeRouter;
import app.rennebex.nodes.RennebexLayouter;
import yext.layout.orthogonal.rennebex.RennebexOptions;
import yext.layout.orthogonal.rennebex.NodeSorter;
import yext.layout.orthogonal.rennebex.TreeLayoutSupport;
import app.layout.GraphMapper;
import app.layout.LabelDataKeys;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.util.LayerAssigner;
import app.util.Log;
import app.util.ValueWrapper;
import app.graph.DataMap;
import app.graph.EdgeBoolMap;
import app.graph.EdgeLike;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import yext.layout.orthogonal.LayoutConfig;
import yext.layout.orthogonal.OrthogonalLayoutKeys;
import yext.layout.orthogonal.pipeline.DataMapEdgeRouter;
import yext.layout.orthogonal.pipeline.Pipeline;
import yext.layout.orthogonal.pipeline.PipelineStep;
import yext.layout.orthogonal.mixed.trace.TraceLayer;
import yext.layout.orthogonal.mixed.trace.TraceRouter;

/**
 * Layout stage that partitions the edges of the graph, lays the graph out with a
 * {@link Pipeline} and restores the previous graph state afterwards.
 */
public class OrthogonalMixedLayouter implements LayoutStage, LayoutConstants
{
  /**
   * Key under which doLayout publishes the GraphMapper for the length of the layout. Any value
   * already stored there is saved first and put back at the end.
   */
  private static final String PARTITION_ORIENTATION_KEY = "PARTITION_ORIENTATION_DPKEY";
  /**
   * Both group maps are fetched again from the graph on every doLayout call and passed to the
   * partitioner.
   */
  private DataMap sourceGroup;
  private DataMap targetGroup;

  /**
   * The default layer spacing is 25. It is passed both to the pipeline and to the
   * RennebexOptions.
   */
  private int layerSpacing = 25;
  private boolean orthogonalRouting;
  /**
   * compactLayout and gap reach only the TraceRouter, so they have no effect when
   * orthogonalRouting is on.
   */
  private boolean compactLayout = true;
  private int gap = 50;
  protected short sourceSide = PORT_LEFT;
  protected short targetSide = PORT_NONE;
  protected short leftPort = PORT_LEFT;
  protected short rightPort = PORT_NONE;
  private short nodeSide = PORT_RIGHT;
  /**
   * Used only when orthogonalRouting is off, where it is handed to FlagRouting.
   */
  protected EdgeRouter edgeRouter = new TreeLayoutSupport();
  /**
   * reserveBends goes into RennebexOptions. applyPostProcess decides whether the partitioner
   * applies its partition values after layout. balanceLayers reaches only FlagRouting.
   */
  private boolean reserveBends = false;
  private boolean applyPostProcess = true;
  private boolean balanceLayers = false;
  private boolean centerNodes = false;
  private boolean stabilized = false;
  private LayoutConfig layoutConfig;

  private GraphMapper graphMapper;

  private boolean hideEdges;
  private boolean snapToGrid;

  public OrthogonalMixedLayouter( GraphMapper graphMapper )
  {
    this.graphMapper = graphMapper;
  }

  public LayoutConfig getLayoutConfig()
  {
    return layoutConfig;
  }

  public void setLayoutConfig( LayoutConfig layoutConfig )
  {
    this.layoutConfig = layoutConfig;
  }

  public boolean isStabilized()
  {
    return stabilized;
  }

  public void setStabilized( boolean stabilized )
  {
    this.stabilized = stabilized;
  }

  public boolean isCenterNodes()
  {
    return centerNodes;
  }

  public void setCenterNodes( boolean centerNodes )
  {
    this.centerNodes = centerNodes;
  }

  /**
   * Returns if snapping is enabled.
   *
   * @see #setSnapToGrid(boolean)
   */
  public boolean isSnapToGrid()
  {
    return snapToGrid;
  }

  /**
   * Enables snapping to a grid.
   */
  public void setSnapToGrid( boolean snapToGrid )
  {
    this.snapToGrid = snapToGrid;
  }

  /**
   * Returns whether or not to hide all edges.
   *
   * @see #setHideEdges(boolean)
   */
  public boolean isHideEdges()
  {
    return hideEdges;
  }

  /**
   * Whether to hide all edges during layout.
   */
  public void setHideEdges( boolean hideEdges )
  {
    this.hideEdges = hideEdges;
  }

  public int getLayerSpacing()
  {
    return layerSpacing;
  }

  public void setLayerSpacing( int layerSpacing )
  {
    this.layerSpacing = layerSpacing;
  }

  /**
   * Returns whether orthogonal routing is used.
   *
   * @see #setOrthogonalRouting(boolean)
   */
  public boolean isOrthogonalRouting()
  {
    return orthogonalRouting;
  }

  /**
   * Controls whether orthogonal routing style will be applied for this layouter.
   *
   * @param orthogonalRouting the value to be set.
   * @see #isOrthogonalRouting()
   */
  public void setOrthogonalRouting( boolean orthogonalRouting )
  {
    this.orthogonalRouting = orthogonalRouting;
  }

  public void setSourceSide( short sourceSide )
  {
    this.sourceSide = sourceSide;
  }

  public short getSourceSide()
  {
    return sourceSide;
  }

  public short getTargetSide()
  {
    return targetSide;
  }

  public void setTargetSide( short targetSide )
  {
    this.targetSide = targetSide;
  }

  public short getLeftPort()
  {
    return leftPort;
  }

  public void setLeftPort( short leftPort )
  {
    this.leftPort = leftPort;
  }

  public void setRightPort( short rightPort )
  {
    this.rightPort = rightPort;
  }

  public short getRightPort()
  {
    return rightPort;
  }

  /**
   * Sets the node side.
   *
   * @see #getNodeSide()
   */
  public void setNodeSide( short side )
  {
    this.nodeSide = side;
  }

  /**
   * Returns the node side.
   *
   * @see #setNodeSide(short)
   */
  public short getNodeSide()
  {
    return nodeSide;
  }

  /**
   * Returns whether compact layout is enabled.
   *
   * @see #setCompactLayout(boolean)
   */
  public boolean isCompactLayout()
  {
    return compactLayout;
  }

  /**
   * Sets whether compact layout is enabled.
   *
   * @param compactLayout the value to be set.
   * @see #isCompactLayout()
   */
  public void setCompactLayout( boolean compactLayout )
  {
    this.compactLayout = compactLayout;
  }

  /**
   * Returns the gap.
   *
   * @see #setGap(int)
   */
  public int getGap()
  {
    return gap;
  }

  /**
   * Sets the gap.
   *
   * @param gap the gap's new value.
   * @see #getGap()
   */
  public void setGap( int gap )
  {
    this.gap = gap;
  }

  public EdgeRouter getEdgeRouter()
  {
    return edgeRouter;
  }

  public void setEdgeRouter( EdgeRouter edgeRouter )
  {
    this.edgeRouter = edgeRouter;
  }

  public void setReserveBends( boolean reserveBends )
  {
    this.reserveBends = reserveBends;
  }

  public void setApplyPostProcess( boolean runPostProcess )
  {
    this.applyPostProcess = runPostProcess;
  }

  public void setBalanceLayers( boolean value )
  {
    this.balanceLayers = value;
  }

  /**
   * Accepts every graph, so doLayout receives no earlier filtering.
   */
  public boolean canLayout( LayoutGraph layoutGraph )
  {
    return true;
  }

  /**
   * @see LayoutStage#doLayout(app.layout.LayoutGraph)
   */
  public void doLayout( LayoutGraph graph )
  {
    // The current value under the key is read before it is overwritten, so that the last step of
    // doLayout can wrap it and put it back.
    DataMap oldProvider = graph.getDataProvider( PARTITION_ORIENTATION_KEY );
    GraphMapper old = oldProvider != null ? (GraphMapper)oldProvider.get( graph ) : null;
    graph.setDataProvider( PARTITION_ORIENTATION_KEY, ValueWrapper.wrap( graphMapper ) );
    new LayerAssigner();
    // Node order map, published under RennebexOptions.ORDER_KEY for the pipeline and handed to the
    // partitioner. It stays registered until the pipeline has finished, and it is removed and
    // released at the end.
    NodeIntMap nodeOrder = graph.createNodeIntMap();
    graph.setDataProvider( RennebexOptions.ORDER_KEY, nodeOrder );
    // assign all nodes the same order value (5)
    for ( NodeCursor nc = graph.nodeCursor(); nc.valid(); nc.next() )
    {
      nodeOrder.set( nc.node(), 5 );
    }

    EdgePartitioner partitioner = new EdgePartitioner();

    // The map stored under OrthogonalLayoutKeys.externalName goes to the PartitionListener
    // together with this layouter and the graph.
    final EdgeBoolMap inversedEdges = (EdgeBoolMap)graph.getDataProvider( OrthogonalLayoutKeys.externalName );
    partitioner.setListener( new PartitionListener( this, graph, inversedEdges, null ) );

    // The partitioner's enabled state follows orthogonalRouting, and partition is called below in
    // either case.
    partitioner.setEnabled( orthogonalRouting );

    sourceGroup = graph.getDataProvider( LayoutGroup.SOURCE_GROUP_KEY );
    targetGroup = graph.getDataProvider( LayoutGroup.TARGET_GROUP_KEY );
    NodeIntMap partitionValues = graph.createNodeIntMap();

    partitioner.partition( graph, partitionValues, sourceGroup, targetGroup, nodeOrder );

    // --- setup the pipeline's stages ---
    Pipeline pipeline;
    pipeline = new Pipeline();

    DropEdgeStrategy strategy;
    DataMapEdgeRouter router;

    pipeline.setLayerSpacing( layerSpacing );
    pipeline.setSnapToGrid( isSnapToGrid() );
    pipeline.setLayoutConfig( layoutConfig );

    TraceLayer traceLayer = null;
    EdgeBoolMap flags = null;
    EdgeBoolMap marks = null;
    EdgeBoolMap leftmap = null;
    EdgeBoolMap hidden = null;

    // Orthogonal branch: one edge-bool map serves both as the EdgeFlags map of the strategy and as
    // the weights of the RennebexLayouter, so both stages work on the same per-edge flags.
    if ( orthogonalRouting )
    {
      flags = graph.createEdgeBoolMap();
      EdgeFlags edgeFlags = new EdgeFlags();
      edgeFlags.setEnabled( true );
      edgeFlags.setEdgeMap( flags );
      strategy = edgeFlags;

      RennebexLayouter klayouter = new RennebexLayouter();
      klayouter.setWeights( flags );
      klayouter.setSpacing( 100 );
      klayouter.setMargin( 20 );
      router = klayouter;
    }
    else
    {
      // Trace branch: the TraceLayer and the leftmap, marks and hidden maps go to the second
      // partition call before either router is configured. The routers then share them. marks is
      // the TraceRouter's counterpart map and the FlagRouting marks, while hidden is the
      // TraceRouter's original map and the FlagRouting mark map.
      traceLayer = new TraceLayer( graph );

      leftmap = graph.createEdgeBoolMap();
      marks = graph.createEdgeBoolMap();
      hidden = graph.createEdgeBoolMap();

      partitioner.partition( graph, traceLayer, marks, partitionValues, hidden );

      TraceRouter traceRouter = new TraceRouter();
      traceRouter.setLayer( traceLayer );
      traceRouter.setCounterpartMap( marks );
      traceRouter.setEnabled( true );
      traceRouter.setNodeMap( partitionValues );
      traceRouter.setFlagMap( leftmap );
      traceRouter.setOriginalMap( hidden );
      traceRouter.setCompactLayout( compactLayout );
      // Spacing is read from the partitioner after the second partition call, so both routers get
      // the same value.
      traceRouter.setSpacing( partitioner.getSpacing() );
      traceRouter.setGap( gap );

      strategy = traceRouter;

      FlagRouting localRouter = new FlagRouting();
      localRouter.setBalance( balanceLayers );
      localRouter.setLayer( traceLayer );
      localRouter.setMarks( marks );
      localRouter.setHideEdges( hideEdges );
      localRouter.setLeftMap( leftmap );
      localRouter.setNodeMap( partitionValues );
      localRouter.setMarkMap( hidden );
      localRouter.setSpacing( partitioner.getSpacing() );
      localRouter.setEdgeRouter( edgeRouter );
      router = localRouter;
    }

    // Of the side and port settings, only targetSide, rightPort and nodeSide are passed into the
    // options here.
    RennebexOptions config = new RennebexOptions();
    config.setReserveBends( reserveBends );
    config.setLayerSpacing( getLayerSpacing() );
    config.setTargetSide( targetSide );
    config.setRightPort( rightPort );
    config.setNodeSide( nodeSide );
    config.setFlag( true );

    pipeline.setStrategy( strategy );
    pipeline.setRouting( router );
    pipeline.setOptions( config );
    pipeline.setSorter( new NodeSorter() );
    // Labels are handled only when the graph has a provider under LabelDataKeys.LABEL_KEY.
    pipeline.setHasLabels( graph.getDataProvider( LabelDataKeys.LABEL_KEY ) != null );
    pipeline.setCenterNodes( centerNodes );

    // off we go
    pipeline.prepare();
    pipeline.doLayout( graph );

    if ( applyPostProcess )
    {
      partitioner.apply( graph, partitionValues );
    }

    // Only the maps created in the chosen branch are released, matching the earlier if, so the two
    // conditions must stay in step.
    if ( orthogonalRouting )
    {
      graph.releaseEdgeMap( flags );
    }
    else
    {
      traceLayer.dispose();

      graph.releaseEdgeMap( leftmap );
      graph.releaseEdgeMap( marks );
      graph.releaseEdgeMap( hidden );
    }

    graph.releaseNodeMap( partitionValues );
    // Teardown runs in reverse of setup. The partitioner cleans up first, then the order key and
    // its map are removed, and then the orientation key gets its saved value back.
    partitioner.finish( graph );
    graph.removeDataProvider( RennebexOptions.ORDER_KEY );
    graph.releaseNodeMap( nodeOrder );
    graph.setDataProvider( PARTITION_ORIENTATION_KEY, ValueWrapper.wrap( old ) );
  }

  /**
   * Writes the node and edge counts of the given graph to the info log.
   */
  protected void logGraphCounts( EdgeLike graph )
  {
    Log.info( "Node Map Count: " + ( graph.nodeCount() ) );
    Log.info( "Edge Map Count: " + ( graph.edgeCount() ) );
  }

  /**
   * Empty hook: this class reacts to no pipeline step, and cleanup and a priority of 0 likewise
   * carry no behaviour.
   */
  public void onLayoutStep( PipelineStep step )
  {
  }

  public void cleanup()
  {
  }

  public int getLayoutPriority()
  {
    return 0;
  }
}
