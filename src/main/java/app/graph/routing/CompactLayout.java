/*
 * Prepares a graph for the core layout by temporarily changing its structure, then restores it and
 * runs a delegate stage. Edges marked by the cycle breaker are reversed, and auxiliary nodes and
 * edges are added: back edges, a common source for several roots, and fan edges to a central node.
 * doLayout and its helpers grow one shared set of free edges. For the feasibility-driven steps,
 * all other edges are hidden through a NodeBuffer, and a candidate is kept only if FeasibilityTest
 * passes. The core layout then sees only free edges; afterwards reversals, data maps and auxiliary
 * elements are undone. Finally the delegate runs with the selection registered under layoutKey.
 */
package app.graph.routing;

import app.algo.CoreNodes;
import app.algo.CycleBreaker;
import app.algo.CycleCheck;
import app.algo.IndependentSets;
import app.algo.InterruptionHandler;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.graph.ObjectMap;
import app.layout.AbstractLayoutStage;
import app.layout.LabelBoundsChecker;
import app.layout.LabelDataKeys;
import app.layout.LayerList;
import app.layout.LayerStyle;
import app.layout.LayoutGraph;
import app.layout.LayoutOptions;
import app.layout.LayoutStage;
import app.layout.PortConstraintKeys;
import app.layout.grouping.ConnectivityHelper;
import app.layout.grouping.GroupingKeys;
import app.layout.grouping.GroupingLayouter;
import app.layout.grouping.InsetGroupBoundsProvider;
import app.labeling.Metrics;
import app.util.MapFactory;
import app.util.NodeBuffer;
import app.util.ValueWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Layout stage that temporarily reverses the edges marked by a cycle breaking
 * pass, adds auxiliary nodes and edges as long as the graph stays feasible,
 * runs the core layout and afterwards restores the original graph.
 */
class CompactLayout extends AbstractLayoutStage
{
  /**
   * Key under which doLayoutWithKey registers the edge selection for the delegate; with null no
   * selection map is added.
   */
  private Object layoutKey;
  /**
   * Stage run last in doLayout, after the graph is restored; when it is a Metrics instance,
   * doLayoutWithKey also sets its scope and selection key.
   */
  private LayoutStage delegate;
  /**
   * Created anew by each non-trivial doLayout call, and polled in every feasibility loop; the
   * helpers that test feasibility are only called after it is set.
   */
  private InterruptionHandler interrupter;


  public CompactLayout( )
  {
    Metrics metrics = new Metrics( );
    metrics.getSettings( ).setMode( ( byte ) 3 );
    this.delegate = metrics;
    this.layoutKey = LayoutStage.SELECTED_EDGES_KEY;
  }


    /**
     * This implementation accepts every graph.
     */
    public boolean canLayout( final LayoutGraph graph ){ return true; }


    /**
     * Collects, for every node, the incoming edge with the smallest value in
     * the given map.
     */
    @SuppressWarnings( "ConstantConditions" )
    private static EdgeList collectMinEdges( final EdgeLike g,
        final DataMap weights )
    {
    // Each node contributes one entry: its in-edge with the smallest weight, keeping the first
    // such edge on ties because the comparison is strict. With the constant weight doLayout
    // passes, this is each node's first in-edge. For a node without in-edges, min stays null and
    // that null is what gets added.
    EdgeList edges = new EdgeList( );
    for( NodeCursor nc = g.nodes( ); nc.ok( ); nc.next( ) )
    {
      Node node = nc.node( );
      Edge min = null;

      for( EdgeCursor ec = node.inEdges( ); ec.ok( ); ec.next( ) )
      {
        if( min == null || weights.getDouble( min )
            > weights.getDouble( ec.edge( ) ) )
        {
          min = ec.edge( );
        }
      }

      edges.add( min );
    }

    return edges;
  }


    /**
     * Hides all edges of the graph that are not contained in the given set.
     */
    @SuppressWarnings( "ConstantConditions" )
    private static void hideUnlistedEdges( final LayoutGraph graph,
        final NodeBuffer locks, final Set free )
    {
      // The buffer records every edge it hides so a later unhideAll brings them back; edges
      // created after this call are not hidden by it.
      EdgeCursor ec = graph.edges( );
      for(; ec.ok( ); ec.next( ) )
      {
        Edge edge = ec.edge( );
        if( !free.contains( edge ) )
        {
          locks.hide( edge );
        }
      }
    }


  private boolean isFeasible( final LayoutGraph g,
      final FeasibilityChecker checker )
  {
    // Polled before each test so long greedy loops react to interruption; the callers also call
    // check in their loop conditions.
    interrupter.check( );
    // The checker passed on is null when doLayout found 300 or more nodes or a flat graph.
    return FeasibilityTest.test( g, null, checker );
  }


  /**
   * Tries, for each node of cyclic, to trade its auxiliary free out-edge for one of its original
   * out-edges (signs marks the originals). A trade is kept only if the graph stays feasible with
   * the original visible and the auxiliary edge hidden; the auxiliary edge is then deleted.
   */
  private void breakCycles( final LayoutGraph g, final NodeList cyclic,
                            final Set freeEdges, final DataMap signs,
                            final FeasibilityChecker checker )
  {
    // collect nodes and edges to test
    NodeList check = new NodeList( );
    NodeIntMap remove = MapFactory.createNodeMap( );
    NodeIntMap add = MapFactory.createNodeMap( );
    for( NodeCursor nc = cyclic.nodes( ); nc.ok( ); nc.next( ) )
    {
      Node n0 = nc.node( );
      // Original out-edges become the node's trade candidates; add keeps one non-original free
      // out-edge, the last one found.
      EdgeList removeList = new EdgeList( );
      for( EdgeCursor ec = n0.outEdges( ); ec.ok( ); ec.next( ) )
      {
        Edge edge = ec.edge( );
        // collect original edges
        if( signs.getBool( edge ) )
          removeList.add( edge );
        // collect free edges
        else if( freeEdges.contains( edge ) )
        {
          check.add( n0 );
          add.set( n0, edge );
        }
      }
      remove.set( n0, removeList );
    }

    // During the tests only free edges are visible; each candidate original is shown just for its
    // own test.
    NodeBuffer locks = new NodeBuffer( g );
    hideUnlistedEdges( g, locks, freeEdges );

    // try to replace the free edge of a node by one of its original edges
    // and keep the replacement if the graph stays feasible
    boolean changed = true;
    // Full passes repeat until one accepts no trade, because an accepted trade can make an earlier
    // rejected one feasible.
    while( changed && !interrupter.check( ) )
    {
      changed = false;
      for( NodeCursor nc = check.nodes( ); nc.ok( ); nc.next( ) )
      {
        Node n0 = nc.node( );
        Edge x = ( Edge )add.get( n0 );
        EdgeList removeList = ( EdgeList )remove.get( n0 );
        for( EdgeCursor ec = removeList.edges( ); ec.ok( ); ec.next( ) )
        {
          Edge e = ec.edge( );
          // The trade is tested as a whole: e shown, x hidden. x is shown again right after, then
          // deleted on success or kept as the node's free edge on failure.
          locks.unhide( e );
          locks.hide( x );
          boolean feasible = isFeasible( g, checker );
          locks.unhide( x );
          if( feasible )
          {
            // e stays visible as a free edge. break leaves the node's other originals untried,
            // since the node has left check.
            freeEdges.add( e );
            check.removeAt( nc );
            g.removeEdge( x );
            changed = true;
            break;
          }
          // A rejected original is hidden again so later tests see the same free-edge graph as
          // before.
          locks.hide( e );
        }
      }
    }
    // Shows every edge this buffer hid, including rejected originals.
    locks.unhideAll( );
  }


  @SuppressWarnings({ "TooBroadScope", "BooleanVariableAlwaysNegated",
      "BooleanVariableAlwaysNegated" })
  private void rerouteEdgesTo( final LayoutGraph g, final EdgeList semiBridges,
      final Node target, final Set freeEdges, final FeasibilityChecker checker )
  {
    // For each edge in semiBridges, tries an edge from target to the same end node instead.
    // Example: with back edge t→r and target s, s→r is created and tested with t→r hidden. On
    // success, t→r is deleted and s→r becomes free.
    NodeBuffer locks = new NodeBuffer( g );
    hideUnlistedEdges( g, locks, freeEdges );

    boolean changed = true;
    while( changed && !interrupter.check( ) )
    {
      changed = false;
      for( EdgeCursor ec = semiBridges.edges( ); ec.ok( ); ec.next( ) )
      {
        Edge edge = ec.edge( );
        // Edges already starting at target are skipped, since the replacement would duplicate
        // them.
        if( edge.source( ) != target )
        {
          g.hideEdge( edge );
          // The candidate exists during the test; it was created after hideUnlistedEdges, so locks
          // never hides it.
          Edge candidate = g.createEdge( target, edge.target( ) );
          boolean feasible = isFeasible( g, checker );
          g.unhideEdge( edge );
          // On success, the old edge leaves both the list and the graph; on failure, only the
          // candidate is deleted.
          if( feasible )
          {
            freeEdges.add( candidate );
            semiBridges.removeAt( ec );
            g.removeEdge( edge );
            changed = true;
          }
          else
            g.removeEdge( candidate );
        }
      }
    }

    locks.unhideAll( );
  }


  @SuppressWarnings({ "TooBroadScope", "BooleanVariableAlwaysNegated",
      "BooleanVariableAlwaysNegated" })
  private void flipSelectedEdges( final LayoutGraph g, final Set freeEdges,
      final DataMap inverted , final FeasibilityChecker checker )
  {
    // Gathers edges marked in the given map that are not free yet; doLayout passes its map of
    // original edges, so these are originals the core layout would otherwise not see.
    EdgeList free = new EdgeList( );
    for( EdgeCursor ec = g.edges( ); ec.ok( ); ec.next( ) )
    {
      Edge edge = ec.edge( );
      if( inverted.getBool( edge ) && !freeEdges.contains( edge ) )
        free.add( edge );
    }

    NodeBuffer locks = new NodeBuffer( g );
    hideUnlistedEdges( g, locks, freeEdges );

    // Greedy in list order: an accepted edge stays visible for every later test, so accepting one
    // edge can make a later one fail.
    for( EdgeCursor ec = free.edges( ); ec.ok( ); ec.next( ) )
    {
      Edge edge = ec.edge( );
      locks.unhide( edge );
      if( isFeasible( g, checker ) )
      {
        freeEdges.add( edge );
      }
      else
        locks.hide( edge );
    }

    locks.unhideAll( );
  }

  @SuppressWarnings({ "TooBroadScope", "BooleanVariableAlwaysNegated",
      "MismatchedQueryAndUpdateOfCollection" })
  public void doLayout( final LayoutGraph g )
  {
    // A trivial graph goes straight to the core layout, skipping every temporary change, the
    // post-processing and the delegate stage.
    if( new GraphPrecheck( ).isTrivial( g ) )
    {
      doCoreLayout( g );
      return;
    }

    interrupter = InterruptionHandler.forGraph( g );
    // The feasibility-driven steps run only below 300 nodes: moving fan edges, breakCycles,
    // rerouteEdgesTo and flipSelectedEdges.
    final boolean expensive = g.nodeCount( ) < 300;

    // A checker is built only for expensive, non-flat graphs; otherwise FeasibilityTest receives
    // null.
    final FeasibilityChecker checker =
        expensive && !ConnectivityHelper.isFlat( g )
        ? new FeasibilityChecker( g, null ) : null;

    // hide grouping status while the graph is modified
    DataMap groupMap = g.getDataMap( GroupingKeys.groupKey );
    // The wrapper stays installed through the core layout and post-processing; the original map is
    // put back afterwards.
    if( groupMap != null )
      g.addDataMap( GroupingKeys.groupKey, new GroupHidingMap( this, groupMap ) );

    // remember the original edges
    final EdgeBoolMap fixed = MapFactory.createEdgeBoolMap( );
    // Every edge present now is marked true. Edges created later are never set here, and the final
    // sweep deletes each edge not marked true, which removes all auxiliary edges.
    for( EdgeCursor ec = g.edges( ); ec.ok( ); ec.next( ) )
    {
      fixed.setBool( ec.edge( ), true );
    }

    final Set free = new HashSet( );
    // For a non-flat graph, group nodes are hidden here and their edges go into free; the returned
    // buffer is null for a flat graph.
    final NodeBuffer groupLocks = gatherFreeNodes( g, free );

    // temporarily reverse the edges marked by the cycle breaker
    final EdgeList inverted = new EdgeList( );
    final EdgeBoolMap reverse = MapFactory.createEdgeBoolMap( );
    CycleBreaker.markEdgesToReverse( g, reverse );
    for( EdgeCursor ec = g.edges( ); ec.ok( ); ec.next( ) )
    {
      Edge edge = ec.edge( );
      if( reverse.getBool( edge ) )
      {
        // reverseEdge also reverses the stored path. inverted later also receives edges reversed
        // by layoutChains, and the whole list is turned back at the end.
        reverseEdge( edge, g );
        inverted.add( edge );
      }
    }

    // inv marks only the cycle breaker's edges; edges that layoutChains appends to inverted later
    // are not in it.
    final EdgeBoolMap inv = MapFactory.createEdgeBoolMap( );
    for( EdgeCursor ec = inverted.edges( ); ec.ok( ); ec.next( ) )
      inv.setBool( ec.edge( ), true );

    // provide mirrored label styles for the reversed edges
    final DataMap styles = g.getDataMap( LabelDataKeys.STYLES_KEY );
    LayerList lists = new LayerList( );
    if( styles != null && !inverted.isEmpty( ))
    {
      // Layers are stored only when the style map is replaced here, and restored after the core
      // layout.
      lists.store( g );
      final ObjectMap mirroredStyles = MapFactory.createEdgeMap( );
      for( EdgeCursor ec = inverted.edges( ); ec.ok( ); ec.next( ) )
      {
        Edge edge = ec.edge( );
        // Each reversed edge gets a mirrored copy of its style array; the original array stays in
        // the untouched styles map.
        mirroredStyles.set( edge, copyStyleArray(
            ( LayerStyle[] )styles.get( edge ) ) );
      }
      g.addDataMap( LabelDataKeys.STYLES_KEY,
          new InvertedStyleMap( this, inv, mirroredStyles, styles ) );
    }

    // collect nodes without incoming edges; such a node gets an additional
    // incoming edge from a neighbor of one of its successors if that does not
    // create a cycle, otherwise it becomes a root
    final NodeList roots = new NodeList( );
    final EdgeList buffer = new EdgeList( );
    // Example: r has no in-edge, r→s exists, and s's neighbors are r and t. r is skipped as its
    // own neighbor, and t→r is tried; it is deleted if it closes a cycle, as with a path r→s→t.
    // Back edges kept for earlier nodes raise the in-degrees that later nodes see.
    for( NodeCursor nc = g.nodes( ); nc.ok( ); nc.next( ) )
    {
      Node node = nc.node( );
      if( node.inDegree( ) == 0 )
      {
        boolean toBuffer = false;
        // The nested loops stop at the first accepted back edge; a node for which none is accepted
        // becomes a root.
        for( NodeCursor nodeNC = node.successors( ); nodeNC.ok( )
            && !toBuffer; nodeNC.next( ) )
        {
          for( NodeCursor adjNC = nodeNC.node( ).neighbors( );
              adjNC.ok( ) && !toBuffer; adjNC.next( ) )
          {
            Node adj = adjNC.node( );
            if( adj != node )
            {
              // Each candidate is checked against the whole current graph, so earlier accepted
              // back edges count as well.
              Edge backEdge = g.createEdge( adj, node );
              if( CycleCheck.hasCycle( g ) )
              {
                g.removeEdge( backEdge );
              }
              else
              {
                buffer.add( backEdge );
                toBuffer = true;
              }
            }
          }
        }

        if( !toBuffer )
          roots.add( node );
      }
    }

    // With several roots, a new node becomes their common source through the edges created below;
    // with one root, that root serves. rerouteEdgesTo later redirects back edges to this node.
    Node sink = roots.size( ) > 1
        ? g.createNode( )
        : roots.firstNode( );

    if( roots.size( ) > 1 )
    {
      // connect all roots to a dummy node
      for( NodeCursor nc = roots.nodes( ); nc.ok( ); nc.next( ) )
        g.createEdge( sink, nc.node( ) );
    }

    // With the constant weight, this is every node's first in-edge; these edges seed freeEdges.
    final EdgeList centers = collectMinEdges( g,
        ValueWrapper.constant( new Integer( 1 ) ) );

    // Only the chosen in-edges stay visible while CoreNodes.collect runs; unhideAll right after
    // shows the rest again.
    NodeBuffer locks = new NodeBuffer( g );
    final Set minEdges = new HashSet( centers );
    for( EdgeCursor ec = g.edges( ); ec.ok( ); ec.next( ) )
    {
      Edge edge = ec.edge( );
      if( !minEdges.contains( edge ) )
        locks.hide( edge );
    }

    final NodeList core = CoreNodes.collect( g, true );
    locks.unhideAll( );

    // freeEdges is the set every later step adds to, and from the hideUnlistedEdges call before
    // the core layout onward, only its edges are visible.
    final Set freeEdges = new HashSet( centers );
    // connect the core nodes to a central node, or to a new node if there is
    // no suitable central node
    final Node center = findCentralNode( core );
    // If no core node qualifies as center, a new node is created and every core node gets a fan
    // edge to it.
    Node freeNode = center == null ? g.createNode( ) : null;
    final EdgeList fanEdges = connectToCenter(
        center == null ? freeNode : center, core, g, freeEdges );

    // With a real center, a second new node hangs off the center by a free edge. Fan edges are
    // then moved to it one at a time while the graph stays feasible.
    if( freeNode == null && expensive && !interrupter.check( ) )
    {
      freeNode = g.createNode( );
      freeEdges.add( g.createEdge( center, freeNode ) );
      hideUnlistedEdges( g, locks, freeEdges );

      // move fan edges to the new node as long as the graph stays feasible
      boolean changed = true;
      while( changed && !interrupter.check( ) )
      {
        changed = false;
        for( EdgeCursor ec = fanEdges.edges( ); ec.ok( ); ec.next( ) )
        {
          Edge fan = ec.edge( );
          // The move is tested as a whole: the fan edge hidden and its replacement from the same
          // source to freeNode visible.
          locks.hide( fan );
          Edge x = g.createEdge( fan.source( ), freeNode );
          boolean feasible = isFeasible( g, checker );
          locks.unhide( fan );
          if( feasible )
          {
            g.removeEdge( fan );
            fanEdges.removeAt( ec );
            freeEdges.add( x );
            changed = true;
          }
          else
            g.removeEdge( x );
        }
        // This unhideAll is inside the while loop, so passes after the first test feasibility with
        // all edges visible.
        locks.unhideAll( );
      }
    }

    // Chains come from the first-in-edge set; layoutChains may reverse more edges and append them
    // to inverted.
    layoutChains( g, inverted, freeEdges, collectChains( g, minEdges ) );

    if( expensive && !interrupter.check( ) )
    {
      // Each step sees the free set as grown by the ones before: trades at core nodes, back edges
      // rerouted to sink, then the remaining originals added greedily.
      this.breakCycles( g, core, freeEdges, fixed, checker );
      this.rerouteEdgesTo( g, buffer, sink, freeEdges, checker );
      this.flipSelectedEdges( g, freeEdges, fixed, checker );
    }

    // From here until after the core layout, only free edges are visible.
    hideUnlistedEdges( g, locks, freeEdges );

    // mirror the port constraints of reversed edges
    DataMap rightDir = g.getDataMap( PortConstraintKeys.RIGHT );
    DataMap leftDir = g.getDataMap( PortConstraintKeys.LEFT );
    if( ( rightDir != null || leftDir != null ) && !inverted.isEmpty( ) )
    {
      g.addDataMap( PortConstraintKeys.RIGHT,
          mirrorDirections( inv, rightDir, leftDir ) );
      g.addDataMap( PortConstraintKeys.LEFT,
          mirrorDirections( inv, leftDir, rightDir ) );
    }

    DataMap topDir = g.getDataMap( PortConstraintKeys.TOP );
    DataMap bDir = g.getDataMap( PortConstraintKeys.BOTTOM );
    if( ( topDir != null || bDir != null ) && !inverted.isEmpty( ) )
    {
      g.addDataMap( PortConstraintKeys.TOP,
          mirrorDirections( inv, topDir, bDir ) );
      g.addDataMap( PortConstraintKeys.BOTTOM,
          mirrorDirections( inv, bDir, topDir ) );
    }

    // After the core layout, unhideAll shows all edges again, auxiliary ones included, until the
    // sweep below deletes them.
    doCoreLayout( g );
    locks.unhideAll( );

    // restore port constraints and label styles
    if( !inverted.isEmpty( ))
    {
      // A side that had no map before gets its key removed instead of keeping the mirrored
      // wrapper.
      if( rightDir != null )
        g.addDataMap( PortConstraintKeys.RIGHT, rightDir );
      else
        g.removeDataMap( PortConstraintKeys.RIGHT );

      if( leftDir != null )
        g.addDataMap( PortConstraintKeys.LEFT, leftDir );
      else
        g.removeDataMap( PortConstraintKeys.LEFT );

      if( topDir != null )
        g.addDataMap( PortConstraintKeys.TOP, topDir );
      else
        g.removeDataMap( PortConstraintKeys.TOP );

      if( bDir != null )
        g.addDataMap( PortConstraintKeys.BOTTOM, bDir );
      else
        g.removeDataMap( PortConstraintKeys.BOTTOM );

      if( styles != null && !inverted.isEmpty( ))
      {
        g.addDataMap( LabelDataKeys.STYLES_KEY, styles );
        lists.restore( g );
      }
    }

    // Group nodes are shown again before the grouping post-processing runs.
    releaseTracker( groupLocks );
    applyPostProcessing( g );

    if( groupMap != null )
      g.addDataMap( GroupingKeys.groupKey, groupMap );

    // turn the temporarily reversed edges back
    reverseEdges( g, inverted );

    // remove all auxiliary edges
    for( EdgeCursor cursor = g.edges( );
        cursor.ok( ); cursor.next( ) )
    {
      // An edge not marked true was created by this method or its helpers: back, sink, fan or
      // rerouted edges.
      if( !fixed.getBool( cursor.edge( ) ) )
        g.removeEdge( cursor.edge( ) );
    }

    // delete auxiliary node(s)
    if( roots.size( ) > 1 )
      g.removeNode( sink );

    // freeNode is null only when a central node was found and the branch that creates a second
    // node did not run.
    if( freeNode != null )
      g.removeNode( freeNode );

    // The delegate runs on the restored graph; the selection is built from freeEdges and from the
    // group edges gathered into free.
    doLayoutWithKey( g, new SelectedEdgesMap( this, freeEdges, free ) );

    // The checker is disposed only after the delegate stage.
    if( checker != null )
      checker.dispose( );
  }


  private static LayerStyle[] copyStyleArray(
      final LayerStyle[] styles )
  {
    // Same length and order as the input, with each element replaced by its mirrored clone.
    final LayerStyle[] tempStyles =
        new LayerStyle[ styles.length ];
    for( int i = 0; i < styles.length; i++ )
      tempStyles[ i ] = cloneStyle( styles[ i ] );
    return tempStyles;
  }


  private static LayerStyle cloneStyle(
      final LayerStyle style )
  {
    // mirror placement and adjust angle
    LayoutOptions options = style.getOptions( );
    // The copy starts from the old options so all unmirrored settings carry over. At-source and
    // at-target placements each get a fixed placement value, and other placements keep the copied
    // one.
    LayoutOptions options2 = new LayoutOptions( options );
    if( options.isAtSource( ) )
    {
      options2.setPlacementAlongEdge( ( byte ) 1 );
    }
    else if( options.isAtTarget( ) )
    {
      options2.setPlacementAlongEdge( ( byte ) 2 );
    }
    // The side is changed only for relative sides; left and right each get a fixed side value.
    if( options.isRelativeSide( ) )
    {
      if( options.isLeftOfEdge( ) )
      {
        options2.setSideOfEdge( ( byte ) 32 );
      }
      else if( options.isRightOfEdge( ) )
      {
        options2.setSideOfEdge( ( byte ) 16 );
      }
    }
    if( options.isAngleRelative( ) )
      options2.setAngle( options.getAngle( ) + Math.PI );
    return new LayerStyle( style.getModel( ), options2 );
  }


  @SuppressWarnings( "ConstantConditions" )
  private static DataMap mirrorDirections( final DataMap reversed,
      final DataMap right, final DataMap left )
  {
    // The two side maps are passed on in swapped order, so for the RIGHT key the wrapper receives
    // (inv, leftDir, rightDir).
    return new MirroredDirectionMap( reversed, left, right );
  }


  /**
   * Finds a central node of the given nodes, or {@code null} if no node is
   * adjacent to at least half of the other nodes.
   */
  @SuppressWarnings( "ConstantConditions" )
  private Node findCentralNode( final NodeList free )
  {
    // The hash set gives constant-time membership tests while counting neighbors inside the list.
    final Set freeNodes = new HashSet( free );

    Node best = null;
    int bestAdj = 0;
    for( NodeCursor nc = free.nodes( ); nc.ok( ); nc.next( ) )
    {
      Node node = nc.node( );
      int adj = 0;
      for( NodeCursor adjNC = node.neighbors( ); adjNC.ok( ); adjNC.next( ) )
        if( freeNodes.contains( adjNC.node( ) ) )
          ++adj;

      // More neighbors in the list wins; a tie goes to the larger in-degree minus out-degree, and
      // a full tie keeps the earlier node.
      if( best == null || adj > bestAdj
          || ( adj == bestAdj && node.inDegree( )
               - node.outDegree( ) > best.inDegree( )
                                     - best.outDegree( ) ) )
      {
        best = node;
        bestAdj = adj;
      }
    }

    // Example: with 5 nodes the best needs at least 2 such neighbors; with one node, 0 ≥ 0 returns
    // it; an empty list returns null.
    return bestAdj
        >= 0.5 * ( free.size( ) - 1.0 )
        ? best
        : null;
  }


  private EdgeList connectToCenter( final Node central,
      final NodeList freeNodes, final LayoutGraph g, final Set freeEdges )
  {
    final EdgeList edges = new EdgeList( );
    for( NodeCursor nc = freeNodes.nodes( ); nc.ok( ); nc.next( ) )
    {
      // connect every other node to the central node
      Node node = nc.node( );
      // The central node itself gets no edge.
      if( !node.equals( central ) )
      {
        // An existing edge to the central node is made free but not returned, so only created fan
        // edges can later be moved to freeNode.
        Edge fan = node.edgeTo( central );
        if( fan == null )
        {
          fan = g.createEdge( node, central );
          edges.add( fan );
        }
        freeEdges.add( fan );
      }
    }
    return edges;
  }


  @SuppressWarnings( "BooleanVariableAlwaysNegated" )
  private List collectChains( final LayoutGraph g, final Set temps )
  {
  List chains = new ArrayList( );

  Set visited = new HashSet( );
  // collect chains of nodes connected by marked edges
  for( NodeCursor nc = g.nodes( ); nc.ok( ); nc.next( ) )
  {
    Node n0 = nc.node( );
    // visited.add runs before the link test, so a node that is not a link is marked and never
    // starts a chain, though it can still end one.
    if( visited.add( n0 )
        && isChainLink( n0, temps ) )
    {
      Chain chain = new Chain( n0 );
      // Example: marked a→b, b→c, c→d and c→e, starting at b. The walk back prepends a, and the
      // walk forward stops at c because c has two marked out-edges. c is appended but not marked
      // visited, so it can also start the chain c,d.
      if( countLeftMarked( n0, temps ) > 0 )
      {
        Edge inEdge = findMarkedLeftEdge( n0, temps );
        Node prev = inEdge.source( );
        while( countLeftMarked( prev, temps ) > 0
            && isChainLink( prev, temps ) )
        {
          visited.add( prev );
          chain.prepend( prev );
          inEdge = findMarkedLeftEdge( prev, temps );
          prev = inEdge.source( );
        }

        chain.prepend( prev );
        if( countLeftMarked( prev, temps ) == 0 )
          visited.add( prev );
      }

      if( countRightMarked( n0, temps ) > 0 )
      {
        Edge outEdge = findMarkedRightEdge( n0, temps );
        Node next = outEdge.target( );
        while( countRightMarked( next, temps ) > 0
            && isChainLink( next, temps ) )
        {
          visited.add( next );
          chain.append( next );
          outEdge = findMarkedRightEdge( next, temps );
          next = outEdge.target( );
        }

        chain.append( next );
        if( countRightMarked( next, temps ) == 0 )
          visited.add( next );
      }

      // add the unmarked edges between nodes of the chain
      final NodeList allNodes = chain.getNodes( );
      final Set nodeMap = new HashSet( allNodes );
      // Adds the unmarked edges whose ends both lie in the chain; these are the edges layoutChains
      // chooses from.
      for( NodeCursor nodePtr = allNodes.nodes( );
          nodePtr.ok( ); nodePtr.next( ) )
      {
        Node node = nodePtr.node( );
        for( EdgeCursor ec = node.edges( );
            ec.ok( ); ec.next( ) )
        {
          Edge edge = ec.edge( );

          if( temps.contains( edge ) )
            continue;

          if( nodeMap.contains(
              edge.opposite( node ) ) )
          {
            chain.addEdge( edge );
          }
        }
      }

      chains.add( chain );
    }
  }

  return chains;
  }


  private static boolean isChainLink( final Node node,
      final Set mark )
  {
    // At most one marked in-edge and one marked out-edge. With the set doLayout passes, which
    // holds at most one in-edge per node, only the out side can fail.
    return countLeftMarked( node, mark ) < 2
        && countRightMarked( node, mark ) < 2;
  }


  private static int countLeftMarked( final Node node, final Set mark )
  {
    int inTemp = 0;
    for( EdgeCursor ec = node.inEdges( ); ec.ok( ); ec.next( ) )
      if( mark.contains( ec.edge( ) ) )
        inTemp++;
    return inTemp;
  }


  private static int countRightMarked( final Node node, final Set mark )
  {
    int outTemp = 0;
    for( EdgeCursor ec = node.outEdges( ); ec.ok( ); ec.next( ) )
      if( mark.contains( ec.edge( ) ) )
        outTemp++;
    return outTemp;
  }


  private static Edge findMarkedLeftEdge( final Node node, final Set mark )
  {
    // Returns the first marked in-edge; callers call it only after countLeftMarked is positive, so
    // they never receive null.
    for( EdgeCursor ec = node.inEdges( ); ec.ok( ); ec.next( ) )
    {
      Edge edge = ec.edge( );
      if( mark.contains( edge ) )
        return edge;
    }
    return null;
  }


  private static Edge findMarkedRightEdge( final Node node, final Set mark )
  {
    // Returns the first marked out-edge; callers call it only after countRightMarked is positive.
    for( EdgeCursor ec = node.outEdges( ); ec.ok( ); ec.next( ) )
    {
      Edge edge = ec.edge( );
      if( mark.contains( edge ) )
        return edge;
    }
    return null;
  }


  @SuppressWarnings( "BooleanVariableAlwaysNegated" )
  private void layoutChains( final LayoutGraph g,
      final EdgeList inverted, final Set freeEdges, final List chains )
  {
    for( Iterator iterator = chains.iterator( ); iterator.hasNext( ); )
    {
      Chain chain = ( Chain )iterator.next( );
      // every chain edge becomes a node of a conflict graph; edges whose
      // index ranges overlap get connected
      EdgeLike conflicts = new EdgeLike( );
      // Slot i lists the edges spanning chain position i; it is sized by the node count, so every
      // index of a chain node fits.
      EdgeList[] edgeLists = new EdgeList[ chain.getNodes( ).size( ) ];
      Map edgeOfNode = new HashMap( );
      Map nodeOfEdge = new HashMap( );
      for( EdgeCursor ec = chain.getEdges( ).edges( ); ec.ok( ); ec.next( ) )
      {
        Edge edge = ec.edge( );
        Node src = conflicts.createNode( );
        edgeOfNode.put( src, edge );
        nodeOfEdge.put( edge, src );

        int idx1 = chain.indexOf( edge.source( ) );
        int idx2 = chain.indexOf( edge.target( ) );

        int min = idx1, max = idx2;
        // An edge pointing back along the chain is reversed, so afterwards its source holds the
        // smaller index.
        if( idx1 > idx2 )
        {
          reverseEdge( edge, g );
          // An edge pointing backwards along the chain is reversed and appended to inverted, which
          // is the inverted list of doLayout, so it is turned back at the end with the cycle
          // breaker's edges.
          inverted.add( edge );
          min = idx2;
          max = idx1;
        }

        Set seen = new HashSet( );
        // Each edge is recorded in every slot from its smaller to its larger chain index, so
        // edgeLists[i] holds all edges spanning position i. The set seen keeps an edge that spans
        // several slots from being tested twice.
        for( int i = min; i <= max; i++ )
        {
          EdgeList edges = edgeLists[ i ];
          if( edges != null )
          {
            for( EdgeCursor cursor2 = edges.edges( ); cursor2.ok( ); cursor2.next( ) )
            {
              Edge e2 = cursor2.edge( );
              if( !seen.add( e2 ) )
                continue;

              // Example: on positions 0..3, A spans 0–2 and B spans 1–3. A's source index 0
              // differs from 1 and its target index 2 differs from 3, so they conflict. An edge
              // spanning 0–3 shares A's source position and does not conflict with it.
              if( chain.indexOf( e2.source( ) ) != min
                  && chain.indexOf( e2.target( ) ) != max )
              {
                Node from = ( Node )nodeOfEdge.get( e2 );
                conflicts.createEdge( src, from );
              }
            }
          }

          // The edge joins each slot only after that slot was scanned, so it is never compared
          // with itself.
          if( edgeLists[ i ] == null )
          {
            edgeLists[ i ] = new EdgeList( );
          }

          edgeLists[ i ].add( edge );
        }
      }

      // the edges of an independent set of the conflict graph are kept
      @SuppressWarnings( "ConstantConditions" )
      NodeList independent = IndependentSets.find( conflicts );
      // Only the chosen edges become free; the chain's other unmarked edges stay out unless a
      // later step adds them.
      for( NodeCursor cursor2 = independent.nodes( ); cursor2.ok( ); cursor2.next( ) )
      {
        Node node = cursor2.node( );
        freeEdges.add( ( Edge )edgeOfNode.get( node ) );
      }
    }
  }


  /**
   * Reverses the given edges together with their layout paths.
   */
  private static void reverseEdges( final LayoutGraph g,
      final EdgeList edges )
  {
    // A null or empty list does nothing.
    if( edges != null && !edges.isEmpty( ) )
    {
      for( EdgeCursor cursor = edges.edges( );
          cursor.ok( ); cursor.next( ) )
      {
        Edge edge = cursor.edge( );
        reverseEdge( edge, g );
      }
    }
  }


  /**
   * Reverses the given edge together with its layout path.
   */
  private static void reverseEdge( final Edge e, final LayoutGraph g )
  {
    // The stored path is reversed together with the edge, so the route keeps following the edge's
    // direction; reversing twice restores both.
    LabelBoundsChecker.reversePath( g.getEdgeLayout( e ) );
    g.reverseEdge( e );
  }


  private static NodeBuffer gatherFreeNodes( final LayoutGraph g,
      final Set free )
  {
    final NodeBuffer locks;
    // A flat graph returns null, which releaseTracker accepts.
    if( !ConnectivityHelper.isFlat( g ) )
    {
      // hide group nodes and collect their edges
      locks = new NodeBuffer( g );
      final ConnectivityHelper conn = new ConnectivityHelper( g );
      for( NodeCursor c0 = g.nodes( );
           c0.ok( ); c0.next( ) )
      {
        Node node = c0.node( );
        if( conn.isGroupNode( node ) )
        {
          for( EdgeCursor ec = node.edges( );
              ec.ok( ); ec.next( ) )
          {
            free.add( ec.edge( ) );
          }
          locks.hideNode( node );
        }
      }

      conn.dispose( );
    }
    else
      locks = null;
    return locks;
  }


  private static void releaseTracker( final NodeBuffer nodeTracker )
  {
    if( nodeTracker != null )
      nodeTracker.unhideAll( );
  }


  protected void applyPostProcessing( final LayoutGraph g )
  {
    // Grouping runs non-recursively with inset group bounds; doLayout calls this after showing
    // group nodes and before reinstalling the original group map.
    GroupingLayouter postLayout =
        new GroupingLayouter( GroupingLayouter.DEFAULT_MODE );
    postLayout.setRecursive( false );

    // apply different group boundary calculation
    postLayout.setGroupBoundsProvider( new InsetGroupBoundsProvider( ) );

    postLayout.doLayout( g );
  }


  /**
   * Registers the given edge data under {@link #layoutKey} (if not
   * {@code null}) while the delegate stage runs and restores the previous
   * data afterwards.
   */
  protected void doLayoutWithKey( final LayoutGraph g,
                                  final DataMap edgeData )
  {
    final DataMap old;
    if( layoutKey != null )
    {
      old = g.getDataMap( layoutKey );
      g.addDataMap( layoutKey, edgeData );
    }
    else
      old = null;

    // These Metrics settings are applied on every call and override values a caller set on the
    // delegate.
    if( delegate instanceof Metrics )
    {
      Metrics labeler = ( Metrics )delegate;
      labeler.setScope( ( byte ) 2 );
      labeler.setSelectionKey( layoutKey );
    }

    delegate.doLayout( g );
    // The key is removed after the run, and the earlier map is put back only if there was one.
    g.removeDataMap( layoutKey );

    if( old != null )
      g.addDataMap( layoutKey, old );
  }


  /**
   * Returns the stage that is run after the core layout.
   */
  public LayoutStage getDelegate2( )
  {
    return this.delegate;
  }


  /**
   * Sets the stage that is run after the core layout.
   */
  public void setDelegate2( final LayoutStage delegate ){ this.delegate = delegate; }


  /**
   * Returns the key under which the selected edges are registered while the
   * delegate stage runs.
   */
  public Object getLayoutKey( ){ return this.layoutKey; }


  /**
   * Sets the key under which the selected edges are registered while the
   * delegate stage runs.
   */
  public void setLayoutKey( final Object basicKey )
  {
    // Setting null stops doLayoutWithKey from registering a selection.
    this.layoutKey = basicKey;
  }


}
