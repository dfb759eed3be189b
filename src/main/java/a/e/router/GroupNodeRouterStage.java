package a.e.router;

import app.layout.AbstractLayoutStage;
import app.layout.DelegatingLayouter;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.NodeLayout;
import app.layout.grouping.ConnectivityHelper;
import app.layout.grouping.GroupingKeys;
import app.geom.Point;
import app.graph.ChangeList;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>Hides group nodes and their incident edges while the delegate layout
 * runs. Afterwards the hidden edges are laid out again in rounds in which
 * the affected groups do not overlap, and finally are connected to their
 * original end nodes again.</p>
 * <p>If routing is enabled, a dummy node with a loop along the group's
 * border is created for every group node.</p>
 */
public class GroupNodeRouterStage extends AbstractLayoutStage {
  /**
   * Creates a new GroupNodeRouterStage.
   */
  public GroupNodeRouterStage() {
    super();
  }

  /**
   * Creates a new GroupNodeRouterStage with a delegating stage.
   *
   * @param delegating a delegating <code>LayoutStage</code>.
   */
  public GroupNodeRouterStage(LayoutStage delegating) {
    super(delegating);
  }

  boolean dirty = false;

  /**
   * Returns true if there is no delegate. Otherwise this stage is run with a
   * probe in place of its delegate and the probe's result is returned.
   *
   * @param graph a graph provider.
   * @return whether the graph can be laid out.
   */
  public boolean canLayout(LayoutGraph graph) {
    // Without a delegate there is nothing to probe.
    if (getDelegate() == null) return true;

    // The probe takes the place of this stage's delegate, so every delegate call inside doLayout
    // reaches the probe. probe.canLayout puts the original delegate back.
    LayoutProbe probe = new LayoutProbe(this);
    // This runs the full doLayout on the given graph, including hiding and restoring the groups.
    doLayout(graph);
    return probe.canLayout(graph);
  }

  boolean routeEnabled = true;

  public void doLayout(LayoutGraph graph) {
    OrthogonalEdgeRouter rl = findRouterStage();
    DataProvider groups = graph.getDataMap(GroupingKeys.groupKey);
    // This branch always ends in the return inside the loop, so the delegate call at the end of
    // the method runs only for trivial graphs or when no OrthogonalEdgeRouter is found.
    if (!ConnectivityHelper.isTrivial(graph) && rl != null) {


      boolean isRoutingEnabled = routeEnabled;
      // A gap of zero or less turns routing off, whatever routeEnabled says.
      if (rl.getGap() <= 0) isRoutingEnabled = false;


      EdgeMap g2nOld = graph.createEdgeMap();
      EdgeMap g2nNew = graph.createEdgeMap();
      EdgeList hiddenEdges = new EdgeList();
      NodeList hiddenGroups = new NodeList();

      NodeMap node2group = graph.createNodeMap();
      // This key is registered only when routing is enabled, and it is removed under the same
      // condition.
      if (isRoutingEnabled) {
        // register the marks of the group border dummy nodes
        graph.setData(groupBorderNodeKey, node2group);
      }

      ConnectivityHelper ch = new ConnectivityHelper(graph);
      // The set holds edges. An edge joining two group nodes is visited from both ends but is
      // added to hiddenEdges only once.
      HashSet nonGroupNodes = new HashSet();
      for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
        Node node = nc.node();
        if (groups.getBool(node)) {
          // collect all edges connected to the group node
          for (EdgeCursor ec = node.getEdges(); ec.valid(); ec.next()) {
            Edge currentEdge = ec.edge();

            // prevent double registration ...
            boolean isNew = nonGroupNodes.add(currentEdge);
            if (isNew) hiddenEdges.add(currentEdge);
          }
          hiddenGroups.add(node);


          if (isRoutingEnabled) {
            // create outer dummy node at the position of the group node
            Node groupRepresentative = graph.createNode();

            NodeLayout groupLayout = graph.getNodeLayout(node);
            graph.setSize(groupRepresentative, rl.getDummySize(), rl.getDummySize());
            graph.setPosition(groupRepresentative, groupLayout.getX(), groupLayout.getY());

            // initialize group border loop
            ChangeList points = new ChangeList();
            // The representative sits at (x, y), and the loop runs through the other three
            // corners. For example, x=0, y=0, w=100, h=50 gives (100,0), (100,50), (0,50).
            points.add(new Point(groupLayout.getX() + groupLayout.getWidth(), groupLayout.getY()));
            points.add(new Point(groupLayout.getX() + groupLayout.getWidth(), groupLayout.getY() + groupLayout.getHeight()));
            points.add(new Point(groupLayout.getX(), groupLayout.getY() + groupLayout.getHeight()));

            // create a loop at the dummy node that follows the group's outer border
            Edge loop = graph.createEdge(groupRepresentative, groupRepresentative);
            graph.setPoints(loop, points);

            /* mark group border node */
            node2group.setBool(groupRepresentative, true);
          }

          // hide the group node
          graph.removeNode(node);
        }
      }

      // prepare hiding of nodes inside groups
      Object k = rl.getLayerKey();
      DataProvider oldLayerMap = graph.getDataMap(k);
      DataProvider positionMap = graph.getDataMap(rl.getPositionKey());
      // The placer state and the layer provider are saved here and restored once all rounds are
      // finished.
      byte state = rl.getState();

      CoreLayouter nodeHider = new CoreLayouter(this,
              state, oldLayerMap,
              positionMap,
              node2group);

      // hide nodes in groups
      rl.setState((byte) 0x02);
      // Until cleanup, the layer key maps to nodeHider for the first run and then to groupHider
      // for the rounds.
      graph.setData(k, nodeHider);

      // first layout run
      getDelegate().doLayout(graph);

      SideLayouter groupHider = new SideLayouter(this,
          state, oldLayerMap,
          positionMap,
          node2group, groups);
      graph.setData(k, groupHider);

      // now lay out the hidden edges in rounds

      EdgeList toRelayout = new EdgeList(hiddenEdges.edges());
      Set occupiedGroups = new HashSet();
      EdgeList stillNotOK = new EdgeList();
      // The loop is left only through the return, once a round selects no edge.
      while (true) {
        // select the edges whose groups are not occupied in this round
        stillNotOK.clear();
        occupiedGroups.clear();
        for (ListCell lc = toRelayout.headCell(); lc != null; lc = lc.succ()) {
          Edge edge = (Edge) lc.getData();
          // An edge that touches an occupied node waits for a later round. End nodes in the graph mark
          // nothing as occupied.
          if (occupiedGroups.contains(edge.source()) ||
              occupiedGroups.contains(edge.target())) {
            continue;
          }

          if (!graph.contains(edge.source())) {
            // mark all ancestors and members of the source as occupied
            // for the rest of this round
            Node gritter = ch.parentOf(edge.source());
            while (gritter != null) {
              occupiedGroups.add(gritter);
              gritter = ch.parentOf(gritter);
            }
            // Members are occupied too, so within one round no other edge touches the same group
            // or anything nested in it.
            occupiedGroups.addAll(ch.membersOf(edge.source()));
            occupiedGroups.add(edge.source());
          }

          if (!graph.contains(edge.target())) {
            Node gritter = ch.parentOf(edge.target());
            while (gritter != null) {
              occupiedGroups.add(gritter);
              gritter = ch.parentOf(gritter);
            }
            occupiedGroups.addAll(ch.membersOf(edge.target()));
            occupiedGroups.add(edge.target());
          }

          // remember all edges of this round
          stillNotOK.add(edge);
          // do not process this edge in the next round!
          toRelayout.remove(lc);
        }

        // everything is laid out, that's enough!
        if (stillNotOK.isEmpty()) {
          // put back the hidden group nodes
          for (NodeCursor nc = hiddenGroups.nodes(); nc.valid(); nc.next()) {
            boolean wasFixed = graph.contains(nc.node());
            if (!wasFixed) {
              graph.unhide(nc.node());
            }
          }

          // connect the hidden edges to their original end nodes again
          for (EdgeCursor ec = hiddenEdges.edges(); ec.valid(); ec.next()) {
            Edge currentEdge = ec.edge();
            // An entry in g2nOld or g2nNew means that end was moved to a dummy node and must go
            // back to the stored group node.
            Node source = (Node) g2nOld.get(currentEdge),
                sourceDummy = null;
            if (source == null) {
              source = currentEdge.source();
            } else {
              sourceDummy = currentEdge.source();
            }
            Node target = (Node) g2nNew.get(currentEdge),
                targetDummy = null;
            if (target == null) {
              target = currentEdge.target();
            } else {
              targetDummy = currentEdge.target();
            }


            // reroute edge
            ChangeList path = graph.getPointPath(currentEdge);
            // Setting the path after reroute keeps the points computed in the rounds on the
            // reconnected edge.
            graph.changeEdge(currentEdge, source, target);

            // restore laid out path
            graph.setPath(currentEdge, path);

            // finally remove dummy node
            if (sourceDummy != null) {
              graph.removeNode(sourceDummy);
            }
            if (targetDummy != null && targetDummy != sourceDummy) {
              graph.removeNode(targetDummy);
            }
          }

          // finally remove dummy nodes inserted in first stage
          for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
            if (node2group.getBool(nc.node())) {
              graph.removeNode(nc.node());
            }
          }

          // reset data provider
          rl.setState(state);
          // The nodeHider or groupHider entry is removed, and the original provider is put back
          // only if one existed.
          graph.removeData(k);

          if (isRoutingEnabled) {
            graph.removeData(groupBorderNodeKey);
          }

          if (oldLayerMap != null) {
            graph.setData(k, oldLayerMap);
          }

          // clean maps
          graph.dispose(g2nOld);
          graph.dispose(g2nNew);
          graph.dispose(node2group);
          ch.dispose();
          return;
        } else {
          // bring back the end nodes and edges of this round
          for (EdgeCursor ec = stillNotOK.edges(); ec.valid(); ec.next()) {
            Edge edge = ec.edge();

            boolean isFixed = graph.contains(edge.source());
            if (!isFixed) {
              graph.unhide(edge.source());
            }
            if (!graph.contains(edge.target())) {
              graph.unhide(edge.target());
            }

            if (graph.contains(edge) == false) {
              // Edges hidden with their group node are put back for this round's layout.
              graph.unhide(edge);
            }
          }
          getDelegate().doLayout(graph);

          for (EdgeCursor ec = stillNotOK.edges(); ec.valid(); ec.next()) {
            Edge edge = ec.edge();

            // attach ends at group nodes to dummy nodes at the path's end points
            if (groups.getBool(edge.source())) {
              Node pt = graph.createNode();
              graph.setSize(pt, 5, 5);
              ChangeList path = graph.getPointPath(edge);
              graph.setCenter(pt, (Point) path.firstValue());
              Node source = edge.source();
              graph.changeEdge(edge, pt, edge.target());
              graph.setPath(edge, path);
              g2nOld.put(edge, source);
            }
            if (groups.getBool(edge.target())) {
              Node pt = graph.createNode();
              graph.setSize(pt, 5, 5);
              ChangeList path = graph.getPointPath(edge);
              graph.setCenter(pt, (Point) path.lastValue());
              Node target = edge.target();
              graph.changeEdge(edge, edge.source(), pt);
              graph.setPath(edge, path);
              g2nNew.put(edge, target);
            }
          }

          // hide the group nodes again
          for (NodeCursor nc = hiddenGroups.nodes(); nc.valid(); nc.next()) {
            // Only group nodes in the graph are hidden again.
            if (graph.contains(nc.node())) {
              graph.removeNode(nc.node());
            }
          }
        }
      }
    }
    doCoreLayout(graph);
  }

  /**
   * Data provider key under which the group border dummy nodes are marked.
   */
  static final Object groupBorderNodeKey =
      "GroupNodeRouterStage#GROUP_BORDER_NODE_DBKEY";

  /**
   * Finds and returns the first {@link OrthogonalEdgeRouter} in the chain of
   * delegates, otherwise <code>null</code> is returned
   *
   * @return a {@link OrthogonalEdgeRouter} or <code>null</code>
   */
  OrthogonalEdgeRouter findRouterStage() {
    LayoutStage run = getDelegate();
    // The search stops at the first stage that is not a DelegatingLayouter, so an OrthogonalEdgeRouter is
    // found only if it is a DelegatingLayouter itself.
    while (run instanceof DelegatingLayouter) {
      if (run instanceof OrthogonalEdgeRouter) {
        return (OrthogonalEdgeRouter) run;
      } else {
        run = ((DelegatingLayouter) run).getDelegate();
      }
    }
    return null;
  }
}
