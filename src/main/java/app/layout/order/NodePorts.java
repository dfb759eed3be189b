/*
 * Holds the layout state for a group of ports placed around one anchor: a side from 0 to 3, a
 * fixed flag, and the edges in nodes. Two running counters advance as ports are placed. offset
 * steps by spacing, starting from startOffset. position steps by step, starting from baseOffset
 * and rising to at least minSpacing on its first step. The extent and length methods predict how
 * far those counters reach for the current edge count. The coordinate methods turn a local pair p
 * and coord into absolute coordinates, or back, according to side and fixed.
 */
package app.layout.order;

import app.geom.Point;
import app.graph.EdgeList;

public class NodePorts {
   /**
    * Advanced by advancePosition and reset to baseOffset by setBaseOffset.
    */
   public double position;
   /**
    * setStartOffset puts this one spacing before startOffset, so the first advanceOffset lands
    * exactly on startOffset.
    */
   public double offset;
   double anchorY;
   double anchorX;
   boolean fixed;
   int side;
   /**
    * Its size drives every extent and length calculation.
    */
   public EdgeList nodes;
   double startOffset;
   double baseOffset;
   double spacing;
   double step;
   double minSpacing;
   private static final long SEED = com.jetbrains.python.psi.c.a(-2294246276003680210L, 5397057069701377769L, null)
         .a(75127004962080L);

   /**
    * Spacing, step and minSpacing start at 20 and both base offsets at 0; offset and position
    * start at 0 as field defaults.
    */
   NodePorts(double anchorX, double anchorY, int side, boolean fixed) {
      this.startOffset = this.baseOffset = 0.0;
      this.minSpacing = this.spacing = this.step = 20.0;
      this.nodes = new EdgeList();
      this.side = side;
      this.fixed = fixed;
      this.anchorX = anchorX;
      this.anchorY = anchorY;
   }

   public void setOffset(double offset) {
      this.offset = offset;
   }

   public void setMinSpacing(double minSpacing) {
      this.minSpacing = minSpacing;
   }

   public void setSpacing(double spacing) {
      this.spacing = spacing;
   }

   public void resetOffsets(double both) {
      this.setSpacingAndStep(both, both);
   }

   /**
    * The first argument goes to minSpacing, not to spacing, which is left as it is.
    */
   public void setSpacingAndStep(double spacing, double step) {
      this.step = step;
      this.setMinSpacing(spacing);
   }

   public double advanceOffset() {
      this.offset += this.spacing;
      return this.offset;
   }

   /**
    * The first advance lifts position to at least minSpacing, and later ones add step. With
    * baseOffset 0, step 20 and minSpacing 30, the values are 30, 50, 70.
    */
   public double advancePosition() {
      try {
         if (this.position < this.minSpacing) {
            this.position = Math.max(this.position + this.step, this.minSpacing);
            if (OrderFlags.mode == 0) {
               return this.position;
            }
         }

         this.position += this.step;
         return this.position;
      } catch (RuntimeException e) {
         throw e;
      }
   }

   public void setPosition(double position) {
      this.position = position;
   }

   public void setOffsets(double startOffset, double baseOffset) {
      this.setStartOffset(startOffset);
      this.setBaseOffset(baseOffset);
   }

   public void setBaseOffset(double baseOffset) {
      this.baseOffset = baseOffset;
      this.position = baseOffset;
   }

   public void setStartOffset(double startOffset) {
      this.startOffset = startOffset;
      this.offset = startOffset - this.spacing;
   }

   /**
    * Restores both counters: position to baseOffset and offset to startOffset minus spacing.
    */
   public void reset() {
      this.setBaseOffset(this.baseOffset);
      this.setStartOffset(this.startOffset);
   }

   public double maxExtent() {
      try {
         if (this.nodes.size() < 1) {
            return this.baseOffset;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      // For n edges this is the larger of baseOffset + n*step and minSpacing + (n-1)*step,
      // matching the last advancePosition value. With 3 edges, base 0, step 20 and minSpacing 30,
      // that is max(60, 70) = 70.
      return Math.max(this.baseOffset + this.step * (double)this.nodes.size(), this.minSpacing + this.step * (double)(this.nodes.size() - 1));
   }

   /**
    * Same formula for an explicit count n, so n=1 gives max(baseOffset + step, minSpacing).
    */
   public double extentAt(int n) {
      try {
         if (n == 0) {
            return this.baseOffset;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      return Math.max(this.baseOffset + this.step * (double)n, this.minSpacing + this.step * (double)(n - 1));
   }

   /**
    * Computes the same value as maxExtent.
    */
   public double extent() {
      try {
         if (this.nodes.size() == 0) {
            return this.baseOffset;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      return Math.max(this.baseOffset + this.step * (double)this.nodes.size(), this.minSpacing + this.step * (double)(this.nodes.size() - 1));
   }

   public double tailOffset() {
      try {
         if (this.nodes.size() < 1) {
            return this.startOffset;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      // Where the last advanceOffset lands for n edges, e.g. 10 + 2*20 = 50 for three edges with
      // startOffset 10 and spacing 20.
      return this.startOffset + this.spacing * (double)(this.nodes.size() - 1);
   }

   /**
    * One spacing beyond tailOffset, i.e. startOffset + n*spacing. With no edges, both methods
    * return startOffset.
    */
   public double totalLength() {
      try {
         if (this.nodes.size() < 1) {
            return this.startOffset;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      return this.startOffset + this.spacing * (double)this.nodes.size();
   }

   // The side (0..3) and the fixed flag choose how the local offsets map onto the anchor.
   public Point portPoint(double p, double coord) {
      long key = SEED ^ 0x79fa7069b2b9L;
      // Fixed and unfixed differ only in the sign of p. For side 1 unfixed with anchor (100,50), p
      // 10 and coord 5 give (105,60); a side outside 0..3 throws.
      if (!this.fixed) {
         switch(this.side) {
         case 0:
            return new Point(this.anchorX + p, this.anchorY - coord);
         case 1:
            return new Point(this.anchorX + coord, this.anchorY + p);
         case 2:
            return new Point(this.anchorX - p, this.anchorY + coord);
         case 3:
            return new Point(this.anchorX - coord, this.anchorY - p);
         default:
            throw new RuntimeException("Cannot be!");
         }
      } else {
         switch(this.side) {
         case 0:
            return new Point(this.anchorX - p, this.anchorY - coord);
         case 1:
            return new Point(this.anchorX + coord, this.anchorY - p);
         case 2:
            return new Point(this.anchorX + p, this.anchorY + coord);
         case 3:
            return new Point(this.anchorX - coord, this.anchorY + p);
         default:
            throw new RuntimeException("Cannot be!");
         }
      }
   }

   /**
    * Inverts portPoint for p when given an absolute x and y; for side 1 unfixed with anchor y 50,
    * a point at y 60 gives 10.
    */
   public double portOffset(double p, double coord) {
      long key = SEED ^ 0x4e18528d1271L;
      if (!this.fixed) {
         switch(this.side) {
         case 0:
            return p - this.anchorX;
         case 1:
            return coord - this.anchorY;
         case 2:
            return this.anchorX - p;
         case 3:
            return this.anchorY - coord;
         default:
            throw new RuntimeException("Cannot be!");
         }
      } else {
         switch(this.side) {
         case 0:
            return this.anchorX - p;
         case 1:
            return this.anchorY - coord;
         case 2:
            return p - this.anchorX;
         case 3:
            return coord - this.anchorY;
         default:
            throw new RuntimeException("Cannot be!");
         }
      }
   }

   /**
    * Inverts portPoint for coord from an absolute x and y. It ignores fixed, since fixed only
    * flips the sign of p.
    */
   public double sideOffset(double p, double coord) {
      long key = SEED ^ 0x23cb323aba93L;
      switch(this.side) {
      case 0:
         return this.anchorY - coord;
      case 1:
         return p - this.anchorX;
      case 2:
         return coord - this.anchorY;
      case 3:
         return this.anchorX - p;
      default:
         throw new RuntimeException("Cannot be!");
      }
   }

   /**
    * Equals the y coordinate of portPoint for the same arguments.
    */
   public double portCoordinate(double p, double coord) {
      long key = SEED ^ 0xd6d90487154L;
      if (!this.fixed) {
         switch(this.side) {
         case 0:
            return this.anchorY - coord;
         case 1:
            return this.anchorY + p;
         case 2:
            return this.anchorY + coord;
         case 3:
            return this.anchorY - p;
         default:
            throw new RuntimeException("Cannot be!");
         }
      } else {
         switch(this.side) {
         case 0:
            return this.anchorY - coord;
         case 1:
            return this.anchorY - p;
         case 2:
            return this.anchorY + coord;
         case 3:
            return this.anchorY + p;
         default:
            throw new RuntimeException("Cannot be!");
         }
      }
   }

   /**
    * Equals the x coordinate of portPoint for the same arguments.
    */
   public double sideCoordinate(double p, double coord) {
      long key = SEED ^ 0x4c1b747ccacaL;
      if (!this.fixed) {
         switch(this.side) {
         case 0:
            return this.anchorX + p;
         case 1:
            return this.anchorX + coord;
         case 2:
            return this.anchorX - p;
         case 3:
            return this.anchorX - coord;
         default:
            throw new RuntimeException("Cannot be!");
         }
      } else {
         switch(this.side) {
         case 0:
            return this.anchorX - p;
         case 1:
            return this.anchorX + coord;
         case 2:
            return this.anchorX + p;
         case 3:
            return this.anchorX - coord;
         default:
            throw new RuntimeException("Cannot be!");
         }
      }
   }
}
