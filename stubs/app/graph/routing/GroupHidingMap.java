/*
 * Stand-in for the map CompactLayout puts in place of the group flags while it changes the
 * graph: it marks no node as a group.
 */
package app.graph.routing;

import app.graph.DataMap;
import app.util.DoubleProvider;

/** Stand-in: no node is a group. */
class GroupHidingMap extends DoubleProvider {
  GroupHidingMap(CompactLayout owner, DataMap hidden) {
  }

  public Object get(Object key) { return null; }

  public boolean getBool(Object key) { return false; }
}
