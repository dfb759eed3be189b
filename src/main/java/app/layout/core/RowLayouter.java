/*
 * Groups the graph's nodes into horizontal rows and turns those rows into vertical bands for
 * placing a node. layoutRows runs a sized layering and a node ordering over the graph, then
 * records for each layer the vertical extent and mean center Y of its non-partial nodes. It must
 * run before getRowIndex or getNodeBounds, which read that state. getNodeBounds fits a node
 * between the nearest filled rows above and below it, taking its horizontal extent from
 * computeBounds.
 */
package app.layout.core;

import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.layout.grouping.ConnectivityHelper;
import app.layout.order.OrderComparator;
import app.layout.order.SizedLayerer;
import app.layout.order2.Flags2;
import app.layout.order2.LayeringOptions;
import app.layout.order2.Layer;
import app.layout.order.model.NodeOrderer;
import app.geom.NodeBox;
import app.geom.Size;
import app.util.MapFactory;
import app.util.NodeBuffer;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;

import java.awt.geom.Rectangle2D;

class RowLayouter {

  /**
   * Added on every side in computeBounds, together with margin and the node's own size.
   */
  private final static double NODE_PADDING = 100.0d;
  
  /**
   * Row index per node; -1 for nodes that no layer contains.
   */
  private NodeIntMap indexMap;
  /**
   * Gap kept from a neighbouring row's edge in getNodeBounds, and added around the bounds in
   * computeBounds.
   */
  private double margin;

  /**
   * Per row, rowTop and rowBottom hold the vertical extent of the non-partial nodes, and rowSpace
   * holds their mean center Y.
   */
  private double[] rowTop;
  private double[] rowBottom;    
  private double[] rowSpace;
  
  /**
   * True when a row has at least one non-partial node; only such rows bound the band in
   * getNodeBounds.
   */
  private boolean[] rowFilled;

  private double[] rowHeight;
  
  RowLayouter(final double spacing) {
      this.margin = spacing;
  }
  
  /**
   * layout nodes in rows
   */
  public void layoutRows(final LayoutGraph given, final ConnectivityHelper connectingHelper) {
    // Every node starts at -1, so nodes the layering leaves out stay without a row.
    this.indexMap = MapFactory.nodeIntMap();

      
      final Rectangle2D bounds = given.getBounds();
      
      final NodeIntMap node2Increment = MapFactory.nodeIntMap();
      
      final EdgeBoolMap edge2Initial = MapFactory.edgeBoolMap();
      final LayerAccess access = new LayerAccess(node2Increment, edge2Initial);

      for(NodeCursor nodes = given.nodeCursor(); nodes.ok(); nodes.next()) {
          final Node node = nodes.node();
          this.indexMap.set(nodes.node(), -1);

          node2Increment.set(node, new GenericNodeRealizer(null, null, null));      
      }
      
      final LayeringOptions layers = new AccessTag(access);
      
      final DataMap node2IsPartial = given.getDataMap(
          LayoutState.NODE_MARK);
      
      final NodeBuffer excludes = new NodeBuffer(given);

      final NodeList buildNodesInGivenLayout = new NodeList();
      for(NodeCursor nc = given.nodeCursor(); nc.ok(); nc.next()) {
          final Node node = nc.node();
     
          // Nodes the connectivity helper accepts, and partial nodes, go to the buffer; partial
          // nodes are also remembered for the addAll call after layering.
          if(connectingHelper.accepts(node)) {
              excludes.addNode(node);
          } else if(node2IsPartial.getBool(node)) {
              buildNodesInGivenLayout.add(node);
              excludes.addNode(node);
          }   
      }
      
      for(EdgeCursor ec = given.edgeCursor(); ec.ok(); ec.next()) {
          final Edge e = ec.edge();
          if(e.isVirtual()) {
              excludes.addEdge(e);
          }
      }
      
      final SizedLayerer layerer = new SizedLayerer();
      layerer.setMaxNodeSize(30.0d);
      
      layerer.applyLayout(given, layers, access);

      
      excludes.addAll(buildNodesInGivenLayout, true);
      
      final DataMap e2IsPartial = given.getDataMap(
          LayoutState.EDGE_MARK
      );
      
      for(EdgeCursor ec = given.edgeCursor(); ec.ok(); ec.next()) {
          Edge e = ec.edge();          
          // After layering, virtual edges and edges not marked in the edge map join the buffer; a
          // missing edge map leaves only the virtual edges.
          if(e.isVirtual() || (e2IsPartial != null && !e2IsPartial.getBool(e))) {
              excludes.addEdge(e);
          }
      }
      
      // The partial marks are visible under PARTIAL_NODE_KEY only while the orderer runs, and are
      // removed right after.
      given.registerMap(
          Flags2.PARTIAL_NODE_KEY, node2IsPartial);
      final NodeOrderer orderer = new NodeOrderer(new OrderComparator());
      
      orderer.order(given, layers, access);
      
      given.removeMap(Flags2.PARTIAL_NODE_KEY);
      
      this.rowTop = new double[layers.size()];
      this.rowBottom = new double[layers.size()];
      this.rowHeight = new double[layers.size()];
      this.rowSpace = new double[layers.size()];
      this.rowFilled = new boolean[layers.size()];
      for(int idx = 0; idx < this.rowSpace.length; idx++) {
          Layer currentBox = layers.getLayer(idx);
          // rowTop starts at the graph's max Y and rowBottom at its min Y, so the first real
          // node's min and max replace them.
          this.rowTop[idx] = bounds.getMaxY();
          this.rowBottom[idx] = bounds.getMinY();
          int realNodeCount = 0;
          for(NodeCursor nc = currentBox.getNodes().cursor(); nc.ok(); nc.next()) {
              final Node node = nc.node();
              this.rowHeight[idx] = Math.max(this.rowHeight[idx], given.getHeight(node));
              this.indexMap.set(node, idx);
              if(!node2IsPartial.getBool(node)) {
                  realNodeCount++;
                  this.rowSpace[idx] += given.getCenterY(node);
                  this.rowTop[idx] = Math.min(this.rowTop[idx], given.getTop(node));
                  this.rowBottom[idx] = Math.max(this.rowBottom[idx], given.getTop(node) + given.getHeight(node));
                  this.rowHeight[idx] = Math.max(this.rowHeight[idx], this.rowBottom[idx] - this.rowTop[idx]);
              }
          }
          
          // A row of only partial nodes stays unfilled with rowSpace 0; otherwise the center sum
          // becomes a mean, e.g. centers 100 and 140 give 120.
          if(realNodeCount > 0) {
              this.rowFilled[idx] = true;
              this.rowSpace[idx] /= (double) realNodeCount;
          }
      }
      
      excludes.flush();      
  }

  public int getRowIndex(final Node node) {
      return this.indexMap.getInt(node);
  }
  
  public NodeBox getNodeBounds(final Node node, 
                                final LayoutGraph given, 
                                final NodeIntMap node2Level) {
      final int row = this.indexMap.getInt(node);
      
      // Nodes without a row get no box.
      if(row < 0) {
          return null;
      }
      
      final Rectangle2D bounds = this.computeBounds(given, node, node2Level);
      
      double top = bounds.getMinY();
      double topBound = bounds.getMinY();

      // For the nearest filled row above, its bottom plus margin becomes the band top and its mean
      // center the fallback top; with no such row, the computed bounds are used.
      for(int idx = row - 1; idx >= 0; idx--) {
          if(this.rowFilled[idx]) {
              top = this.rowBottom[idx] + this.margin;
              topBound = this.rowSpace[idx];
              break;
          }
      }
      
      double bottom = bounds.getMaxY();
      double bottomBound = bounds.getMaxY();
      for(int idx = row + 1; idx < this.rowFilled.length; idx++) {
          if(this.rowFilled[idx]) {
              bottom = this.rowTop[idx] - this.margin;
              bottomBound = this.rowSpace[idx];
              break;
          }
      }
      
      // When the band is no taller than the node, the box spans from topBound to bottomBound if
      // that gap fits the node. Otherwise it is a node-high box centered between them: bounds 100
      // and 120 with height 30 give diff 5 and a box from 95 to 125.
      if(bottom - top <= given.getHeight(node)) {
          if (bottomBound - topBound > given.getHeight(node)) {
              return new NodeBox(bounds.getX(), topBound, bounds.getWidth(), bottomBound - topBound);
          } else {
              final double diff = ((topBound - bottomBound) + given.getHeight(node)) * 0.5d;
              return new NodeBox(bounds.getX(), topBound - diff, bounds.getWidth(), given.getHeight(node));
          }
      } else {
          // Otherwise the box is the band itself: a row above ending at 200, margin 10 and a row
          // below starting at 300 give a box from 210 to 290.
          return new NodeBox(bounds.getX(), top, bounds.getWidth(), bottom - top);
      }
  }

  
  // bounds of all matching nodes, enlarged by margin, padding and the size of the given node
  private Rectangle2D computeBounds(final LayoutGraph given, final Node node, final DataMap node2IsPartial) {
      Rectangle2D bounds = null;
      final Size size = given.getNodeSize(node);
           

      boolean hasNode2Level = false;
      double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;   
      for(NodeCursor nc1 = given.nodeCursor(); nc1.ok(); nc1.next()) {
          if(node2IsPartial == null || node2IsPartial.getBool(nc1.node())) {
              final NodeLayout nodeBounds = given.getNodeRect(nc1.node());
              minX = Math.min(minX, nodeBounds.getX());
              minY = Math.min(minY, nodeBounds.getY());
              maxX = Math.max(maxX, nodeBounds.getX() + nodeBounds.getWidth());
              maxY = Math.max(maxY, nodeBounds.getY() + nodeBounds.getHeight());
              
              hasNode2Level = true;
          }
      }
      
      if (hasNode2Level) {          
          // Example: matching nodes spanning x 0 to 100, margin 10, padding 100 and node width 20
          // give x -130 and width 360.
          bounds = new Rectangle2D.Double(minX - this.margin - size.getWidth() - NODE_PADDING, 
                                          minY - this.margin - size.getHeight() - NODE_PADDING, 
                                          (maxX - minX) + 2 * (this.margin + NODE_PADDING  + size.getWidth()), 
                                          (maxY - minY) + 2 * (this.margin + NODE_PADDING  + size.getHeight()));
      } else {
          // With no matching node, the result is a box of the node's size at the origin.
          bounds = new Rectangle2D.Double(0, 0, size.getWidth(), size.getHeight());
      }
      
      return bounds;
  }
}
