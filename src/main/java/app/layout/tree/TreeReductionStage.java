/*
 * Lays out a graph as a tree by hiding every edge outside a spanning tree, running the core
 * layout, then handing the hidden edges to a child stage. doLayout drives the sequence: it hides
 * edges flagged under NON_TREE_EDGES_DPKEY, links disconnected components inside group nodes with
 * new edges, temporarily connects the graph, picks and hides the non-tree edges, removes the
 * temporary edges and runs the core layout. Afterwards it restores the hidden edges, deletes the
 * component links and calls applyChildLayout. That method may first run LayoutContext2 and swaps
 * the provider under the child key while the child stage runs.
 */
package app.layout.tree;

import app.layout.AbstractLayoutStage;
import app.layout.EdgeSpec;
import app.layout.EdgeSpecSettings;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.ConnectivityHelper;
import app.algo.LayerUtils;
import app.algo.SpanningTrees;
import app.algo.TreeAnalysis;
import app.util.ComponentFilter;
import app.util.MapFactory;
import app.util.NodeBuffer;
import app.util.ValueWrapper;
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

/**
 * Reduces the graph to a tree before the core layout runs.
 * All non-tree edges are hidden from the core layout and handed to the child stage afterwards.
 *
 * @see SelectedEdgesStage
 */
public class TreeReductionStage extends AbstractLayoutStage {
   /**
    * Edge data key; edges with a true value are hidden during the core layout and join the set
    * given to the child stage afterwards.
    */
   public static final Object NON_TREE_EDGES_DPKEY = "TreeReductionStage#NON_TREE_EDGES_DPKEY";

   /**
    * Supplies the default spec for edges without their own; also registered for LayoutContext2
    * during the optional context pass.
    */
   private EdgeSpecSettings settings;
   /**
    * True when the graph seen during edge selection was not a tree, which disables the context
    * pass; set in doLayout, so applyChildLayout depends on doLayout having run first.
    */
   private boolean skipLabels;
   private boolean reversed;
   /**
    * Stage that routes the hidden edges; when null, only the context pass can run.
    */
   private LayoutStage childStage;
   /**
    * Key under which the selected edges are registered while the child stage runs; when null, no
    * selection is registered.
    */
   private Object childKey;

   public TreeReductionStage() {
      settings = new EdgeSpecSettings();
   }

   public boolean canLayout(LayoutGraph _graph) {
      return true;
   }

   /**
    * Creates edges from the root of the first child component of the given group node
    * to the roots of its other child components.
    */
   private static EdgeList collectTreeEdges(Node supernode, ConnectivityHelper tc, DataMap index2CompRoot, Node[] compRoots) {
      // The new edges are created in the helper's graph and stay there until doLayout removes them
      // after the core layout.
      EdgeList treeEdges = new EdgeList();

      EdgeLike factory = tc.getGraph();
      NodeCursor childTrees = tc.getChildren(supernode).nodes();

      // Trace: children a (component 0, root r0), b and c (both component 1, root r1). a makes r0
      // the anchor, b adds edge r0 to r1 and rewrites compRoots[1] to r0, and c then finds r0 and
      // adds nothing. Group children are skipped, and the rewrite stays in the shared array for
      // later group nodes.
      Node root = null;
      while (childTrees.ok()) {
         Node childNode = childTrees.node();
         if (!tc.isGroupNode(childNode)) {
            int childCID = index2CompRoot.getInt(childNode);
            Node childRoot = compRoots[childCID];

            if (root == null) {
               // first component
               root = childRoot;
            } else if (childRoot != root) {
               // edge from the first root to the child component root
               treeEdges.add(factory.createEdge(root, childRoot));
               // the component now shares the first root
               compRoots[childCID] = root;
            }
         }
         childTrees.next();
      }

      return treeEdges;
   }

   /**
    * Returns edges created to join components within groups, not edges of the input; the list is
    * empty unless the graph is grouped and disconnected.
    */
   private EdgeList findNonTreeEdges(LayoutGraph graph) {
      EdgeList treeEdges = new EdgeList();
      if (ConnectivityHelper.isGrouped(graph) && !LayerUtils.isConnected(graph)) {

         NodeIntMap index2CompID = MapFactory.createNodeIntMap();
         int componentCount = LayerUtils.connectedComponents(graph, index2CompID);
         Node[] compRoots = new Node[componentCount];

         ComponentFilter mapper = new ComponentFilter(graph, index2CompID);
         // The filter shows one component at a time, so findRoot sees only that component; restore
         // brings the whole graph back.
         for (int i = 0; i < componentCount; i++) {
            mapper.select(Integer.valueOf(i));
            // pick the root of the current component
            Node componentRoot = findRoot(graph);
            compRoots[i] = componentRoot;
         }
         mapper.restore();

         // Every group node among the descendants of the hierarchy root gets its child components
         // joined; the helper is disposed afterwards.
         ConnectivityHelper GT = new ConnectivityHelper(graph);

         // connect the components inside each group node
         NodeCursor rcs = GT.getDescendants(GT.getRoot()).nodes();
         while (rcs.ok()) {
            Node rc = rcs.node();
            if (GT.isGroupNode(rc)) {
               EdgeList tree = collectTreeEdges(rc, GT, index2CompID, compRoots);
               treeEdges.appendAll(tree);
            }
            rcs.next();
         }
         GT.dispose();
      }
      return treeEdges;
   }

   /**
    * In reversed mode depths are assigned through buf first, and the root is chosen on that state:
    * the tree root if the visible graph is a tree, else the first node; only then is everything in
    * buf unhidden.
    */
   private Node findRoot(LayoutGraph graph) {
      NodeBuffer buf = new NodeBuffer(graph);
      if (isReversed()) {
         TreeLayoutSupport.assignDepths(graph, buf, null);
      }
      Node root = TreeAnalysis.isTree(graph) ? TreeAnalysis.getRoot(graph) : graph.firstNode();
      buf.unhideAll();
      return root;
   }

   /**
    * Decorates the given graph and delegate the layout with the specified sub stage.
    *
    * @param graph the graph to layout
    */
   public void doLayout(LayoutGraph graph) {

      // hide the edges that are marked as non-tree edges
      EdgeList partitionEdges = new EdgeList();
      // Flagged edges are remembered so they can be unhidden after the core layout and routed by
      // the child stage.
      DataMap partitionMap = graph.getDataProvider(NON_TREE_EDGES_DPKEY);
      if (partitionMap != null) {
         EdgeCursor edgeCursor = graph.edges();
         for (; edgeCursor.ok(); edgeCursor.next()) {
            if (partitionMap.getBool(edgeCursor.edge())) {
               graph.hideEdge(edgeCursor.edge());
               partitionEdges.add(edgeCursor.edge());
            }
         }
      }

      // Component links are created first so the spanning tree can connect components inside
      // groups; they remain during the core layout.
      EdgeList gsEdges = findNonTreeEdges(graph);

      // Group nodes with descendants are hidden while the graph is connected and edges are chosen,
      // so they take no part in the spanning tree.
      NodeList nonEmptyNodes = collectNonEmptyNodes(graph);
      NodeBuffer nonEmptyNodesBuf = null;
      if (!nonEmptyNodes.isEmpty()) {
         nonEmptyNodesBuf = new NodeBuffer(graph);
         nonEmptyNodesBuf.hideNodes(nonEmptyNodes);
      }

      // temporary edges that connect the graph; removed again before the core layout
      final EdgeList treeEdges = LayerUtils.makeConnected(graph);
      boolean reverse = isReversed();
      EdgeList edges = collectEdgesForLayout(graph, reverse);
      NodeBuffer manager = new NodeBuffer(graph);
      manager.hideEdges(edges);
      // If the core layout cannot handle the reversed selection, the hidden edges are swapped for
      // the plain spanning-tree complement.
      if (reverse && !canCoreLayout(graph)) {
         // fall back to the non-reversed edge selection
         manager.unhideEdges(edges);
         edges = collectEdgesForLayout(graph, false);
         manager.hideEdges(edges);
      }
      // Tested while the makeConnected edges still exist and before the group nodes return.
      skipLabels = !TreeAnalysis.isTree(graph);
      // The temporary edges are removed only after the selection, so the spanning tree was
      // computed on a connected graph.
      for (EdgeCursor succtreeEdges = treeEdges.edges(); succtreeEdges.ok(); succtreeEdges.next()) {
         graph.removeEdge(succtreeEdges.edge());
      }
      if (nonEmptyNodesBuf != null) {
         nonEmptyNodesBuf.unhideAll();
         // Edges at the restored group nodes join the hidden set, so the core layout ignores them
         // and the child stage receives them.
         for (NodeCursor nodeCursor = nonEmptyNodes.nodes(); nodeCursor.ok(); nodeCursor.next()) {
            Node n = nodeCursor.node();
            EdgeCursor cacheEdgeCursor = n.edges();
            for (; cacheEdgeCursor.ok(); cacheEdgeCursor.next()) {
               Edge edge = cacheEdgeCursor.edge();
               edges.add(edge);
               manager.hideEdge(edge);
            }
         }
      }
      // run the core layout on the reduced graph
      doCoreLayout(graph);
      // The edges become visible again but stay in the list passed to the child stage.
      manager.unhideEdges(edges);

      // restore the marked non-tree edges
      for (EdgeCursor tree = partitionEdges.edges(); tree.ok(); tree.next()) {
         graph.unhideEdge(tree.edge());
      }
      // remove the edges created between the components
      for (EdgeCursor tree = gsEdges.edges(); tree.ok(); tree.next()) {
         graph.removeEdge(tree.edge());
      }
      // Flagged edges are added to the working set; nothing is passed on when both lists are
      // empty.
      edges.appendAll(partitionEdges);
      if (!edges.isEmpty()) {
         EdgeBoolMap workingSet = graph.createEdgeMap();
         for (EdgeCursor trees = edges.edges(); trees.ok(); trees.next()) {
            workingSet.setBool(trees.edge(), true);
         }
         // route the non-tree edges
         applyChildLayout(graph, workingSet);

         graph.disposeEdgeMap(workingSet);
      }
   }

   /**
    * Returns all group nodes that have descendants.
    */
   private static NodeList collectNonEmptyNodes(LayoutGraph graph) {
      NodeList res = new NodeList();
      if (ConnectivityHelper.isGrouped(graph)) {
         ConnectivityHelper GT = new ConnectivityHelper(graph);
         for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node n = nc.node();
            if (GT.isGroupNode(n)) {
               if (!GT.getDescendants(n).isEmpty()) {
                  res.add(n);
               }
            }
         }
         GT.dispose();
      }
      return res;
   }

   /**
    * The context pass runs only when more than one selected edge is enabled and the graph was a
    * tree; with neither that pass nor a child stage, nothing happens.
    */
   protected void applyChildLayout(LayoutGraph graph, EdgeBoolMap workingSet) {
      // more than one enabled edge: run the context stage before the child stage
      boolean additionalAppliance = (
        countLabeledEdges(graph, getSettings(), workingSet) > 1) && !skipLabels;

      if (childStage == null && !additionalAppliance) {
         return;
      }

      DataMap config = null;
      if (additionalAppliance) {
         // An existing settings provider is saved and put back after the pass.
         DataMap contextConfig = graph.getDataProvider(LayoutContext2.SETTINGS_DPKEY);
         graph.addDataProvider(LayoutContext2.SETTINGS_DPKEY, ValueWrapper.create(getSettings()));

         LayoutContext2 stage = new LayoutContext2();
         stage.setSelectedEdges(workingSet);
         stage.doLayout(graph);
         EdgeBoolMap updateSet = MapFactory.createEdgeBoolMap();

         // After the context pass, the child stage gets every self-loop of the graph plus the
         // selected edges whose spec is disabled, instead of the whole working set.
         for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            if (e.isSelfLoop() || (workingSet.getBool(e) && !getEdgeSpec(graph, e).isEnabled())) {
               updateSet.setBool(e, true);
            }
         }

         if (childKey != null) {
            config = graph.getDataProvider(childKey);
            graph.addDataProvider(childKey, updateSet);
         }

         if (childStage != null) {
            if (childStage instanceof SelectedEdgesStage) {
               SelectedEdgesStage stage1 = (SelectedEdgesStage) childStage;
               stage1.selection = updateSet;
            }
            childStage.doLayout(graph);
         }

         graph.removeDataProvider(LayoutContext2.SETTINGS_DPKEY);
         if (contextConfig != null) {
            graph.addDataProvider(LayoutContext2.SETTINGS_DPKEY, contextConfig);
         }
      } else {
         // This branch is reached only with a non-null child stage, because the early return
         // covers a null stage without the context pass.
         if (childKey != null) {
            config = graph.getDataProvider(childKey);
            graph.addDataProvider(childKey, workingSet);
         }

         // A SelectedEdgesStage also gets the set directly in its selection field, apart from any
         // registration under the child key.
         if (childStage instanceof SelectedEdgesStage) {
            SelectedEdgesStage placer = (SelectedEdgesStage) childStage;
            placer.selection = workingSet;
         }
         childStage.doLayout(graph);
      }

      // The provider that was registered under the child key before, if any, is restored after the
      // child stage has run.
      graph.removeDataProvider(childKey);
      if (config != null) {
         graph.addDataProvider(childKey, config);
      }
   }

   /**
    * Checks whether this flag is enabled.
    *
    * @return <code>true</code> if the reversed mode is enabled
    */
   public boolean isReversed() {
      return reversed;
   }

   public void setReversed(boolean reverse) {
      this.reversed = reverse;
   }

   public LayoutStage getChildStage() {
      return childStage;
   }

   public void setChildStage(LayoutStage childStage) {
      this.childStage = childStage;
   }

   public Object getChildKey() {
      return childKey;
   }

   public void setChildKey(Object childKey) {
      this.childKey = childKey;
   }

   /**
    * Returns a new SelectedEdgesStage without installing it; setChildStage must be called for it
    * to be used.
    */
   public LayoutStage createChildStage() {
      return new SelectedEdgesStage();
   }

   /**
    * True when the map holds a non-null entry for either end node; used both for label maps and
    * for the depth map.
    */
   private static boolean hasLabel(Edge e, DataMap labels) {
      return labels.get(e.source()) != null
        || labels.get(e.target()) != null;
   }

   /**
    * Both modes return the complement of a spanning tree, which are the edges to hide.
    */
   private static EdgeList collectEdgesForLayout(LayoutGraph graph, boolean reve) {
      if (!reve) {
         // all edges that are not part of the spanning tree
         EdgeList result = SpanningTrees.spanningTree(graph);
         EdgeList edges = new EdgeList(graph.edges());
         edges.removeAll(result);
         return edges;
      } else {
         NodeBuffer manager = new NodeBuffer(graph);
         NodeIntMap depth = MapFactory.createNodeIntMap();
         TreeLayoutSupport.assignDepths(graph, manager, depth);
         // Reversed mode builds the tree by depth cost; if any leftover edge touches a node with a
         // depth entry, the plain selection is used instead, which recurses at most once.
         EdgeList edges = SpanningTrees.spanningTreeByCost(graph, new DepthCost(depth));
         EdgeList edges1 = new EdgeList(graph.edges());
         edges1.removeAll(edges);
         // fall back if an end node of a non-tree edge has a depth entry
         boolean without = true;
         for (EdgeCursor ec = edges1.edges(); ec.ok(); ec.next()) {
            if (hasLabel(ec.edge(), depth)) {
               without = false;
               break;
            }
         }
         manager.unhideAll();
         return without ? edges1 : collectEdgesForLayout(graph, false);
      }
   }

   /**
    * Counts the selected edges whose spec is enabled; returns 0 if at most one edge is selected.
    */
   private static int countLabeledEdges(LayoutGraph graph, EdgeSpecSettings settings,
                                        EdgeBoolMap workingSet) {
      // Example: three selected edges and no spec provider yield the graph's total edge count if
      // the default spec is enabled, else 0; with a provider only selected edges count, each
      // judged by its own spec or, if absent, the default.
      DataMap edgeInfos = graph.getDataProvider(EdgeSpecSettings.EDGE_SPEC_DPKEY);

      int edgeCount = 0;
      int labeledEdges = 0;
      EdgeCursor edges;
      for (edges = graph.edges(); edges.ok(); edges.next()) {
         if (workingSet.getBool(edges.edge())) {
            edgeCount++;
         }
      }
      if (edgeCount <= 1) {
         return 0;
      }
      if (edgeCount > 1 && edgeInfos == null) {
         return settings.getDefaultSpec().isEnabled() ? graph.edgeCount() : labeledEdges;
      }

      for (edges = graph.edges(); edges.ok(); edges.next()) {
         Object spec = edgeInfos.get(edges.edge());
         if (workingSet.getBool(edges.edge())) {
            if (spec != null) {
               if (((EdgeSpec) spec).isEnabled()) {
                  labeledEdges++;
               }
            } else if (settings.getDefaultSpec().isEnabled()) {
               labeledEdges++;
            }
         }
      }
      return labeledEdges;
   }

   /**
    * Falls back to a new EdgeSpec built from the default when there is no provider or no entry.
    */
   private EdgeSpec getEdgeSpec(LayoutGraph source, Edge edge) {
      DataMap dataMap = source.getDataProvider(EdgeSpecSettings.EDGE_SPEC_DPKEY);
      if (dataMap != null) {
         Object candidate = dataMap.get(edge);
         if (candidate != null) {
            return (EdgeSpec) candidate;
         }
      }
      return new EdgeSpec(settings.getDefaultSpec());
   }

   public EdgeSpecSettings getSettings() {
      return settings;
   }

   static boolean isLabelled(Edge edge, DataMap edgeLabels) {
      return hasLabel(edge, edgeLabels);
   }
}
