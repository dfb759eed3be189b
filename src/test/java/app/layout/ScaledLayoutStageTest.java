/*
 * Checks that ScaledLayoutStage widens or heightens nodes below the given minimum of 5 only for
 * the core, leaves larger sizes alone, and restores the original sizes afterwards. The locations
 * the core set are kept.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Node;

import org.junit.jupiter.api.Test;

class ScaledLayoutStageTest {

  @Test
  void smallNodesAreEnlargedForTheCoreAndGetTheirSizeBack() {
    Comparators g = new Comparators();
    Node small = g.createNode();
    g.setSize(small, 0.5, 20);
    Node big = g.createNode();
    g.setSize(big, 40, 40);
    final double[] seen = new double[4];
    LayoutStage core = new LayoutStage() {
      public void doLayout(LayoutGraph graph) {
        seen[0] = graph.getWidth(small);
        seen[1] = graph.getHeight(small);
        seen[2] = graph.getWidth(big);
        graph.setLocation(small, 100, 50);
      }

      public boolean canLayout(LayoutGraph graph) {
        return true;
      }
    };
    new ScaledLayoutStage(core, 5, 5).doLayout(g);
    // A width of 0.5 is raised to 5; a height of 20 and a width of 40 are already above 5 and pass
    // through unchanged.
    assertEquals(5, seen[0]);
    assertEquals(20, seen[1]);
    assertEquals(40, seen[2]);
    assertEquals(0.5, g.getWidth(small));
    assertEquals(20, g.getHeight(small));
    // The location the core set survives the restoring of the size.
    assertEquals(100, g.getX(small));
    assertEquals(50, g.getY(small));
  }
}
