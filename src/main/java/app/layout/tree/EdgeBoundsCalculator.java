/*
 * Computes the bounds of a tree layout including its labels. It starts from the graph's bounding
 * box, adds node label boxes and edge label boxes, then passes the rectangle to the inherited
 * expandBounds and returns that result. The owning TreeLayouter's flags decide which labels count.
 * Edge label boxes are rotated or mirrored according to an orientation and mirror flag, which the
 * two helpers read from the same string-keyed data provider.
 */
package app.layout.tree;

import app.layout.GraphMapper;
import app.layout.LabelBoundsChecker;
import app.layout.LabelBox;
import app.layout.LabelDataKeys;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.layout.grouping.InsetGroupBoundsProvider;
import app.graph.DataMap;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

import java.awt.geom.Rectangle2D;

/**
 * Bounds of the underlying graph + bounds of node and edge labels.
 * When the graph gets moved e.g. because of a orientation change, the side label bounds must be rotated
 * as well.
 */
class EdgeBoundsCalculator extends InsetGroupBoundsProvider {
   /**
    * Owning layouter; it supplies the node and edge label flags and the set of nodes whose labels
    * are stored relative to the node center.
    */
   private final TreeLayouter nodeRect;

   EdgeBoundsCalculator(TreeLayouter nodeRect) {
      this.nodeRect = nodeRect;
   }

   /**
    * Labels with zero or negative width or height are ignored in both passes; the rectangle is
    * grown in place with Rectangle2D.add, so each added corner can only enlarge it.
    */
   public Rectangle2D boundsOf(LayoutGraph graph, Node touchingNode, NodeList child) {
      Rectangle2D bounds = LabelBoundsChecker.getBoundingBox(graph, graph.nodes(), graph.edges(), false, false, true);

      // include the node label boxes, moving relative labels to absolute positions first
      if (nodeRect.isConsiderNodeLabels()) {
         DataMap nodeLabels = graph.getDataProvider(LabelDataKeys.NODE_LABEL_LAYOUT_DPKEY);
         if (nodeLabels != null) {
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
               Node n = nc.node();
               LabelBox[] labels = (LabelBox[]) nodeLabels.get(n);
               if (labels != null) {
                  for (int i = 0; i < labels.length; i++) {
                     LabelBox label = labels[i];
                     if (label.getWidth() > 0 && label.getHeight() > 0) {
                        // The shift by the node center is written back into the label, so the
                        // label keeps absolute coordinates after this call.
                        if (TreeLayouter.getRelativeLabelNodes(nodeRect).contains(n)) {
                           NodeLayout nodeLayout = graph.getNodeLayout(n);
                           label.setLocation(label.getX() + nodeLayout.getX() + 0.5 * nodeLayout.getWidth(),
                             label.getY() + nodeLayout.getY() + 0.5 * nodeLayout.getHeight());
                        }
                        bounds.add(label.getX(), label.getY());
                        bounds.add(label.getX() + label.getWidth(), label.getY() + label.getHeight());
                     }
                  }
               }
            }
         }
      }

      if (nodeRect.isConsiderEdgeLabels()) {
         DataMap edgeLabels = graph.getDataProvider(LabelDataKeys.EDGE_LABEL_LAYOUT_DPKEY);
         if (edgeLabels != null) {
            // Both values are read once for the whole graph; without the partition provider the
            // mirror flag is false and the orientation defaults to up.
            boolean isHierarchicPlaced = hasPartitionFlag(graph);
            byte orientation = getPartitionOrientation(graph);
            for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
               LabelBox[] labels = (LabelBox[]) edgeLabels.get(ec.edge());
               if (labels != null) {
                  for (int i = 0; i < labels.length; i++) {
                     LabelBox label = labels[i];
                     if (label.getWidth() > 0 && label.getHeight() > 0) {
                        // Center and half sizes let the box be transformed: a 4 by 6 label at (10,
                        // 20) has center (12, 23) and half sizes 2 and 3.
                        double width = label.getWidth() * 0.5;
                        double height = label.getHeight() * 0.5;
                        double x = label.getX() + width;
                        double y = label.getY() + height;
                        // The right and left cases swap the half sizes because a quarter turn
                        // exchanges width and height; an orientation outside the four directions
                        // matches no case and adds nothing.
                        if (isHierarchicPlaced) {
                           // mirrored partition: transform the label center accordingly
                           switch (orientation) {
                              case NodePlacer.ORIENTATION_UP:
                                 bounds.add(-x - width, y - height);
                                 bounds.add(-x + width, y + height);
                                 break;
                              case NodePlacer.ORIENTATION_RIGHT:
                                 bounds.add(y - height, x - width);
                                 bounds.add(y + height, x + width);
                                 break;
                              case NodePlacer.ORIENTATION_DOWN:
                                 bounds.add(x - width, -y - height);
                                 bounds.add(x + width, -y + height);
                                 break;
                              case NodePlacer.ORIENTATION_LEFT:
                                 bounds.add(-y - height, -x - width);
                                 bounds.add(-y + height, -x + width);
                                 break;
                           }
                        } else {
                           // Example with the label above: up adds (10, 20) and (14, 26)
                           // unchanged; right maps the center to (-23, 12) and adds (-26, 10) and
                           // (-20, 14), a 6 by 4 box.
                           switch (orientation) {
                              case NodePlacer.ORIENTATION_UP:
                                 bounds.add(x - width, y - height);
                                 bounds.add(x + width, y + height);
                                 break;
                              case NodePlacer.ORIENTATION_RIGHT:
                                 bounds.add(-y - height, x - width);
                                 bounds.add(-y + height, x + width);
                                 break;
                              case NodePlacer.ORIENTATION_DOWN:
                                 bounds.add(-x - width, -y - height);
                                 bounds.add(-x + width, -y + height);
                                 break;
                              case NodePlacer.ORIENTATION_LEFT:
                                 bounds.add(y - height, -x - width);
                                 bounds.add(y + height, -x + width);
                                 break;
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // The return value of expandBounds, not the local rectangle, is the result.
      Rectangle2D isBoundsEmpty = expandBounds(graph, touchingNode, child, bounds);
      return isBoundsEmpty;
   }

   /**
    * Asks the GraphMapper stored for the given object under the string key for its orientation;
    * without that provider the result is up.
    */
   byte getPartitionOrientation(EdgeLike edge) {
      DataMap gatherer = edge.getDataProvider("PARTITION_ORIENTATION_DPKEY");
      return gatherer != null ? ((GraphMapper) gatherer.get(edge)).getOrientation() : NodePlacer.ORIENTATION_UP;
   }

   /**
    * True only when the provider exists and its GraphMapper reports its own orientation as
    * mirrored.
    */
   boolean hasPartitionFlag(EdgeLike edge) {
      boolean isEmpty = false;
      DataMap gatherer = edge.getDataProvider("PARTITION_ORIENTATION_DPKEY");
      if (gatherer != null) {
         GraphMapper data = (GraphMapper) gatherer.get(edge);
         isEmpty = data.isMirrored(data.getOrientation());
      }
      return isEmpty;
   }
}
