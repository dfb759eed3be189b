/*
 * Checks Orientation.fromAnchor on label candidates at each of the four sides, both fixed at an
 * offset and free. Also checks that opposite() pairs the orientations.
 */
package app.labeling;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.layout.EdgeLabel;
import app.layout.EdgeSide;
import org.junit.jupiter.api.Test;

class OrientationTest {
  @Test
  void portCandidatesTurnIntoTheOrientationOfTheirSideAndBack() {
    // Parallel arrays: entry i of each belongs to the same side.
    byte[] sides = {EdgeSide.NORTH, EdgeSide.SOUTH, EdgeSide.WEST, EdgeSide.EAST};
    Orientation[] expected = {Orientation.ABOVE, Orientation.BELOW, Orientation.LEFT_OF, Orientation.RIGHT_OF};
    Orientation[] opposite = {Orientation.BELOW, Orientation.ABOVE, Orientation.RIGHT_OF, Orientation.LEFT_OF};
    for (int i = 0; i < sides.length; i++) {
      // a fixed candidate and a free one at the same side
      assertSame(expected[i], Orientation.fromAnchor(EdgeLabel.create(3, -4, sides[i])));
      assertSame(expected[i], Orientation.fromAnchor(EdgeLabel.create(EdgeSide.create(sides[i]))));
      // opposite swaps ABOVE with BELOW and LEFT_OF with RIGHT_OF.
      assertSame(opposite[i], expected[i].opposite());
    }
    // a candidate at any side has no orientation
    assertNull(Orientation.fromAnchor(EdgeLabel.create(EdgeSide.create(EdgeSide.ANY))));
  }
}
