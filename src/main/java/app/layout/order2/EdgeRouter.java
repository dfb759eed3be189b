/*
 * Records hidden edges, groups them by source node into Descriptors, and lays out their ports and
 * paths one node at a time. Calls are expected in order: collectSelfLoops or hideEdge record
 * edges, assignSides creates each node's Descriptor and registers free ends in side slots, and
 * route places ports from those slots and runs a ChannelRouter with the node moved to the origin.
 * translatePaths shifts the bends of contained edges by the source position, and restoreEdges
 * unhides recorded edges. route skips nodes without a Descriptor and repeats the slot choice made
 * by assignSides. Finished paths and labels become obstacles in four envelopes per node.
 */
package app.layout.order2;

import app.geom.Envelope;
import app.geom.Point;
import app.geom.PointPath;
import app.geom.Segment;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.ListCell;
import app.graph.Node;
import app.layout.EdgeLabel;
import app.layout.EdgePath;
import app.layout.EdgeSide;
import app.layout.LayoutGraph;
import app.layout.LayoutOptions;
import app.layout.NodeLayout;
import app.layout.LayerList;
import app.layout.order.Flags;
import app.layout.order.PortIndex;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Takes self-loops out of the graph and routes them around their node.
class EdgeRouter {
   /**
    * Handed to every RouteSource built in getDescriptor and to each ChannelRouter.route call.
    */
   private final GridSupport context;
   /**
    * Supplies each edge's label list for obstacle building and is passed through to the router.
    */
   private final LabelPlacer labelPlacer;
   /**
    * Every edge given to hideEdge, in call order; an edge passed twice appears twice, and nothing
    * in this class removes entries.
    */
   private EdgeList edgeList;
   /**
    * Read when route builds its ChannelRouter, so changing either spacing affects only later route
    * calls; the constructor sets the defaults 15 and 10.
    */
   private double nodeSpacing;
   private double edgeSpacing;
   /**
    * Used in pickBestPort to turn candidate labels into sides and offsets, and passed to the
    * router.
    */
   private final byte orientation;
   /**
    * Taken from the constructor's layout argument and only forwarded to ChannelRouter.setMode.
    */
   private final int mode;

   public EdgeRouter(byte orientation, int layout, GridSupport context, LabelPlacer labelPlacer) {
      this.nodeSpacing = 15.0D;
      this.edgeSpacing = 10.0D;
      this.routesByNode = new HashMap();
      this.context = context;
      this.labelPlacer = labelPlacer;
      this.edgeList = new EdgeList();
      this.orientation = orientation;
      this.mode = layout;
   }

   /**
    * Each self-loop goes through hideEdge, so it is both hidden and recorded for the later passes.
    */
   public void collectSelfLoops(LayoutGraph graph) {
      EdgeCursor cursor = graph.edges();

      while(cursor.ok()) {
         Edge edge = cursor.edge();
         if (edge.isSelfLoop()) {
            this.hideEdge(graph, edge);
         }

         cursor.next();
      }

   }

   /**
    * The add runs even when the edge is already hidden, so recording does not depend on the edge's
    * current state.
    */
   public void hideEdge(LayoutGraph graph, Edge edge) {
      if (graph.contains(edge)) {
         graph.hide(edge);
      }

      this.edgeList.add(edge);
   }

   /**
    * Only unhides; the edge stays in edgeList, so assignSides, route and translatePaths still see
    * it.
    */
   public void restoreEdge(LayoutGraph graph, Edge edge) {
      if (!graph.contains(edge)) {
         graph.unhide(edge);
      }

   }

   public void restoreEdges(LayoutGraph graph) {
      ListCell cell = this.edgeList.firstCell();

      while(cell != null) {
         this.restoreEdge(graph, (Edge)cell.getInfo());
         cell = cell.next();
      }

   }

   /**
    * Created on first request and cached per node; later calls return the same Descriptor.
    */
   public Descriptor getDescriptor(LayoutGraph graph, Node node) {
      Descriptor descriptor = (Descriptor)this.routesByNode.get(node);
      if (descriptor == null) {
         descriptor = new Descriptor(new RouteSource(node, graph, this.context));
         this.routesByNode.put(node, descriptor);
      }

      return descriptor;
   }

   /**
    * Unlike getDescriptor this never creates an entry, which lets route skip nodes that
    * assignSides never saw.
    */
   public boolean hasDescriptor(Node node) {
      return this.routesByNode.containsKey(node);
   }

   public void assignSides(LayoutGraph lg, LayoutContext layers) {
      ListCell cell = this.edgeList.firstCell();

      while(cell != null) {
         Edge edge = (Edge)cell.getInfo();
         // A hidden edge is unhidden for the side lookups and hidden again at the end of the loop
         // body, so the method leaves every edge's hidden state as it found it.
         boolean isAttached = lg.contains(edge);
         if (!isAttached) {
            lg.unhide(edge);
         }

         Node s = edge.source();
         // Descriptors are keyed by source node; for a self-loop that is also the target.
         Descriptor descr = this.getDescriptor(lg, s);
         descr.addEdge(edge);
         EdgeSide start = this.resolveStart(lg, layers, edge);
         EdgeSide end = this.resolveEnd(lg, layers, edge);
         // Strong ends keep their fixed port and get no slot, here or in route.
         boolean startAvailable = !start.isStrong();
         boolean endAvailable = !end.isStrong();
         int startIndex = PortIndex.toIndex(start.getSide(), 2);
         int endIndex = PortIndex.toIndex(end.getSide(), 0);
         // turn from the source side to the target side, in quarter steps
         int relation = endIndex - startIndex + 4 & 3;
         if (startAvailable || endAvailable) {
            if (startAvailable) {
               // Relation 0 puts both ends in the same-side slot, 1 or 2 puts the source in the
               // forward slot and the target in the backward slot, and 3 swaps those two; route
               // uses the identical mapping, so it draws from the slots filled here.
               switch(relation) {
               case 0:
                  descr.getSameSideSlot(startIndex).add(edge);
                  break;
               case 1:
               case 2:
                  descr.getForwardSlot(startIndex).add(edge);
                  break;
               case 3:
                  descr.getBackwardSlot(startIndex).add(edge);
               }
            }

            if (endAvailable) {
               switch(relation) {
               case 0:
                  descr.getSameSideSlot(endIndex).add(edge);
                  break;
               case 1:
               case 2:
                  descr.getBackwardSlot(endIndex).add(edge);
                  break;
               case 3:
                  descr.getForwardSlot(endIndex).add(edge);
               }
            }
         }

         if (!isAttached) {
            lg.hide(edge);
         }

         cell = cell.next();
      }

   }

   public void route(LayoutGraph graph, LayeringOptions orderList, LayoutContext layers) {
      PortFinder portFinder = new PortFinder(this, graph, layers);
      TargetPortFinder targetFinder = new TargetPortFinder(this, graph, layers);
      ChannelListener channelListener = new ChannelListener(this, layers);
      PathListener pathListener = new PathListener(this, layers);
      LabelListener labelListener = new LabelListener(this, layers);
      BendListener bendListener = new BendListener(this, layers);
      CrossListener crossListener = new CrossListener(this, layers);
      SpacingListener spacingListener = new SpacingListener(this, layers);
      // The six listeners stay registered under ChannelRouter's keys for the whole pass; the
      // finally block removes them even if routing throws.
      graph.addData(ChannelRouter.LABEL_KEY, labelListener);
      graph.addData(ChannelRouter.PATH_KEY, pathListener);
      graph.addData(ChannelRouter.BEND_KEY, bendListener);
      graph.addData(ChannelRouter.CHANNEL_KEY, channelListener);
      graph.addData(ChannelRouter.CROSS_KEY, crossListener);
      graph.addData(ChannelRouter.SPACING_KEY, spacingListener);

      try {
         // One envelope per side index, reused for every node and refilled or nulled before each
         // node is routed.
         Envelope[] area = new Envelope[4];
         ChannelRouter router = new ChannelRouter(this.nodeSpacing, this.edgeSpacing);
         router.setLayerAssignment(layers);
         router.setOrientation(this.orientation);
         router.setMode(this.mode);
         EdgeOrder edgeOrder = new EdgeOrder(this, graph, layers);

         for(int i = 0; i < orderList.size(); ++i) {
            ListCell cell = orderList.get(i).getNodes().firstCell();

            while(cell != null) {
               Node node = (Node)cell.getInfo();
               NodeLayout nodeLayout = graph.getLayout((Object)node);
               // Only nodes given a Descriptor by assignSides are routed; getDescriptor here only
               // looks one up.
               boolean desc = this.hasDescriptor(node);
               if (desc) {
                  Descriptor descriptor = this.getDescriptor(graph, node);
                  // Sorting before the port loop sets the order in which edges draw offsets from
                  // their slots.
                  descriptor.getEdges().sort(edgeOrder);
                  if (descriptor.getEdges().size() >= 1) {
                     // The saved position is restored at the end of this block; routes are
                     // computed relative to the origin, and translatePaths adds the source node's
                     // position back to the bends.
                     double dx = nodeLayout.getX();
                     double dy = nodeLayout.getY();
                     // routes are computed with the node at the origin
                     nodeLayout.setLocation(0.0D, 0.0D);
                     RouteContext info = layers.getLayerInfo(node);
                     // Only kind 0 gets envelopes; for other kinds all four entries are null, and
                     // every obstacle helper skips null entries, so no obstacles are recorded.
                     if (info.getKind() == 0) {
                        for(int t = 0; t < 4; ++t) {
                           area[t] = info.createPoint(t, nodeLayout);
                        }
                     } else {
                        for(int t = 0; t < 4; ++t) {
                           area[t] = null;
                        }
                     }

                     ListCell edgeCell = descriptor.firstEdgeCell();

                     Edge edge;
                     while(edgeCell != null) {
                        edge = (Edge)edgeCell.getInfo();
                        // Same temporary unhide as in assignSides, undone after the ports are set.
                        boolean routed = graph.contains(edge);
                        if (!routed) {
                           graph.unhide(edge);
                        }

                        EdgeSide sourceSide = this.resolveStart(graph, layers, edge);
                        EdgeSide targetSide = this.resolveEnd(graph, layers, edge);
                        int sourceIndex = PortIndex.toIndex(sourceSide.getSide(), 2);
                        int targetIndex = PortIndex.toIndex(targetSide.getSide(), 0);
                        Point pt = null;
                        int relation = targetIndex - sourceIndex + 4 & 3;
                        PointSlot slot;
                        // A free source end gets its port from the next offset of the slot chosen
                        // by relation, with the second coordinate 0; a strong end's port is left
                        // untouched.
                        if (!sourceSide.isStrong()) {
                           switch(relation) {
                           case 0:
                              slot = descriptor.getSameSideSlot(sourceIndex);
                              pt = slot.toPoint(slot.nextOffset(), 0.0D);
                              break;
                           case 1:
                           case 2:
                              slot = descriptor.getForwardSlot(sourceIndex);
                              pt = slot.toPoint(slot.nextOffset(), 0.0D);
                              break;
                           default:
                              break;
                           case 3:
                              slot = descriptor.getBackwardSlot(sourceIndex);
                              pt = slot.toPoint(slot.nextOffset(), 0.0D);
                           }

                           graph.setSourcePort(edge, pt);
                        }

                        // The target end mirrors the source mapping, with forward and backward
                        // slots swapped for relations 1 to 3.
                        if (!targetSide.isStrong()) {
                           switch(relation) {
                           case 0:
                              slot = descriptor.getSameSideSlot(targetIndex);
                              pt = slot.toPoint(slot.nextOffset(), 0.0D);
                              break;
                           case 1:
                           case 2:
                              slot = descriptor.getBackwardSlot(targetIndex);
                              pt = slot.toPoint(slot.nextOffset(), 0.0D);
                              break;
                           default:
                              break;
                           case 3:
                              slot = descriptor.getForwardSlot(targetIndex);
                              pt = slot.toPoint(slot.nextOffset(), 0.0D);
                           }

                           graph.setTargetPort(edge, pt);
                        }

                        if (!routed) {
                           graph.hide(edge);
                        }

                        edgeCell = edgeCell.next();
                     }

                     // All of this node's recorded edges are routed in one call, starting from the
                     // Descriptor's first edge cell.
                     router.route(graph, node, descriptor.firstEdgeCell(), portFinder, targetFinder, area, this.labelPlacer, this.context);
                     edgeCell = descriptor.firstEdgeCell();

                     // Each finished path is fed back as obstacles: every segment from the source
                     // point through each bend to the target point, then the edge's labels.
                     while(edgeCell != null) {
                        edge = (Edge)edgeCell.getInfo();
                        EdgePath path = graph.getPath(edge);
                        Point pt = graph.getSourcePoint(edge);

                        for(int t = 0; t < path.pointCount(); ++t) {
                           Point next = path.getPoint(t);
                           addSegmentObstacle(area, pt, next);
                           pt = next;
                        }

                        addSegmentObstacle(area, pt, graph.getTargetPoint(edge));
                        this.addLabelObstacles(area, graph, edge, layers);
                        edgeCell = edgeCell.next();
                     }

                     nodeLayout.setLocation(dx, dy);
                  }
               }

               cell = cell.next();
            }
         }
      } finally {
         graph.removeData(ChannelRouter.LABEL_KEY);
         graph.removeData(ChannelRouter.PATH_KEY);
         graph.removeData(ChannelRouter.BEND_KEY);
         graph.removeData(ChannelRouter.CHANNEL_KEY);
         graph.removeData(ChannelRouter.CROSS_KEY);
         graph.removeData(ChannelRouter.SPACING_KEY);
      }

   }

   /**
    * Entries 0 and 2 take x-ranges tagged with y values, and entries 1 and 3 take y-ranges tagged
    * with x values; 0 and 3 use the min variants, 1 and 2 the max ones. A slanted segment goes to
    * all four as one range per axis, with end values that follow the coordinate order, so a = (10,
    * 5), b = (2, 9) gives the x-range 2 to 10 with y values 9 then 5.
    */
   private static void addSegmentObstacle(Envelope[] areas, Point a, Point b) {
      if (a.x != b.x && a.y != b.y) {
         boolean ascendingX = a.x < b.x;
         double minX = ascendingX ? a.x : b.x;
         double maxX = ascendingX ? b.x : a.x;
         double firstY = ascendingX ? a.y : b.y;
         double lastY = ascendingX ? b.y : a.y;
         Envelope xSegment = new Envelope(minX, maxX, firstY, lastY);
         if (areas[0] != null) {
            areas[0].mergeMin(xSegment);
         }

         if (areas[2] != null) {
            areas[2].mergeMax(xSegment);
         }

         boolean ascendingY = a.y < b.y;
         double minY = ascendingY ? a.y : b.y;
         double maxY = ascendingY ? b.y : a.y;
         double firstX = ascendingY ? a.x : b.x;
         double lastX = ascendingY ? b.x : a.x;
         Envelope ySegment = new Envelope(minY, maxY, firstX, lastX);
         if (areas[3] != null) {
            areas[3].mergeMin(ySegment);
         }

         if (areas[1] == null) {
            return;
         }

         areas[1].mergeMax(ySegment);
      } else {
         double beginX = Math.min(a.x, b.x);
         double endX = Math.max(a.x, b.x);
         double beginY = Math.min(a.y, b.y);
         double endY = Math.max(a.y, b.y);
         // An axis-parallel segment touches only one pair: wider than tall goes to 0 and 2,
         // otherwise to 3 and 1, so a zero-length segment takes the second branch.
         if (endX - beginX > endY - beginY) {
            if (areas[0] != null) {
               areas[0].extendMin(beginX, endX, beginY);
            }

            if (areas[2] == null) {
               return;
            }

            areas[2].extendMax(beginX, endX, endY);
         } else {
            if (areas[3] != null) {
               areas[3].extendMin(beginY, endY, beginX);
            }

            if (areas[1] == null) {
               return;
            }

            areas[1].extendMax(beginY, endY, endX);
         }
      }
   }

   /**
    * For each label of the edge, finds one inner segment, never the first or last, whose
    * orientation matches the side flag: horizontal when isSourceSide is true, vertical otherwise.
    */
   private void addLabelObstacles(Envelope[] areas, LayoutGraph lg, Edge edge, LayoutContext layers) {
      PointPath route = lg.getSegments(edge);
      LayerList[] nodePorts = this.labelPlacer.getLabels(lg, edge);
      if (nodePorts != null) {
         for(int i = 0; i < nodePorts.length; ++i) {
            LayerList spec = nodePorts[i];
            LayoutOptions lopt = spec.getOptions();
            boolean source = this.labelPlacer.isSourceSide(edge, route, layers);
            // Labels placed neither at the source nor at the center scan backward from the
            // second-to-last segment; the others scan forward from segment 1. A route with fewer
            // than three segments has no inner segment, so its labels add nothing.
            if (!lopt.isAtSource() && !lopt.isAtCenter()) {
               for(int j = route.segmentCount() - 2; j > 0; --j) {
                  Segment seg = route.getSegment(j);
                  if (seg.isHorizontal() && source || seg.isVertical() && !source) {
                     addLabelObstacle(areas, spec, lopt, seg);
                     break;
                  }
               }
            } else {
               for(int j = 1; j < route.segmentCount() - 1; ++j) {
                  Segment seg = route.getSegment(j);
                  if (seg.isHorizontal() && source || seg.isVertical() && !source) {
                     addLabelObstacle(areas, spec, lopt, seg);
                     break;
                  }
               }
            }
         }
      }

   }

   /**
    * Turns one label into a rectangle beside or across the segment and passes it to addRectangle;
    * a null segment adds nothing.
    */
   private static void addLabelObstacle(Envelope[] areas, LayerList spec, LayoutOptions lopt, Segment seg) {
      if (seg != null) {
         Point pt0 = seg.getStart();
         Point pt1 = seg.getEnd();
         boolean maxX = pt0.x() < pt1.x();
         boolean maxY = pt0.y() < pt1.y();
         double length;
         // An on-edge label is centred across the segment and spans its full length from the
         // endpoint with the smaller coordinate; a horizontal segment from (40, 10) to (10, 10)
         // with label height 6 gives x 10, y 7, width 30, height 6.
         if (lopt.isOnEdge()) {
            double lineWidth;
            if (seg.isHorizontal()) {
               lineWidth = spec.getHeight();
               length = Math.abs(seg.getDeltaX());
               if (maxX) {
                  addRectangle(areas, pt0.x(), pt0.y() - lineWidth * 0.5D, length, lineWidth);
               } else {
                  addRectangle(areas, pt1.x(), pt1.y() - lineWidth * 0.5D, length, lineWidth);
               }

               return;
            }

            lineWidth = spec.getWidth();
            length = Math.abs(seg.getDeltaY());
            if (maxY) {
               addRectangle(areas, pt0.x() - lineWidth * 0.5D, pt0.y(), lineWidth, length);
            } else {
               addRectangle(areas, pt1.x() - lineWidth * 0.5D, pt1.y(), lineWidth, length);
            }

            return;
         }

         // Otherwise the label sits on one side of the segment, with a thickness of its size plus
         // the label distance clamped at zero.
         double spacing = Math.max(0.0D, lopt.getDistance());
         double lw;
         if (seg.isHorizontal()) {
            lw = spec.getHeight() + spacing;
            length = Math.abs(seg.getDeltaX());
            // For horizontal segments the side flips with the direction of travel: left of an
            // x-increasing segment is at smaller y, left of an x-decreasing one is at larger y,
            // and any label not left of the edge takes the opposite side.
            if (lopt.isLeftOfEdge()) {
               if (maxX) {
                  addRectangle(areas, pt0.x(), pt0.y() - lw, length, lw);
               } else {
                  addRectangle(areas, pt1.x(), pt1.y(), length, lw);
               }
            } else if (maxX) {
               addRectangle(areas, pt0.x(), pt0.y(), length, lw);
            } else {
               addRectangle(areas, pt1.x(), pt1.y() - lw, length, lw);
            }

            return;
         }

         // For vertical segments lw holds the length and lh the thickness; a label neither left
         // nor right of the edge adds no rectangle here.
         lw = Math.abs(seg.getDeltaY());
         double lh = spec.getWidth() + spacing;
         if (lopt.isLeftOfEdge()) {
            if (maxY) {
               addRectangle(areas, pt0.x(), pt0.y(), lh, lw);
            } else {
               addRectangle(areas, pt1.x() - lh, pt1.y(), lh, lw);
            }
         } else if (lopt.isRightOfEdge()) {
            if (maxY) {
               addRectangle(areas, pt0.x() - lh, pt0.y(), lh, lw);
            } else {
               addRectangle(areas, pt1.x(), pt1.y(), lh, lw);
            }
         }
      }

   }

   /**
    * Gives each envelope the rectangle edge that faces it: 0 the smaller-y edge, 1 the larger-x
    * edge, 2 the larger-y edge and 3 the smaller-x edge, matching the pairs used by
    * addSegmentObstacle.
    */
   private static void addRectangle(Envelope[] areas, double x, double y, double w, double h) {
      if (areas[0] != null) {
         areas[0].extendMin(x, x + w, y);
      }

      if (areas[1] != null) {
         areas[1].extendMax(y, y + h, x + w);
      }

      if (areas[2] != null) {
         areas[2].extendMax(x, x + w, y + h);
      }

      if (areas[3] != null) {
         areas[3].extendMin(y, y + h, x);
      }

   }

   /**
    * Adds the source node's current position to every bend of each recorded edge the graph
    * contains, undoing the origin-relative coordinates from route; hidden edges are left as they
    * are.
    */
   public void translatePaths(LayoutGraph graph, LayeringOptions orderList, LayoutContext layers) {
      ListCell cell = this.edgeList.firstCell();

      while(cell != null) {
         Edge edge = (Edge)cell.getInfo();
         if (graph.contains(edge)) {
            EdgePath path = graph.getPath(edge);
            NodeLayout node = graph.getLayout((Object)edge.source());
            double dx = node.getX();
            double dy = node.getY();

            for(int i = 0; i < path.pointCount(); ++i) {
               Point pt = path.getPoint(i);
               path.setPoint(i, pt.x + dx, pt.y + dy);
            }
         }

         cell = cell.next();
      }

   }

   /**
    * Takes the source side from the node state, or else from the cheapest candidate; if that is
    * missing or allows any side, a side is derived from the opposite end while keeping the
    * original strength.
    */
   final EdgeSide resolveStart(LayoutGraph lg, LayoutContext layerAssignment, Edge edge) {
      NodeState ns = layerAssignment.getState(edge);
      EdgeSide side = ns.getSourceSide() != null ? ns.getSourceSide() : this.pickBestPort(edge, ns, lg, true);
      if (side == null || side.isAtAnySide()) {
         boolean strong = side != null && side.isStrong();
         // Looking up the target can call pickBestPort, which may write the target offset as a
         // side effect.
         EdgeSide other = ns.getTargetSide() != null ? ns.getTargetSide() : this.pickBestPort(edge, ns, lg, false);
         // A target at north or south yields code 8 and one at east or west yields code 2; a
         // missing or any-side target also yields 8. A concrete target matching none of the four
         // leaves side unchanged, which may still be null.
         if (other != null && !other.isAtAnySide()) {
            if (other.isAtNorth()) {
               side = EdgeSide.create((byte)8, strong);
            } else if (other.isAtEast()) {
               side = EdgeSide.create((byte)2, strong);
            } else if (other.isAtSouth()) {
               side = EdgeSide.create((byte)8, strong);
            } else if (other.isAtWest()) {
               side = EdgeSide.create((byte)2, strong);
            }
         } else {
            side = EdgeSide.create((byte)8, strong);
         }
      }

      return side;
   }

   /**
    * Chooses the lowest-cost candidate; on equal cost a non-fixed option replaces a fixed one,
    * otherwise the earlier option stays, so costs 2 fixed, 1 fixed, 1 free pick the third. Returns
    * null for a null or empty collection.
    */
   EdgeSide pickBestPort(Edge edge, NodeState ns, LayoutGraph lg, boolean isSource) {
      Collection options = isSource ? ns.getSourceCandidates() : ns.getTargetCandidates();
      if (options != null && !options.isEmpty()) {
         EdgeLabel best = null;
         Iterator it = options.iterator();

         while(it.hasNext()) {
            EdgeLabel option = (EdgeLabel)it.next();
            if (best == null || option.getCost() < best.getCost() || option.getCost() == best.getCost() && !option.isFixed() && best.isFixed()) {
               best = option;
            }
         }

         // A fixed winner also stores its orientation-adjusted offset on the edge, so every lookup
         // rewrites that offset.
         if (best.isFixed()) {
            double labX = best.getXOffset(this.orientation);
            double labY = best.getYOffset(this.orientation);
            if (isSource) {
               lg.setSourceOffset(edge, new Point(labX, labY));
            } else {
               lg.setTargetOffset(edge, new Point(labX, labY));
            }
         }

         return best.toSide(this.orientation);
      } else {
         return null;
      }
   }

   /**
    * Mirror of resolveStart for the target end: north or south gives code 4, east or west gives
    * code 1, and a missing or any-side source gives 1.
    */
   final EdgeSide resolveEnd(LayoutGraph lg, LayoutContext layerAssignment, Edge edge) {
      NodeState ns = layerAssignment.getState(edge);
      EdgeSide side = ns.getTargetSide() != null ? ns.getTargetSide() : this.pickBestPort(edge, ns, lg, false);
      if (side == null || side.isAtAnySide()) {
         boolean strong = side != null && side.isStrong();
         EdgeSide other = ns.getSourceSide() != null ? ns.getSourceSide() : this.pickBestPort(edge, ns, lg, true);
         if (other != null && !other.isAtAnySide()) {
            if (other.isAtNorth()) {
               side = EdgeSide.create((byte)4, strong);
            } else if (other.isAtEast()) {
               side = EdgeSide.create((byte)1, strong);
            } else if (other.isAtSouth()) {
               side = EdgeSide.create((byte)4, strong);
            } else if (other.isAtWest()) {
               side = EdgeSide.create((byte)1, strong);
            }
         } else {
            side = EdgeSide.create((byte)1, strong);
         }
      }

      return side;
   }

   public void setNodeSpacing(double value) {
      this.nodeSpacing = value;
   }

   public double getEdgeSpacing() {
      return this.edgeSpacing;
   }

   public void setEdgeSpacing(double value) {
      this.edgeSpacing = value;
   }

   /**
    * Reports a default for each recorded edge end that has no side or allows any side, sharing one
    * code-2 side for sources and one code-1 side for targets across all edges.
    */
   void collectDefaultSides(LayoutContext layerAssignment, DefaultSink sink) {
      EdgeSide leftSide = EdgeSide.create((byte)2);
      EdgeSide rightSide = EdgeSide.create((byte)1);
      EdgeCursor cursor = this.edgeList.edges();

      while(cursor.ok()) {
         Edge edge = cursor.edge();
         NodeState ns = layerAssignment.getState(edge);
         if (ns.getSourceSide() == null || ns.getSourceSide().isAtAnySide()) {
            sink.setDefault(edge, true, leftSide);
         }

         if (ns.getTargetSide() == null || ns.getTargetSide().isAtAnySide()) {
            sink.setDefault(edge, false, rightSide);
         }

         cursor.next();
      }

   }

   /**
    * Hides recorded edges whose source node is true in the marked-node map; without that map
    * nothing changes, and showMarkedEdges reverses this for the same edges.
    */
   void hideMarkedEdges(LayoutGraph lg) {
      DataMap hidden = lg.getData(Flags.MARKED_NODES_KEY);
      if (hidden != null) {
         EdgeCursor cur = this.edgeList.edges();

         while(cur.ok()) {
            Edge edge = cur.edge();
            if (lg.contains(edge) && hidden.getBool(edge.source())) {
               lg.hide(edge);
            }

            cur.next();
         }

      }
   }

   void showMarkedEdges(LayoutGraph lg) {
      DataMap hidden = lg.getData(Flags.MARKED_NODES_KEY);
      if (hidden != null) {
         EdgeCursor cur = this.edgeList.edges();

         while(cur.ok()) {
            Edge edge = cur.edge();
            if (!lg.contains(edge) && hidden.getBool(edge.source())) {
               lg.unhide(edge);
            }

            cur.next();
         }

      }
   }

   /**
    * Static accessors let other code read the spacing fields of a given router.
    */
   static double nodeSpacingOf(EdgeRouter er) {
      return er.nodeSpacing;
   }

   static double edgeSpacingOf(EdgeRouter er) {
      return er.edgeSpacing;
   }

   /**
    * Holds one Descriptor per source node, added by getDescriptor; nothing in this class removes
    * entries.
    */
   private Map routesByNode;
}
