/*
 * Tests RectangleRule on a four-entry list of DecompositionEntry values. When the first entry's
 * level matches the last entry's level 2, apply merges the list down to two entries and returns
 * true. It also pushes the rectangles one unit apart in the entry's direction. With another level
 * it returns false and changes nothing.
 */
package app.rennebex.nodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.ChangeList;
import app.layout.rennebex.core.Direction;
import app.layout.rennebex.rectangles.Rectangle;
import org.junit.jupiter.api.Test;

class RectangleRuleTest {
  /**
   * The outer entries have kind 1, hold the given upper and lower lists, and have levels
   * firstLevel and 2. The two middle entries are empty, with kind 0 and level 1. As getLower
   * shows, the first constructor argument is the lower list.
   */
  static ChangeList entries(RectangleList upper, RectangleList lower, Direction d, int firstLevel) {
    ChangeList l = new ChangeList();
    l.add(new DecompositionEntry(new RectangleList(), upper, 1, d, firstLevel));
    l.add(new DecompositionEntry(new RectangleList(), new RectangleList(), 0, d, 1));
    l.add(new DecompositionEntry(new RectangleList(), new RectangleList(), 0, d, 1));
    l.add(new DecompositionEntry(lower, new RectangleList(), 1, d, 2));
    return l;
  }

  @Test
  void matchingEntriesMergeAndKeepTheirRectanglesApart() {
    Rectangle up = new Rectangle(0, 0, 10, 10);
    Rectangle low = new Rectangle(0, 5, 10, 10);
    RectangleList lower = new RectangleList(low);
    ChangeList list = entries(new RectangleList(up), lower, Direction.NORTH, 2);

    assertTrue(new RectangleRule(new RectangleDecomposition()).apply(list));

    assertEquals(2, list.size());
    DecompositionEntry merged = (DecompositionEntry) list.first();
    assertSame(lower, merged.getLower());
    assertEquals(2, merged.getLevel());
    assertEquals(1, ((DecompositionEntry) list.last()).getKind());
    // north: the lower rectangles go below the upper ones, one apart
    assertEquals(11, low.getY());
    assertEquals(0, up.getY());

    Rectangle left = new Rectangle(0, 0, 10, 10);
    Rectangle right = new Rectangle(4, 0, 10, 10);
    list = entries(new RectangleList(right), new RectangleList(left), Direction.EAST, 2);
    assertTrue(new RectangleRule(new RectangleDecomposition()).apply(list));
    // east: the upper rectangles go right of the lower ones
    assertEquals(11, right.getX());
  }

  @Test
  void otherLevelsLeaveTheListAlone() {
    Rectangle low = new Rectangle(0, 5, 10, 10);
    ChangeList list = entries(new RectangleList(new Rectangle(0, 0, 10, 10)), new RectangleList(low), Direction.NORTH, 1);

    assertFalse(new RectangleRule(new RectangleDecomposition()).apply(list));

    assertEquals(4, list.size());
    // low keeps y 5, so its overlap with the upper box is left as it was.
    assertEquals(5, low.getY());
  }
}
