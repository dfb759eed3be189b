/*
 * Orders edges by how their target side turns relative to their source side. The source side index
 * is taken relative to 2 and the target side index relative to 0. The turn is their difference
 * modulo 4, and sideOffsets pushes edges whose turn is 2 after all others.
 */
package app.layout.order;

import app.layout.EdgeSide;
import app.util.Comparisons;
import app.graph.Edge;

import java.util.Comparator;

final class PortSideComparator implements Comparator
{
  int[] sideOffsets;

  private final PortSideLayout owner;

  PortSideComparator(final PortSideLayout layout)
  {
    owner = layout;
    sideOffsets = new int[]{0, 0, 1, 0};
  }

  public int compare(final Object o1, final Object o2)
  {
    final Edge s1,s2;
    s1 = (Edge)o1; s2 = (Edge)o2;
    final EdgeSide b1,b2,e1,e2;
    b1 = owner.getSourceSide(s1); b2 = owner.getSourceSide(s2);
    e1 = owner.getTargetSide(s1); e2 = owner.getTargetSide(s2);

    // Example: a target index of 0 and a source index of 3 give (4 + 0 - 3) & 3 = 1.
    final int side1o = PortIndex.relativeIndex(b1.getSide(), 2);
    final int side2o = PortIndex.relativeIndex(b2.getSide(), 2);
    final int side3o = PortIndex.relativeIndex(e1.getSide(), 0);
    final int side4o = PortIndex.relativeIndex(e2.getSide(), 0);

    //the next line simply calculates (side3o - side1o) modulo 4
    final int turn1 = (4 + side3o - side1o) & 3;
    final int turn2 = (4 + side4o - side2o) & 3;

    // When both edges turn by 2, the arguments are swapped, so the edge with the larger smaller
    // side index sorts first.
    if ((turn1 == 2) && (turn2 == 2))
    {
      return Comparisons.compare(Math.min(side2o, side4o), Math.min(side1o, side3o));
    }

    final int n1 = sideOffsets[turn1];
    final int n2 = sideOffsets[turn2];
    // Since the both-turn-2 case has already returned, equal offsets here mean neither edge turns
    // by 2. Such edges are ordered by their source side index.
    if (n1 == n2)
    {
      return Comparisons.compare(side1o, side2o);
    }
    else
    {
      return Comparisons.compare(n1, n2);
    }
  }
}
