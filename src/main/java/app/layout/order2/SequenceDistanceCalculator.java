/*
 * Computes the minimum horizontal distance needed between a left and a right node of a layer from
 * the side envelopes in each node's RouteContext, where side 1 is right and side 3 is left. With
 * both nodes present, pairs flagged by SequenceRules.needsSeparation get a full outline comparison
 * that includes margins and SequenceRules.sideOffset values. Other pairs compare the raw
 * envelopes. When one node is null, only that node's port spacing and envelope overhang count.
 * prepare and finish do nothing.
 */
package app.layout.order2;

import app.geom.Envelope;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.Margins;
import app.layout.NodeLayout;

class SequenceDistanceCalculator implements ConstraintCost {
   /**
    * Passed to SequenceRules.needsSeparation, which uses it together with the two nodes to choose
    * the separation path.
    */
   private boolean useFlag;

   public boolean isUseFlag() {
      return this.useFlag;
   }

   public void setUseFlag(boolean useFlag) {
      this.useFlag = useFlag;
   }

   /**
    * Returns the width the gap between the left node's right border and the right node's left
    * border must have; it is at least 0 except on the separation path.
    */
   public double getDistance(LayoutGraph graph, Layer layer, LayoutContext context, Node left, Node right) {
      if (left != null && right != null) {
         RouteContext rightData = context.getRouteContext(right);
         NodeLayout rightLayout = graph.getLayout((Object) right);
         RouteContext leftData = context.getRouteContext(left);
         NodeLayout leftLayout = graph.getLayout((Object) left);
         Envelope rightNodeLeftSide = rightData.getSideEnvelope(3);
         Envelope leftNodeRightSide = leftData.getSideEnvelope(1);
         if (SequenceRules.needsSeparation(graph, context, left, right, this.useFlag)) {
            return this.computeSeparation(left, right, graph, context);
         } else {
            double distance = 0.0;
            if (rightNodeLeftSide != null) {
               double rightY = rightLayout.getY();
               double rightX = rightLayout.getX();
               // A left envelope reaching left of the right node's origin needs that much room;
               // e.g. a minimum value of -5 gives 5.
               distance = Math.max(distance, -rightNodeLeftSide.getMinValue());
               if (leftNodeRightSide == null) {
                  return distance;
               }

               // move both envelopes to absolute coordinates, compare them and move them back
               rightNodeLeftSide.shiftPosition(rightY);
               rightNodeLeftSide.shiftValue(rightX);
               double leftX = leftLayout.getX();
               double leftY = leftLayout.getY();
               // The overhang of the left node's right envelope beyond its width; e.g. a maximum
               // of 30 on a node of width 20 gives 10.
               distance = Math.max(distance, leftNodeRightSide.getMaxValue() - leftLayout.getWidth());
               leftNodeRightSide.shiftPosition(leftY);
               leftNodeRightSide.shiftValue(leftX);
               // The current spacing is right x minus left x plus width, and subtracting the
               // envelope gap gives the spacing at which the envelopes touch; e.g. spacing 40 and
               // gap 15 give 25.
               double gap = leftNodeRightSide.distanceTo(rightNodeLeftSide);
               if (gap != Double.MAX_VALUE) {
                  distance = Math.max(distance, rightLayout.getX() - (leftLayout.getX() + leftLayout.getWidth()) - gap);
               }

               // Undoing the shifts in reverse order returns both envelopes to node-relative
               // coordinates.
               leftNodeRightSide.shiftValue(-leftX);
               leftNodeRightSide.shiftPosition(-leftY);
               rightNodeLeftSide.shiftValue(-rightX);
               rightNodeLeftSide.shiftPosition(-rightY);
               if (!Flags2.ALT_FLOW) {
                  return distance;
               }
            }

            // Reached when the right node has no left envelope, so only the left node's overhang
            // counts.
            if (leftNodeRightSide != null) {
               distance = Math.max(distance, leftNodeRightSide.getMaxValue() - leftLayout.getWidth());
            }

            return distance;
         }
      } else {
         // At a border one node is null, so only the present node's port spacing and envelope
         // overhang set the distance; when both are null the result is 0.
         double distance = 0.0;
         if (right != null) {
            RouteContext rightData = context.getRouteContext(right);
            graph.getLayout((Object) right);
            Envelope side = rightData.getSideEnvelope(3);
            if (rightData.getPortAssigner() != null) {
               distance = Math.max(distance, rightData.getPortAssigner().getSpacing());
            }

            if (side != null) {
               distance = Math.max(distance, -side.getMinValue());
            }
         }

         if (left != null) {
            RouteContext leftData = context.getRouteContext(left);
            NodeLayout leftLayout = graph.getLayout((Object) left);
            Envelope side = leftData.getSideEnvelope(1);
            if (leftData.getPortAssigner() != null) {
               distance = Math.max(distance, leftData.getPortAssigner().getSpacing());
            }

            if (side != null) {
               distance = Math.max(distance, side.getMaxValue() - leftLayout.getWidth());
            }
         }

         return distance;
      }
   }

   /**
    * Builds absolute outlines for both nodes, pads them with margins, and stretches them over the
    * joint vertical range using sideOffset values measured from each node's center x. It then
    * returns the spacing at which the outlines would touch.
    */
   private double computeSeparation(Node left, Node right, LayoutGraph graph, LayoutContext context) {
      boolean altFlow = Flags2.ALT_FLOW;
      NodeLayout leftLayout = graph.getLayout((Object) left);
      NodeLayout rightLayout = graph.getLayout((Object) right);
      RouteContext rightData = context.getRouteContext(right);
      Envelope rightSide = rightData.getSideEnvelope(3);
      Envelope rightOutline;
      // Without a left envelope, the right node's outline is a single segment at its x spanning
      // its height.
      if (rightSide == null) {
         rightOutline = new Envelope(rightLayout.getY(), rightLayout.getY() + rightLayout.getHeight(), rightLayout.getX());
         if (altFlow) {
            rightOutline = rightSide.copy(false, false);
            rightOutline.shiftPosition(rightLayout.getY());
            rightOutline.shiftValue(rightLayout.getX());
         }
      } else {
         rightOutline = rightSide.copy(false, false);
         rightOutline.shiftPosition(rightLayout.getY());
         rightOutline.shiftValue(rightLayout.getX());
      }

      RouteContext leftData = context.getRouteContext(left);
      Envelope leftSide = leftData.getSideEnvelope(1);
      Envelope leftOutline;
      if (leftSide == null) {
         // Without a right envelope, the left node's outline is a single segment at its right
         // border x spanning its height.
         leftOutline = new Envelope(leftLayout.getY(), leftLayout.getY() + leftLayout.getHeight(), leftLayout.getX() + leftLayout.getWidth());
         if (altFlow) {
            leftOutline = leftSide.copy(false, false);
            leftOutline.shiftPosition(leftLayout.getY());
            leftOutline.shiftValue(leftLayout.getX());
         }
      } else {
         leftOutline = leftSide.copy(false, false);
         leftOutline.shiftPosition(leftLayout.getY());
         leftOutline.shiftValue(leftLayout.getX());
      }

      Margins rightMargins = marginsOf(rightData);
      // Pads each outline: the side margin moves the border outward, and the top and bottom
      // margins lengthen the covered range.
      double rightValue = rightLayout.getX() - rightMargins.left;
      rightOutline.insertMin(rightLayout.getY() - rightMargins.top, rightLayout.getY() + rightLayout.getHeight() + rightMargins.bottom, rightValue);
      Margins leftMargins = marginsOf(leftData);
      double leftValue = leftLayout.getX() + leftLayout.getWidth() + leftMargins.right;
      leftOutline.insertMax(leftLayout.getY() - leftMargins.top, leftLayout.getY() + leftLayout.getHeight() + leftMargins.bottom, leftValue);
      // min and max span both outlines, so each outline below can be stretched to the same
      // vertical range.
      double min = Math.min(leftOutline.getStart(), rightOutline.getStart());
      double max = Math.max(leftOutline.getEnd(), rightOutline.getEnd());
      double rightCenter = rightLayout.getX() + rightLayout.getWidth() / 2.0;
      // Where the range starts before the right node's top y, the outline there is the node's
      // center x plus its sideOffset; e.g. center 100 and offset -8 give 92.
      if (rightLayout.getY() > min) {
         double value = SequenceRules.sideOffset(right, graph, true, context, true) + rightCenter;
         rightOutline.insertMin(min, rightLayout.getY(), value);
      }

      if (max > rightLayout.getY() + rightLayout.getHeight()) {
         double value = SequenceRules.sideOffset(right, graph, false, context, true) + rightCenter;
         rightOutline.insertMin(rightLayout.getY() + rightLayout.getHeight(), max, value);
      }

      double leftCenter = leftLayout.getX() + leftLayout.getWidth() / 2.0;
      // The left outline is stretched the same way below and above the node, using insertMax
      // because it bounds from the left.
      if (max > leftLayout.getY() + leftLayout.getHeight()) {
         double value = SequenceRules.sideOffset(left, graph, false, context, false) + leftCenter;
         leftOutline.insertMax(leftLayout.getY() + leftLayout.getHeight(), max, value);
      }

      if (min < leftLayout.getY()) {
         double value = SequenceRules.sideOffset(left, graph, true, context, false) + leftCenter;
         leftOutline.insertMax(min, leftLayout.getY(), value);
      }

      // Uses the same derivation as getDistance; e.g. spacing 40 and an outline gap of 15 need 25.
      double gap = leftOutline.distanceTo(rightOutline);
      if (gap != Double.MAX_VALUE) {
         return rightLayout.getX() - (leftLayout.getX() + leftLayout.getWidth()) - gap;
      }

      return -1.7976931348623157E308;
   }

   /**
    * The cast means every RouteContext reaching the separation path must be a LayeringSink.
    */
   private static Margins marginsOf(RouteContext nodeData) {
      return ((LayeringSink) nodeData).getMargins();
   }

   public void prepare(LayoutGraph graph, LayeringOptions options, LayoutContext context) {
   }

   public void finish(LayoutGraph graph, LayeringOptions options, LayoutContext context) {
   }
}
