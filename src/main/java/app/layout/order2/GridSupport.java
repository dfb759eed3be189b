/*
 * Holds grid settings and per-node saved state for snapping layout coordinates to multiples of
 * gridSpacing; a spacing of zero or less turns every operation into a no-op. ceilToGrid and
 * floorToGrid round single values, and computeNodeOffset moves a node so that its port offset sits
 * at the origin. snapNodes widens selected nodes so that the source x of the first out-edge lies
 * on the grid, and it saves the original size, source point and shift in three node maps.
 * restoreNodes reads those maps back, so it must run after snapNodes on the same graph. get
 * fetches the instance registered on the graph.
 */
package app.layout.order2;

import app.geom.Size;
import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.util.MapFactory;

class GridSupport {
   private final double gridSpacing;
   private final byte gridSide;
   private final int gridAlignment;
   /**
    * Despite the name, it holds each snapped node's original Size, written by snapNodes and put
    * back by restoreNodes.
    */
   private final NodeIntMap positions;
   /**
    * Holds each snapped node's original relative source Point of its first out-edge.
    */
   private final NodeIntMap sizes;
   /**
    * Holds the signed x shift per snapped node, which restoreNodes adds to the node's center x.
    */
   private final NodeIntMap offsets;
   private static final long serialVersionKey = com.jetbrains.python.psi.c.a(5080335992298996470L, 4792058859227186686L, null)
      .a(262769946585011L);

   GridSupport(double gridSpacing, byte gridSide, int gridAlignment) {
      this.gridSpacing = gridSpacing;
      this.gridSide = gridSide;
      this.gridAlignment = gridAlignment;
      this.positions = MapFactory.createNodeMap();
      this.sizes = MapFactory.createNodeMap();
      this.offsets = MapFactory.createNodeMap();
   }

   double getGridSpacing() {
      return this.gridSpacing;
   }

   /**
    * Rounds up to a multiple of the spacing; e.g. with spacing 10, 23 becomes 30. Double.MAX_VALUE
    * and its negative pass through unchanged.
    */
   double ceilToGrid(double value) {
      if (this.isEnabled() && value != Double.MAX_VALUE && value != -1.7976931348623157E308) {
         double spacing = this.getGridSpacing();
         return Math.ceil(value / spacing) * spacing;
      }

      return value;
   }

   /**
    * Rounds down; e.g. with spacing 10, 23 becomes 20. The same two extreme values pass through
    * unchanged.
    */
   double floorToGrid(double value) {
      if (this.isEnabled() && value != Double.MAX_VALUE && value != -1.7976931348623157E308) {
         double spacing = this.getGridSpacing();
         return Math.floor(value / spacing) * spacing;
      }

      return value;
   }

   /**
    * Sets the location to (-w/2 - px, -h/2 - py), which places the node center at minus the port
    * offset for gridSide and gridAlignment. It returns the new location minus the old one; when
    * the grid is off, it returns the origin point.
    */
   Point computeNodeOffset(Node node, LayoutGraph graph, RouteContext nodeData) {
      if (this.isEnabled()) {
         Point portOffset = nodeData.getPortAssigner().getPortOffset(this.gridSide, this.gridAlignment);
         NodeLayout layout = graph.getLayout((Object) node);
         double x = layout.getX();
         double y = layout.getY();
         layout.setLocation(-layout.getWidth() * 0.5 - portOffset.getX(), -layout.getHeight() * 0.5 - portOffset.getY());
         return new Point(layout.getX() - x, layout.getY() - y);
      } else {
         return Point.ORIGIN;
      }
   }

   boolean isEnabled() {
      return this.gridSpacing > 0.0;
   }

   // Widens the affected nodes so that their port x coordinates lie on the grid.
   void snapNodes(LayoutGraph graph, LayoutContext context) {
      boolean altFlow = Flags2.ALT_FLOW;
      if (this.isEnabled()) {
         double spacing = this.getGridSpacing();
         NodeCursor cursor = graph.nodes();

         while (cursor.valid()) {
            Node node = cursor.node();
            // Snapping only ever widens a node, so the same test in restoreNodes selects the same
            // nodes again.
            if (needsGridSnap(node, graph, context)) {
               // Only the first out-edge and the first in-edge are adjusted.
               Edge outEdge = node.firstOutEdge();
               Edge inEdge = node.firstInEdge();
               Size size = graph.getSize(node);
               Point sourcePoint = graph.getSourcePointRel(outEdge);
               this.positions.set(node, size);
               this.sizes.set(node, sourcePoint);
               // Rounds the absolute source x up to the grid; e.g. spacing 10 and x -23 give
               // distance 23, remainder 3, snapped 30, delta 7, newX -30 and offset -7.
               double distance = Math.abs(sourcePoint.getX());
               double remainder = distance % spacing;
               double snapped = remainder == 0.0 ? distance : distance + spacing - remainder;
               double delta = snapped - distance;
               double offset;
               double newX;
               if (sourcePoint.getX() > 0.0) {
                  offset = delta;
                  newX = snapped;
                  if (altFlow) {
                     offset = -delta;
                     newX = -snapped;
                  }
               } else {
                  offset = -delta;
                  newX = -snapped;
               }

               this.offsets.setDouble(node, offset);
               // Grows the width by 2 * delta, matching the delta by which the port moves outward.
               graph.setSize(node, size.getWidth() + 2.0 * delta, size.getHeight());
               // The in-edge target takes the same snapped x and keeps its y.
               graph.setTargetPointRel(inEdge, new Point(newX, graph.getTargetPointRel(inEdge).getY()));
               graph.setSourcePointRel(outEdge, new Point(newX, sourcePoint.getY()));
            }

            cursor.next();
            if (altFlow) {
               break;
            }
         }
      }
   }

   void restoreNodes(LayoutGraph graph, LayoutContext context) {
      boolean altFlow = Flags2.ALT_FLOW;
      if (this.isEnabled()) {
         NodeCursor cursor = graph.nodes();

         while (cursor.valid()) {
            Node node = cursor.node();
            if (needsGridSnap(node, graph, context)) {
               Point center = graph.getCenter(node);
               // The Point saved in the sizes map is the original source point; the in-edge target
               // gets its x back as well.
               Point sourcePoint = (Point) this.sizes.get(node);
               Edge outEdge = node.firstOutEdge();
               Edge inEdge = node.firstInEdge();
               graph.setSize(node, (Size) this.positions.get(node));
               graph.setTargetPointRel(inEdge, new Point(sourcePoint.getX(), graph.getTargetPointRel(inEdge).getY()));
               graph.setSourcePointRel(outEdge, sourcePoint);
               // Adds the stored shift to the center x; e.g. an offset of -7 moves the center 7 to
               // the left.
               double offset = this.offsets.getDouble(node);
               graph.setCenter(node, center.getX() + offset, center.getY());
            }

            cursor.next();
            if (altFlow) {
               break;
            }
         }
      }
   }

   /**
    * Reads the instance stored under a fixed string key, passing the graph itself as the lookup
    * key.
    */
   static GridSupport get(LayoutGraph graph) {
      long key = serialVersionKey ^ 0x7b63acece3d0L;
      return (GridSupport) graph.getDataProvider("y.layout.hierarchic.incremental.HierarchicLayouter.GRID_SUPPORT_DPKEY").get(graph);
   }

   /**
    * Returns the side of the node's PortAssigner from the provider under Flags2.PORT_ASSIGNER_KEY,
    * or 0 when the grid is off or there is no provider or assigner.
    */
   byte getPortSide(Node node, LayoutGraph graph) {
      if (this.isEnabled()) {
         DataMap provider = graph.getDataProvider(Flags2.PORT_ASSIGNER_KEY);
         if (provider != null) {
            PortAssigner assigner = (PortAssigner) provider.get(node);
            if (assigner != null) {
               return assigner.getSide();
            }
         }
      }

      return 0;
   }

   /**
    * Route type 4 always qualifies; route type 1 qualifies only when the node is wider than 1.0.
    */
   private static boolean needsGridSnap(Node node, LayoutGraph graph, LayoutContext context) {
      byte type = context.getRouteContext(node).getType();
      return type == 4 || type == 1 && graph.getWidth(node) > 1.0;
   }
}
