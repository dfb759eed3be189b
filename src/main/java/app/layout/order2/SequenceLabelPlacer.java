/*
 * Places labels around nodes of route type 0 and merges their outlines into the node's side
 * envelopes, so distance calculations see the room the labels take. placeSequenceLabels walks the
 * graph's nodes and handles those whose PortAssigner placement matches, or those without an
 * assigner when includeUnassigned is set. placeNodeLabels first adds the row segment bounds, then
 * sorts the node's labels and stacks each one off the top or bottom envelope at its side position,
 * keeping at least minDistance of clearance.
 */
package app.layout.order2;

import app.geom.Envelope;
import app.geom.Point;
import app.geom.RouteShape;
import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LabelDataKeys;
import app.layout.LayerList;
import app.layout.LayoutGraph;
import app.layout.Margins;
import app.layout.NodeLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

class SequenceLabelPlacer {
   private static final double DEFAULT_DISTANCE = 1.0;
   /**
    * The lower bound for label clearance; a label's own getMinDistance wins when it is larger.
    */
   private double minDistance = 1.0;

   public double getMinDistance() {
      return minDistance;
   }

   public void setMinDistance(double minDistance) {
      this.minDistance = minDistance;
   }

   public void placeSequenceLabels(LayoutGraph graph, LayoutContext context, byte placement, boolean includeUnassigned) {
      boolean altFlow = Flags2.ALT_FLOW;
      NodeCursor cursor = graph.nodes();

      while (cursor.valid()) {
         PortAssigner assigner = context.getRouteContext(cursor.node()).getPortAssigner();
         // && binds tighter than ||, so assigned nodes need a matching placement and unassigned
         // nodes need includeUnassigned.
         if (assigner != null && assigner.getPlacement() == placement || assigner == null && includeUnassigned) {
            this.placeNodeLabels(graph, cursor.node(), context);
         }

         cursor.next();
         if (altFlow) {
            break;
         }
      }
   }

   public void placeNodeLabels(LayoutGraph graph, Node node, LayoutContext context) {
      boolean altFlow = Flags2.ALT_FLOW;
      RouteContext nodeData = context.getRouteContext(node);
      // Only nodes of route type 0 get labels placed; all other nodes are left untouched.
      if (nodeData.getType() == 0) {
         NodeLayout layout = graph.getLayout((Object) node);
         double x = layout.getX();
         double y = layout.getY();
         double height = layout.getHeight();
         // Label positions and offsets are kept relative to the node center, while envelopes use
         // the top-left origin, hence the added halves; e.g. an offset of -30 on a node of height
         // 20 maps to y -20.
         double halfHeight = height * 0.5;
         double halfWidth = layout.getWidth() * 0.5;
         // work relative to the node origin, the location is restored at the end
         layout.setLocation(0.0, 0.0);
         LayerList[] segments = this.getRowSegments(graph, node);
         if (segments != null && segments.length > 0) {
            int i = 0;
            do {
               if (i >= segments.length) {
                  break;
               }

               LayerList segment = segments[i];
               // Each row segment's bounds enter all four side envelopes, shifted by the half
               // sizes into origin-based coordinates.
               this.applyLabelBounds(nodeData, layout, segment.getX() + halfWidth, segment.getY() + halfHeight, segment.getWidth(), segment.getHeight(), true);
               i++;
               if (altFlow) {
                  return;
               }
            } while (!altFlow);
         }

         ArrayList labels = NodeOrderBuilder.collect(node, graph);
         if (labels != null && !labels.isEmpty()) {
            // The loop relies on this order: when the side position changes between neighbors, the
            // run of the previous position is closed.
            Collections.sort(labels);
            NodeOrderContext previous = null;
            Iterator iterator = labels.iterator();

            while (true) {
               NodeOrderContext last;
               if (iterator.hasNext()) {
                  NodeOrderContext current = (NodeOrderContext) iterator.next();
                  SequenceSide side = current.getSide();
                  last = previous;
                  if (!altFlow) {
                     // close the envelope at the position of the previous label when the side position changes
                     if (last != null && previous.getSide().getPosition() != side.getPosition()) {
                        Envelope envelope = previous.getSide().isTop() ? nodeData.getSideEnvelope(0, layout) : nodeData.getSideEnvelope(2, layout);
                        // The closing point has zero width, spanning from position to position at
                        // the previous label's y.
                        double value = previous.getOffset() + halfHeight;
                        double position = previous.getSide().getPosition() + halfWidth;
                        if (previous.getSide().isTop()) {
                           envelope.insertMin(position, position, value);
                           if (altFlow) {
                              envelope.insertMax(position, position, value);
                           }
                        } else {
                           envelope.insertMax(position, position, value);
                        }
                     }

                     double labelWidth = current.getLabel().getWidth();
                     // A positive leading offset puts the label's left edge that far before the
                     // side position; otherwise the label ends trailingOffset after it. E.g.
                     // position 10, halfWidth 25 and leading offset 4 give start 31.
                     double start = current.getLeadingOffset() > 0.0
                        ? side.getPosition() + halfWidth - current.getLeadingOffset()
                        : side.getPosition() + halfWidth + current.getTrailingOffset() - labelWidth;
                     // Skips labels whose width is zero or negative.
                     if (start >= start + labelWidth) {
                        continue;
                     }

                     RouteShape shape = current.getLabel().getShape();
                     double center = start + labelWidth / 2.0;
                     // Centers the shape at y 0 first, so computeLabelShift measures from a fixed
                     // start.
                     shape.setCenter(center, 0.0);
                     boolean top = side.isTop();
                     Margins margins = ((LayeringSink) nodeData).getMargins();
                     // limit is the nearest allowed center y: half a label height beyond the top
                     // margin, or beyond height plus the bottom margin.
                     double limit = top ? -margins.top - current.getHeight() * 0.5 : height + margins.bottom + current.getHeight() * 0.5;
                     Envelope topEnvelope = nodeData.getSideEnvelope(0, layout);
                     Envelope bottomEnvelope = nodeData.getSideEnvelope(2, layout);
                     double shapeY = computeLabelShift(shape, top ? topEnvelope : bottomEnvelope, Math.max(this.minDistance, current.getMinDistance()), limit, top);
                     shape.setCenter(center, shapeY);
                     // Stores the offset relative to the node center, where the closing points
                     // read it back.
                     current.setOffset(shapeY - halfHeight);
                     // Merges the placed shape into all four envelopes, so later labels stack
                     // beyond it.
                     topEnvelope.mergeMin(ShapeOutlines.top(shape));
                     bottomEnvelope.mergeMax(ShapeOutlines.bottom(shape));
                     nodeData.getSideEnvelope(3, layout).mergeMin(ShapeOutlines.left(shape));
                     nodeData.getSideEnvelope(1, layout).mergeMax(ShapeOutlines.right(shape));
                     previous = current;
                     if (!altFlow) {
                        continue;
                     }

                     last = previous;
                  }
               } else {
                  last = previous;
               }

               // After the last label, its run is closed with a span of 1 on each side of its
               // position, as a minimum on top and a maximum on the bottom.
               if (last != null) {
                  SequenceSide side = previous.getSide();
                  double position = side.getPosition() + halfWidth;
                  Envelope envelope = side.isTop() ? nodeData.getSideEnvelope(0, layout) : nodeData.getSideEnvelope(2, layout);
                  double value = previous.getOffset() + halfHeight;
                  if (side.isTop()) {
                     envelope.insertMin(position - 1.0, position + 1.0, value);
                     if (!altFlow) {
                        break;
                     }
                  }

                  envelope.insertMax(position - 1.0, position + 1.0, value);
               }
               break;
            }
         }

         layout.setLocation(x, y);
      }
   }

   // Returns the center y of the label shape so that it keeps the given distance to the node envelope.
   private static double computeLabelShift(RouteShape shape, Envelope envelope, double distance, double limit, boolean top) {
      Point center = shape.getCenter();
      if (top) {
         // Top labels move down by the surplus clearance but never past limit; e.g. a measured gap
         // of 12 with distance 2 moves the center by 10.
         double gap = ShapeOutlines.bottom(shape).distanceTo(envelope) - distance;
         return Math.min(limit, center.y + gap);
      }

      // Bottom labels move up by the surplus clearance but stay at or below limit.
      double gap = envelope.distanceTo(ShapeOutlines.top(shape)) - distance;
      return Math.max(limit, center.y - gap);
   }

   /**
    * Returns the row segments stored for the node under LabelDataKeys.ROW_SEGMENTS_KEY, or null
    * when there is no provider.
    */
   protected LayerList[] getRowSegments(LayoutGraph graph, Node node) {
      DataMap provider = graph.getDataProvider(LabelDataKeys.ROW_SEGMENTS_KEY);
      return provider != null ? (LayerList[]) provider.get(node) : null;
   }

   // Sides: 0 top, 1 right, 2 bottom, 3 left.
   public void applyLabelBounds(RouteContext nodeData, NodeLayout layout, double x, double y, double width, double height, boolean useLayout) {
      // With useLayout set, envelopes are fetched with the layout, and missing ones are skipped;
      // top and left take minima, right and bottom take maxima.
      Envelope envelope = useLayout ? nodeData.getSideEnvelope(0, layout) : nodeData.getSideEnvelope(0);
      if (envelope != null) {
         envelope.insertMin(x, x + width, y);
      }

      envelope = useLayout ? nodeData.getSideEnvelope(1, layout) : nodeData.getSideEnvelope(1);
      if (envelope != null) {
         envelope.insertMax(y, y + height, x + width);
      }

      envelope = useLayout ? nodeData.getSideEnvelope(2, layout) : nodeData.getSideEnvelope(2);
      if (envelope != null) {
         envelope.insertMax(x, x + width, y + height);
      }

      envelope = useLayout ? nodeData.getSideEnvelope(3, layout) : nodeData.getSideEnvelope(3);
      if (envelope != null) {
         envelope.insertMin(y, y + height, x);
      }
   }
}
