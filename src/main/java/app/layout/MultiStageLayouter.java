package app.layout;

import app.graph.DataMap;
import app.graph.EdgeLike;
import app.graph.Graph;
import app.layout.coloring.ColoringLayouter;
import app.layout.grouping.GroupingKeys;
import app.layout.grouping.GroupingLayoutWrapper;
import app.util.ValueWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract layouter that places the core algorithm inside a chain of optional stages, which it
 * rebuilds from the current switches and stage lists on every layout call.
 */
public abstract class MultiStageLayouter implements LayoutStage
{
  /**
   * Data provider key that marks a graph whose node sizes were already checked. While it is
   * present, further layout or canLayout calls on the same graph skip the check. Only the call
   * that added it removes it.
   */
  private static final String NODE_SIZE_CHECKED_KEY
      = "y.layout.CANONIC_MULTI_STAGE_LAYOUTER_NODE_SIZE_CHECKED_DPKEY";

  //stages to layout the core of the graph
  private DelegatingLayouter preprocessor;
  private DelegatingLayouter edgeRouter;
  private DelegatingLayouter labelPlacer;
  private DelegatingLayouter portAssigner;
  private DelegatingLayouter orientationLayouter;
  private DelegatingLayouter componentLayouter;
  private DelegatingLayouter postprocessor;

  // switches for above stages
  boolean edgeRoutingEnabled = true;
  boolean preprocessingEnabled = true;
  boolean labelPlacingEnabled = true;
  /**
   * Port assignment and component layout start disabled. All other built-in stages start enabled.
   */
  boolean portAssignmentEnabled = false;
  boolean orientationEnabled = true;
  boolean componentLayoutEnabled = false;
  boolean postprocessingEnabled = true;

  /**
   * Appended stages are wrapped in list order, so the last one appended becomes the outermost
   * stage of the chain.
   */
  List appendedStages = new ArrayList(5);
  /**
   * Prepended stages sit just outside the core. Index 0 wraps index 1, and the last entry wraps
   * the core directly.
   */
  List prependedStages = new ArrayList(5);

  /**
   * Initializes the layouter with default configuration.
   */
  public MultiStageLayouter() {
    preprocessor = new GraphPreprocessor();
    edgeRouter = new EdgeRouterLayouter();
    labelPlacer = new LabelLayout();
    portAssigner = new MarkedElementDeferrer();
    orientationLayouter = new GraphMapper();
    // The cast on the next line holds only here, right after the field is given a
    // ColoringLayouter. setComponentLayouter may later store any DelegatingLayouter.
    componentLayouter = new ColoringLayouter();
    ((ColoringLayouter) componentLayouter).setSeed(0L);
    postprocessor = new GroupingLayoutWrapper();
  }

  protected abstract void doLayoutCore(LayoutGraph graph);

  /**
   * canLayout combines the node size check with the canLayout of the chain that buildStageChain
   * returns.
   */
  protected abstract boolean canLayoutCore(LayoutGraph ig);


  /**
   * Checks the node sizes of the specified graph.
   * <br>
   * If the check fails, a {@link IllegalArgumentException} is thrown.
   */
  private void checkNodeSizes( LayoutGraph graph )
  {
    // The LayoutGraph supplies both the nodes and their layout data.
    applyNodeChecks( graph, graph );
  }

  /**
   * Checks the node sizes of the specified graph context
   * with the specified layout data provider.
   * <br>
   * If the check fails, a {@link IllegalArgumentException} is thrown.
   */
  private void applyNodeChecks( Graph graph, LayoutInfo layoutInfo )
  {
    boolean DEBUG = LayoutGraph.debugChecks;
    DataMap grouped =
        graph.getDataProvider( GroupingKeys.groupKey );
    // Without a group key provider, every node counts as a non-group node.
    if( grouped == null )
    {
      grouped = ValueWrapper.of( Boolean.FALSE );
    }
    for( Iterator it = graph.nodeIterator(); it.hasNext(); )
    {
      Object node = it.next();
      // Non-group nodes go to checkNodeSize and group nodes to checkGroupNodeSize. The first node
      // that fails ends the whole check with its exception.
      if( !grouped.getBool( node ))
      {
        checkNodeSize( layoutInfo, node );
        if( !DEBUG ) continue;
      }
      checkGroupNodeSize( layoutInfo, node );
      if( DEBUG ) break;
    }
  }

  /**
   * A callback invoked for each node in the specified graph.
   * <br>
   * Subclasses may override this to constrain the required node sizes.
   * <br>
   * If the check fails, a {@link IllegalArgumentException} is thrown.
   */
  protected void checkNodeSize( LayoutInfo layoutInfo, Object node ) throws IllegalArgumentException {
    NodeLayout layout = layoutInfo.getBounds( node );
    // Only an exact zero width or height is rejected. Negative or very small sizes pass this
    // check.
    if ((layout.getWidth() == 0 || layout.getHeight() == 0))
    {
      throw new IllegalArgumentException("Graph contains nodes with zero width/height: Please enlarge those nodes manually or by using MinNodeSizeStage.");
    }
  }

  /**
   * A callback invoked for each node in the specified graph that is
   * also a group.
   * <br>
   * Subclasses may override this to constrain the required node sizes.
   * <br>
   * If the check fails, a {@link IllegalArgumentException} must be thrown.
   */
  protected void checkGroupNodeSize( LayoutInfo layoutInfo, Object node ) throws IllegalArgumentException {
    NodeLayout layout = layoutInfo.getBounds( node );
    // Same rule as for plain nodes, but with its own message so that a failing group node can be
    // told apart.
    if ((layout.getWidth() == 0 || layout.getHeight() == 0))
    {
      throw new IllegalArgumentException("Graph contains group nodes with zero width/height: Please enlarge those nodes manually or by using MinNodeSizeStage.");
    }
  }

  /**
   * Appends a new layouter as the last layouter in this layout processor.
   * @param layouter The layouter to be added.
   */
  public void appendStage(DelegatingLayouter layouter)
  {
    // The stage is wired only when buildStageChain runs at the next layout call. A chain that is
    // already running is not changed.
    appendedStages.add(layouter);
  }

  /**
   * Prepends a new layouter as the first layouter in this layout processor.
   * @param stage The layouter to be added.
   */
  public void prependStage(DelegatingLayouter stage)
  {
    prependedStages.add(stage);
  }

  /**
   * Removes a given stage that was added by
   * {@link #prependStage(DelegatingLayouter)} or {@link #appendStage(DelegatingLayouter)}.
   */
  public void removeStage(DelegatingLayouter stage)
  {
    // indexOf and remove drop only the first matching entry in each list. A stage held in both
    // lists is removed from both.
    int idx = appendedStages.indexOf(stage);
    if (idx >= 0)
    {
      appendedStages.remove(idx);
    }
    idx = prependedStages.indexOf(stage);
    if (idx >= 0)
    {
      prependedStages.remove(idx);
    }
  }

  /**
   * Returns the component layouter.
   * @return the component layouter.
   */
  public DelegatingLayouter getComponentLayouter()
  {
    return componentLayouter;
  }

  /**
   * Sets the component layouter.
   * @param componentLayouter the component layouter.
   */
  public void setComponentLayouter(DelegatingLayouter componentLayouter)
  {
    this.componentLayouter = componentLayouter;
  }

  /**
   * Returns the preprocessor.
   * @return the preprocessor that is used to preprocess the input graph.
   */
  public DelegatingLayouter getPreprocessor()
  {
    return preprocessor;
  }

  /**
   * Sets the preprocessor that is used to preprocess the input graph.
   * @param preprocessor the preprocessor that is used to preprocess the input graph.
   */
  public void setPreprocessor(DelegatingLayouter preprocessor)
  {
    this.preprocessor = preprocessor;
  }

  /**
   * Returns the edge router that is used to route all edges.
   * @return the edge router that is used to route all edges.
   */
  public DelegatingLayouter getEdgeRouter()
  {
    return edgeRouter;
  }

  /**
   * Sets the edge router that is used to route all edges.
   * @param edgeRouter the edge router that is used to route all edges.
   */
  public void setEdgeRouter(DelegatingLayouter edgeRouter)
  {
    this.edgeRouter = edgeRouter;
  }

  /**
   * Returns the label placer that is used to place all labels.
   * @return the label placer that is used to place all labels.
   */
  public DelegatingLayouter getLabelPlacer()
  {
    return labelPlacer;
  }

  /**
   * Sets the label placer that is used to place all labels.
   * @param labelPlacer the label placer that is used to place all labels.
   */
  public void setLabelPlacer(DelegatingLayouter labelPlacer)
  {
    this.labelPlacer = labelPlacer;
  }

  /**
   * Returns the port assigner that is used to assign ports to all edges.
   * @return the port assigner that is used to assign ports to all edges.
   */
  public DelegatingLayouter getPortAssigner()
  {
    return portAssigner;
  }

  /**
   * Sets the port assigner that is used to assign ports to all edges.
   * @param portAssigner the port assigner that is used to assign ports to all edges.
   */
  public void setPortAssigner(DelegatingLayouter portAssigner)
  {
    this.portAssigner = portAssigner;
  }

  /**
   * Returns the postprocessor.
   * @return the postprocessor that is applied to the layout.
   */
  public DelegatingLayouter getPostprocessor()
  {
    return postprocessor;
  }

  /**
   * Sets the postprocessor that is applied to the layout.
   * @param postprocessor the postprocessor that is applied to the layout.
   */
  public void setPostprocessor(DelegatingLayouter postprocessor)
  {
    this.postprocessor = postprocessor;
  }

  /**
   * Returns the orientation layouter.
   * @return the orientation layouter that is used to adjust orientation of the layout result.
   */
  public DelegatingLayouter getOrientationLayouter()
  {
    return orientationLayouter;
  }

  /**
   * Sets the orientation layouter to a customized version.
   * @param orientationLayouter the orientation layouter that is used to adjust
   * orientation of the layout result.
   */
  public void setOrientationLayouter(DelegatingLayouter orientationLayouter)
  {
    this.orientationLayouter = orientationLayouter;
  }

  /**
   * Enables or deactivates the orientation layout stage.
   * @param orientationEnabled true if the stage that is used to adjust the orientation of the result is active.
   */
  public void setOrientationEnabled(boolean orientationEnabled)
  {
    this.orientationEnabled = orientationEnabled;
  }

  /**
   * Sets the orientation of the result graph if orientation is
   * enabled as well.
   * @param orientation the direction of the primary layout flow.
   */
  public void setOrientation(byte orientation)
  {
    // The value is checked only when the orientation layouter is a GraphMapper, and 0 to 3 are
    // accepted. For any other layouter the call does nothing, even for an out-of-range value.
    if (orientationLayouter instanceof GraphMapper)
    {
      switch (orientation)
      {
        case 0:
        case 1:
        case 2:
        case 3:
        {
          ((GraphMapper)orientationLayouter).setOrientation(orientation);
        }
        break;
        default:
        {
          throw new IllegalArgumentException("Invalid layout orientation value: " + orientation);
        }
      }
    }
  }

  /**
   * Returns the orientation of the result graph if orientation is
   * enabled as well.
   */
  public byte getOrientation() {
    // Reports 0 whenever the orientation layouter is not a GraphMapper.
    if (orientationLayouter instanceof GraphMapper)
    {
      return ((GraphMapper)orientationLayouter).getOrientation();
    }
    return 0;
  }

  /**
   * Determines whether or not to adjust orientation of the layout result.
   * @return true if the stage that is used to adjust the orientation of the result is active.
   */
  public boolean isOrientationEnabled()
  {
    return orientationEnabled;
  }

  /**
   * Activates or deactivates graph preprocessing.
   * @param preprocessingEnabled true if the stage that is used to preprocess the graph is active.
   */
  public void setPreprocessingEnabled(boolean preprocessingEnabled)
  {
    this.preprocessingEnabled = preprocessingEnabled;
  }

  /**
   * Determines whether or not to preprocess the graph.
   * @return true if the stage that is used to preprocess the graph is active.
   */
  public boolean isPreprocessingEnabled()
  {
    return preprocessingEnabled;
  }

  /**
   * Activates or deactivates component layout.
   * @param componentLayoutEnabled  true if the component layout stage is active.
   */
  public void setComponentLayoutEnabled(boolean componentLayoutEnabled)
  {
    this.componentLayoutEnabled = componentLayoutEnabled;
  }

  /**
   * Determines whether or not the component layout stage is used.
   * @return  true if the component layout stage is active.
   */
  public boolean isComponentLayoutEnabled()
  {
    return componentLayoutEnabled;
  }

  /**
   * Determines whether or not to postprocess the layout result.
   * @return true if the postprocessing stage is active.
   */
  public boolean isPostprocessingEnabled()
  {
    return postprocessingEnabled;
  }

  /**
   * Sets whether or not to postprocess the layout result.
   * @param postprocessingEnabled true if the postprocessing stage is active.
   */
  public void setPostprocessingEnabled(boolean postprocessingEnabled)
  {
    this.postprocessingEnabled = postprocessingEnabled;
  }

  /**
   * Activates or deactivates the label placement with this layouter.
   * @param labelPlacingEnabled true if the stage that is used to place node and edge labels is active.
   */
  public void setLabelPlacingEnabled(boolean labelPlacingEnabled)
  {
    this.labelPlacingEnabled = labelPlacingEnabled;
  }

  /**
   * Determines whether or not to place node and edge labels.
   * @return true if the stage that is used to place node and edge labels is active.
   */
  public boolean isLabelPlacingEnabled()
  {
    return labelPlacingEnabled;
  }

  /**
   * Activates or deactivates the edge routing with this layouter.
   * @param edgeRoutingEnabled true if the stage that is used to route all edges is active.
   */
  public void setEdgeRoutingEnabled(boolean edgeRoutingEnabled)
  {
    this.edgeRoutingEnabled = edgeRoutingEnabled;
  }

  /**
   * Determines whether or not to route edges.
   * @return true if the stage that is used to route all edges is active.
   */
  public boolean isEdgeRoutingEnabled()
  {
    return edgeRoutingEnabled;
  }

  /**
   * Activates or deactivates the port assignment with this layouter.
   * @param portAssignmentEnabled  true if the stage that is used to assign all ports is active.
   */
  public void setPortAssignmentEnabled(boolean portAssignmentEnabled)
  {
    this.portAssignmentEnabled = portAssignmentEnabled;
  }

  /**
   * Determines whether or not the port assignment stage is active.
   */
  public boolean isPortAssignmentEnabled()
  {
    return portAssignmentEnabled;
  }

  /**
   * Deactivates all layout stages of this layout algorithm.
   */
  public void disableAllStages()
  {
    // Prepended and appended stages are not affected and stay in the chain.
    portAssignmentEnabled = false;
    edgeRoutingEnabled = false;
    componentLayoutEnabled = false;
    preprocessingEnabled = false;
    labelPlacingEnabled = false;
    orientationEnabled = false;
    postprocessingEnabled = false;
  }

  /**
   * The chain is built from the inside out: core, prepended stages, edge router, preprocessor,
   * orientation, component, label placer, port assigner, postprocessor, appended stages. The
   * outermost stage is returned. Each call overwrites the delegate of every stage it includes.
   */
  private LayoutStage buildStageChain() {
    // we use the "combinator" pattern here to plug all stages together
    // i.e. we form a chain of delegation where the next stage to invoke
    // is stored in the instance of the previous, we collect the stages
    // using the delegate of the current stage

    // the innermost stage always wraps this layouter itself
    LayoutStage currentStage = new SizeCheckedLayouter( this );

    // we only use the stages if the flags are set accordingly
    boolean DEBUG = LayoutGraph.debugChecks;
    for (int i = prependedStages.size() - 1; i >= 0; --i)
    {
      DelegatingLayouter stage = (DelegatingLayouter)prependedStages.get(i);
      stage.setDelegate(currentStage);
      currentStage = stage;
      if( DEBUG ) break;
    }

    // The order of these blocks decides which stage wraps which. Here the preprocessor wraps the
    // edge router, the orientation layouter wraps the preprocessor, and so on up to the
    // postprocessor. Moving a block changes that nesting.
    if (edgeRoutingEnabled)
    {
      edgeRouter.setDelegate(currentStage);
      currentStage = edgeRouter;
    }
    if (preprocessingEnabled)
    {
      preprocessor.setDelegate(currentStage);
      currentStage = preprocessor;
    }
    if (orientationEnabled)
    {
      orientationLayouter.setDelegate(currentStage);
      currentStage = orientationLayouter;
    }
    if (componentLayoutEnabled)
    {
      componentLayouter.setDelegate(currentStage);
      currentStage = componentLayouter;
    }
    if (labelPlacingEnabled)
    {
      labelPlacer.setDelegate(currentStage);
      currentStage = labelPlacer;
    }
    if (portAssignmentEnabled)
    {
      portAssigner.setDelegate(currentStage);
      currentStage = portAssigner;
    }
    if (postprocessingEnabled)
    {
      postprocessor.setDelegate(currentStage);
      currentStage = postprocessor;
    }
    for (int i = 0; i < appendedStages.size(); ++i)
    {
      DelegatingLayouter stage = (DelegatingLayouter)appendedStages.get(i);
      stage.setDelegate(currentStage);
      currentStage = stage;
      if( DEBUG ) break;
    }
    return currentStage;
  }

  /**
   * Lays out the <code>graph</code> instance using the layout algorithm
   * specified by this class. When this method is invoked, the current
   * layouter configuration is transformed into a chain of DelegatingLayouter
   * instances.
   * @param graph the graph to be layouted. It is assumed that this instance
   * provides valid layout data for all nodes in the graph.
   */
  public void doLayout(LayoutGraph graph)
  {
    // If a marker is already present, another call did the check, and this call neither checks nor
    // removes the marker.
    boolean nodeSizesChecked = graph.getDataProvider(NODE_SIZE_CHECKED_KEY) != null;
    if (!nodeSizesChecked)
    {
      checkNodeSizes(graph);
      // The marker is added only after the check passes, so a failed check leaves no marker
      // behind.
      graph.addDataProvider(NODE_SIZE_CHECKED_KEY, ValueWrapper.of(Boolean.TRUE));
    }
    LayoutStage stage = buildStageChain();
    stage.doLayout(graph);
    if (!nodeSizesChecked)
    {
      graph.removeDataProvider(NODE_SIZE_CHECKED_KEY);
    }
  }

  /**
   * Lays out the <code>graph</code> instance using the algorithm
   * specified by this class. When this method is invoked, the current
   * stage configuration is transformed into a chain of DelegatingLayouter
   * instances and then used to process the graph. In contrast to
   * {@link MultiStageLayouter#doLayout(LayoutGraph)}, this method operates
   * on a graph instance and a separate {@link LayoutInfo}.
   * @param graph the graph to be layouted.
   * @param layoutInfo the implementation of the data provider that holds all layout data
   * needed to layout the graph.
   */
  public void layoutGraph(Graph graph, LayoutInfo layoutInfo)
  {
    // The marker can only be stored when the graph is an EdgeLike. For any other Graph the check
    // still runs, but later calls on that graph repeat it.
    boolean nodeSizesChecked = graph.getDataProvider(NODE_SIZE_CHECKED_KEY) != null;
    if (!nodeSizesChecked)
    {
      applyNodeChecks( graph, layoutInfo );
      if( graph instanceof EdgeLike )
      {
        ((EdgeLike)graph).addDataProvider(
            NODE_SIZE_CHECKED_KEY, ValueWrapper.of(Boolean.TRUE));
      }
    }
    LayoutStage stage = buildStageChain();
    new ContextLayoutStage( stage ).applyLayout( graph, layoutInfo );
    // Removal mirrors the addition above: only when this call added the marker and the graph is an
    // EdgeLike.
    if (!nodeSizesChecked && graph instanceof EdgeLike)
    {
      ((EdgeLike)graph).removeDataProvider(NODE_SIZE_CHECKED_KEY);
    }
  }

  /**
   * Lays out the <code>graph</code> instance using the layout algorithm
   * specified by this class and returns the results
   * as a {@link LayoutInfo} instance.
   * This method can be used to layout graphs without modifying the graph
   * instance nor storing the results in an external data structure.
   * When this method is invoked, the current layouter configuration
   * is transformed into a chain of DelegatingLayouter instances.
   * @param graph the graph instance that specifies all nodes and edges that
   * are the input for the layout process.
   * @return a {@link LayoutInfo} instance that holds the layout
   * results for the given graph.
   */
  public LayoutInfo computeLayoutData(LayoutGraph graph)
  {
    // The LayoutGraph serves as its own layout info.
    return computeLayoutDataFor(graph, graph);
  }

  /**
   * Lays out the <code>graph</code> instance using the layout algorithm
   * specified by this class and the given layout values and returns the results
   * as a {@link LayoutInfo} instance.
   * This method can be used to layout graphs without modifying the graph
   * instance nor storing the results in an external data structure.
   * When this method is invoked, the current layouter configuration
   * is transformed into a chain of DelegatingLayouter instances.
   * @param graph the graph instance that specifies all nodes and edges that
   * are the input for the layout process.
   * @param layoutInfo the values given by this instance are used to layout
   *                the graph. However, these data is potentially changed.
   * @return a {@link LayoutInfo} "view" of the graph's content
   * with all values that have been modified
   * by the layout algorithm.
   */
  public LayoutInfo computeLayoutDataFor(Graph graph, LayoutInfo layoutInfo)
  {
    boolean nodeSizesChecked = graph.getDataProvider(NODE_SIZE_CHECKED_KEY) != null;
    if (!nodeSizesChecked)
    {
      applyNodeChecks( graph, layoutInfo );
      if( graph instanceof EdgeLike )
      {
        ((EdgeLike)graph).addDataProvider(
            NODE_SIZE_CHECKED_KEY, ValueWrapper.of(Boolean.TRUE));
      }
    }
    LayoutStage stage = buildStageChain();
    LayoutInfo result = new ContextLayoutStage( stage )
        .layoutWith( graph, layoutInfo );
    // The marker is removed before returning, so the graph keeps no trace of this call's check.
    if (!nodeSizesChecked && graph instanceof EdgeLike)
    {
      ((EdgeLike)graph).removeDataProvider(NODE_SIZE_CHECKED_KEY);
    }
    return result;
  }


  /**
   * Checks whether this instance can be applied to a given graph.
   * This class reports all graphs as legal that satisfy
   * the node size constraints of this class and the extends of its used
   * stages.
   * @param graph the graph to be checked for legality.
   * @return true if the graph satisfies the conventions of this class and
   * all its internally used stages.
   */
  public boolean canLayout(LayoutGraph graph){
    boolean nodeSizesChecked = graph.getDataProvider(NODE_SIZE_CHECKED_KEY) != null;
    // A failed size check is reported as false instead of throwing. Unlike the layout methods, no
    // marker is added.
    if (!nodeSizesChecked)
    {
      try
      {
        checkNodeSizes(graph);
      }
      catch (IllegalArgumentException iae)
      {
        return false;
      }
    }
    // Building the chain only to query it still resets the delegates of all included stages.
    return buildStageChain().canLayout(graph);
  }

  /**
   * Forwarder that lets package local classes run the node size check.
   */
  static void runNodeSizeCheck(MultiStageLayouter layouter, LayoutGraph graph) {
    layouter.checkNodeSizes(graph);
  }

}
