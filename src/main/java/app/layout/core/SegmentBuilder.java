/*
 * Builds candidate guide lines for placing constrained nodes relative to acceptor nodes. For each
 * acceptor and constrained pair, the offset between their centers is shifted onto the acceptor box
 * center. This gives one horizontal line spanning the widened constrained box and one vertical
 * line spanning its height, each kept only inside the viewport. Results go into a TreeSet ordered
 * by PrioritizedSegment.ORDER, so the caller reads them in priority order.
 */
package app.layout.core;

import app.layout.LabelBoundsChecker;
import app.layout.LayoutGraph;
import app.geom.Point;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.SortedSet;
import java.util.TreeSet;

class SegmentBuilder {

  /**
   * gets horizontal and vertical candidate segments, ordered by priority
   */
  public static SortedSet buildSegments(final LayoutGraph ctx, 
                                        final NodeList constrainedNodes,
                                        final NodeList acceptorNodes,
                                        final Viewport viewport, 
                                        final Point reference, 
                                        boolean referencedIsCenter,
                                        double spacing) 
  {
    // The TreeSet drops any segment its comparator ranks equal to one already present.
    final SortedSet segments = new TreeSet(PrioritizedSegment.ORDER);
    final Rectangle2D sourceBox = LabelBoundsChecker.getBounds(ctx, acceptorNodes.cursor());
    final Rectangle2D bBox = LabelBoundsChecker.getBounds(ctx, constrainedNodes.cursor());

    final HashSet horizontalEdges = new HashSet();
    final HashSet verticalEdges = new HashSet();

    // The constrained box is widened by ctx.getSpacing() times the acceptor box size, plus
    // spacing: minX 100, factor 0.5, width 40 and spacing 10 give left 70.
    double left = bBox.getMinX() - ctx.getSpacing() * sourceBox.getWidth() - spacing;
    double right = bBox.getMaxX() + ctx.getSpacing() * sourceBox.getWidth() + spacing;
    double top =  bBox.getMinY() - ctx.getSpacing() * sourceBox.getHeight() - spacing;
    double bottom =  bBox.getMaxY() + ctx.getSpacing() * sourceBox.getHeight() + spacing;

    boolean results = false;
    for(NodeCursor targets = acceptorNodes.cursor(); targets.ok(); targets.next()) {
      final Node target = targets.node();

      for(NodeCursor sources = constrainedNodes.cursor(); sources.ok(); sources.next()) {
        final Node source = sources.node();
        
        double sourceCenterPosition = ctx.getCenterY(source);
        double targetCenterPosition = ctx.getCenterY(target);

        double difference = sourceCenterPosition - targetCenterPosition;
        
        // Each distinct Y offset is handled once, and it is recorded before the viewport test, so
        // an offset out of view is never retried.
        if(horizontalEdges.add(new Double(difference))) {
          // Example: centers 150 and 100 and an acceptor box center of 300 give a line at y 350,
          // kept if the viewport spans it.
          difference = sourceBox.getCenterY() + (sourceCenterPosition - targetCenterPosition);

          if (difference >= viewport.getTop() && difference <= viewport.getTop()+viewport.getHeight()) {
            final int priority;
            // With a center reference the priority is the vertical distance, e.g. |150 - 120| =
            // 30; both branches truncate to int.
            if(referencedIsCenter) {
              priority =  (int) Math.abs(ctx.getCenterY(source) - reference.getY());
            } else {
              priority =  (int) Point.scale(ctx.getSize(source), reference);
            }

            results = true;
            segments.add(
                new PrioritizedSegment(
                    new Point(left, difference),
                    new Point(right, difference),
                    priority
            ));
          }
        }
        
        double defaultX = ctx.getCenterX(source) - ctx.getCenterX(target);
        
         
        // Vertical lines are deduplicated the same way by X offset, and always use the size-based
        // priority.
        if(verticalEdges.add(new Double(defaultX))) {
          
          double x = sourceBox.getCenterX() + defaultX;

          if (x >= viewport.getLeft() && x <= viewport.getLeft() + viewport.getWidth()) {
            final int priority =  (int) Point.scale(ctx.getSize(source), reference);

            segments.add(
                new PrioritizedSegment(
                new Point(x, top),
                new Point(x, bottom),
                priority));
          }
        }     
      }
    }


    // if no horizontal segment was generated,
    // use the viewport boundary
    if(!results && referencedIsCenter) {
      // When no horizontal line was made and the reference is a center, the viewport boundary
      // value gives a fallback line across the same width.
      double currentViewCenter = viewport.getBoundary().value();
      int priority = (int) Math.abs(currentViewCenter - reference.getY());
  
      segments.add(
          new PrioritizedSegment(
              new Point(left, currentViewCenter),
              new Point(right, currentViewCenter),
              priority));      
    }

    return segments;
  }
}
