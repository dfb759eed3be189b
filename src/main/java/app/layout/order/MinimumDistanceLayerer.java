/*
 * Wraps another DrawerOptions. During applyLayout it replaces the graph's left and right border
 * data maps with SideFlagMap wrappers built over the previous maps, runs the delegate, and then
 * reinstalls the previous maps. The graph field is set only while the delegate runs, and
 * sideDistance needs it to measure how far a node's bend path boxes reach past its left or right
 * edge. Each setter rejects negative values with IllegalArgumentException and otherwise forwards
 * the value unchanged.
 */
package app.layout.order;

import app.geom.NodeBox;
import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.BendPath;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;

public class MinimumDistanceLayerer implements DrawerOptions {
   private DrawerOptions delegate;
   /**
    * Non-null only while applyLayout runs; sideDistance dereferences it, so it must only be called
    * during that time.
    */
   private LayoutGraph graph;
   private static final long seedKey = com.jetbrains.python.psi.c.a(-2609929342639558318L, -9177466813774995474L, null)
         .a(266640301769253L);

   public MinimumDistanceLayerer(DrawerOptions delegate) {
      this.delegate = delegate;
   }

   public void applyLayout(LayoutGraph graph, NodeList[] layers, DataMap portData) {
      // The previous maps, which may be null, are kept so they can be put back afterwards.
      DataMap gtl = graph.getDataMap(DrawerOptions.leftBorderKey);
      SideFlagMap minLeft = new SideFlagMap(this, gtl, true);
      DataMap gtr = graph.getDataMap(DrawerOptions.rightBorderKey);
      SideFlagMap minRight = new SideFlagMap(this, gtr, false);
      this.graph = graph;
      graph.addDataMap(DrawerOptions.leftBorderKey, minLeft);
      graph.addDataMap(DrawerOptions.rightBorderKey, minRight);

      try {
         this.delegate.applyLayout(graph, layers, portData);
      } finally {
         this.graph = null;
         graph.addDataMap(DrawerOptions.leftBorderKey, gtl);
         graph.addDataMap(DrawerOptions.rightBorderKey, gtr);
      }

   }

   // How far the bend boxes of the node reach beyond its left or right border.
   protected double sideDistance(Node v, boolean left) {
      // Starts at 0, so a node with no bend paths, or with boxes inside its border, yields 0
      // rather than a negative value.
      double distance = 0.0;
      NodeLayout vlayout = this.graph.getLayout(v);
      BendPath[] bends = this.graph.getBendPaths(v);

      double d;
      for(int i = 0; bends != null && bends.length > 0 && i < bends.length; ++i) {
         NodeBox bendBox = bends[i].getBox().getBounds();
         if (left) {
            // Left gap is node x minus box x; a node at x=100 with a box at x=85 gives 15.
            d = vlayout.getX() - bendBox.getX();
            distance = Math.max(distance, d);
            if (OrderFlags.mode != 0) {
               d = bendBox.getX() + bendBox.getWidth() - (vlayout.getX() + vlayout.getWidth());
               distance = Math.max(distance, d);
            }
         } else {
            // Right gap is box right edge minus node right edge; a box spanning 90..140 against a
            // node spanning 100..130 gives 10.
            d = bendBox.getX() + bendBox.getWidth() - (vlayout.getX() + vlayout.getWidth());
            distance = Math.max(distance, d);
         }

         if (OrderFlags.mode != 0) {
            break;
         }
      }

      return distance;
   }

   public void configure(NodeIntMap layerMap) {
      this.delegate.configure(layerMap);
   }

   public void setRightBorder(double margin) {
      long key = seedKey ^ 0x611c5c08bf86L;
      // Zero is accepted; only values below zero are rejected.
      if (margin < (double)0.0F) {
         throw new IllegalArgumentException("Minimum distance should be non-negative: " + margin);
      } else {
         this.delegate.setRightBorder(margin);
      }
   }

   public void setTopBorder(double margin) {
      long key = seedKey ^ 0x4e4759d37b28L;
      if (margin < (double)0.0F) {
         throw new IllegalArgumentException("Minimum distance should be non-negative: " + margin);
      } else {
         this.delegate.setTopBorder(margin);
      }
   }

   public void setBottomBorder(double margin) {
      long key = seedKey ^ 0x74e8401e40acL;
      if (margin < (double)0.0F) {
         throw new IllegalArgumentException("Minimum distance should be non-negative: " + margin);
      } else {
         this.delegate.setBottomBorder(margin);
      }
   }

   public void setNodeDistance(double distance) {
      long key = seedKey ^ 0x4eded0b81a16L;
      if (distance < (double)0.0F) {
         throw new IllegalArgumentException("Minimum distance should be non-negative: " + distance);
      } else {
         this.delegate.setNodeDistance(distance);
      }
   }
}
