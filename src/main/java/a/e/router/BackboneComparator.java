package a.e.router;

import app.util.Comparisons;
import app.graph.NodeIntMap;

import java.util.Comparator;
import java.util.Set;

/**
 * Compares two backbones by the size of their node sets and then by their rank.
 */
class BackboneComparator implements Comparator {
  private final RouterContext owner;
  private final NodeIntMap backboneBestNode;
  private final NodeIntMap backboneRank;

  /**
   * @param owner the owner of this comparator.
   * @param backboneBestNode map from a backbone to its set of nodes.
   * @param backboneRank map from a backbone to its rank.
   */
  BackboneComparator(RouterContext owner,
                                 NodeIntMap backboneBestNode,
                                 NodeIntMap backboneRank) {
    this.owner = owner;
    this.backboneBestNode = backboneBestNode;
    this.backboneRank = backboneRank;
  }

  /**
   * Backbones without a node set sort first, and two such backbones fall through to the rank.
   * Smaller sets come earlier, and equal sizes order by ascending rank.
   */
  public int compare(Object o1, Object o2) {
    Set s1 = (Set) backboneBestNode.get(o1);
    Set s2 = (Set) backboneBestNode.get(o2);
    int c = 0;
    if( s1 == null && s2 == null) {
      c = 0;
    } else if(s1 == null || s2 == null) {
      return (s1 == null) ? -1 : 1;
    } else {
      c = Comparisons.compare(s1.size(),s2.size());
    }
    if (c != 0) return c;
    return Comparisons.compare(backboneRank.getInt(o1),backboneRank.getInt(o2));
  }

}
