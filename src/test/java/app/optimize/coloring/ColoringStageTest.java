/*
 * Tests ColoringStage on one edge whose labels come from AboveBelowModel, which gives each label
 * one candidate box above and one below the midpoint between the end-node centres. The first test
 * flags two of three labels through an edge map registered under the key given to setKey. It
 * expects those two to end up on opposite sides and the unflagged label to keep its box. The
 * second test supplies fixed candidates and checks which one is kept for a label anchored to the
 * source side.
 */
package app.optimize.coloring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import app.geom.NodeBox;
import app.geom.RouteShape;
import app.geom.Size;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.ElementMap;
import app.graph.Node;
import app.layout.Comparators;
import app.layout.EdgePath;
import app.layout.Layerer;
import app.layout.NodeLayout;
import app.layout.PathNodeBuilder;
import app.layout.StageContext;
import app.layout.StageFactory;
import org.junit.jupiter.api.Test;

public class ColoringStageTest {

  /** Edge label model of the test: parameter 1 puts the label above the edge's middle, -1 below. */
  public static class AboveBelowModel implements StageFactory {
    public Object getDefaultValue() {
      return Integer.valueOf(1);
    }

    public RouteShape createWrapper(Size size, EdgePath path, NodeLayout s, NodeLayout t, Object p) {
      RouteShape box = new RouteShape(0, 0, size.width, size.height);
      // The centre is the midpoint of the two node centres, raised by p times half the label
      // height plus 5. For a 20-high label that offset is 15, so p = 1 gives mid - 15 and p = -1
      // gives mid + 15, leaving a gap of 10 between the two boxes.
      box.setCenter((s.getX() + s.getWidth() / 2 + t.getX() + t.getWidth() / 2) / 2,
          (s.getY() + s.getHeight() / 2 + t.getY() + t.getHeight() / 2) / 2 - ((Integer) p).intValue() * (size.height / 2 + 5));
      return box;
    }

    public ChangeList createMapping(StageContext label, EdgePath path, NodeLayout s, NodeLayout t) {
      ChangeList candidates = new ChangeList();
      // Runs twice, p = 1 then p = -1, so every label gets exactly the above candidate and the
      // below candidate, each carrying its parameter.
      for (int p = 1; p >= -1; p -= 2) {
        candidates.add(new PathNodeBuilder(createWrapper(label.getBox().getSize(), path, s, t, Integer.valueOf(p)),
            Integer.valueOf(p), label));
      }
      return candidates;
    }

    public Object createLookup(RouteShape box, EdgePath path, NodeLayout s, NodeLayout t) {
      return null;
    }
  }

  private static boolean overlap(RouteShape s, RouteShape t) {
    NodeBox p = s.getBounds();
    NodeBox q = t.getBounds();
    // Uses strict comparisons, so boxes that only touch along a side do not count as overlapping.
    return p.x < q.x + q.width && q.x < p.x + p.width && p.y < q.y + q.height && q.y < p.y + p.height;
  }

  @Test
  void flaggedLabelsArePlacedApartAndTheOthersStay() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    g.setLocation(b, 200, 0);
    Edge e = g.createEdge(a, b);
    Layerer[] labels = new Layerer[3];
    ElementMap flags = g.createEdgeMap();
    for (int i = 0; i < 3; i++) {
      labels[i] = new Layerer();
      labels[i].setStageFactory(new AboveBelowModel());
      labels[i].setBox(new RouteShape(500, 500, 40, 20));
      // Only labels 0 and 1 are flagged; label 2 keeps its distant box at (500, 500).
      flags.setBool(labels[i], i < 2);
    }
    g.setEdgeBends(e, labels);
    g.addDataProvider("flags", flags);

    ColoringStage stage = new ColoringStage();
    stage.setKey("flags");
    stage.doLayout(g);

    // the two flagged labels went to the two sides of the edge, the third one stayed
    assertFalse(overlap(labels[0].getBox(), labels[1].getBox()));
    // With both nodes w wide, the middle x is (w/2 + 200 + w/2) / 2 = 100 + w/2, so 115 matches
    // nodes 30 wide; the two candidate centres lie 15 on either side of the middle y, so their
    // average is that middle.
    assertEquals(115, labels[0].getBox().getCenter().x, 1e-9);
    assertEquals(15, (labels[0].getBox().getCenter().y + labels[1].getBox().getCenter().y) / 2, 1e-9);
    // Label 2's box (500, 500, 40, 20) has centre x 520, so the stage left it in place.
    assertEquals(520, labels[2].getBox().getCenter().x, 1e-9);
  }

  @Test
  void aLabelNearTheSourceIsNotPenalisedForLyingFarFromTheMiddle() {
    Comparators g = new Comparators();
    Node a = g.createNode();
    Node b = g.createNode();
    g.setLocation(b, 1000, 0);
    Edge e = g.createEdge(a, b);
    Layerer label = new Layerer();
    label.getLayoutContext().setLeft(true);
    label.getLayoutContext().setCenterX(true);
    label.setBox(new RouteShape(0, 0, 40, 20));
    // two candidates 18 above the edge: one 18 from the source, one 30 from the middle
    label.setStageFactory(new AboveBelowModel() {
      // Replaces the generated candidates with two fixed ones centred at x 559 and x 15, both at y
      // -13; the x value doubles as the parameter.
      public ChangeList createMapping(StageContext l, EdgePath path, NodeLayout s, NodeLayout t) {
        ChangeList candidates = new ChangeList();
        for (int x : new int[]{559, 15}) {
          RouteShape box = new RouteShape(0, 0, 40, 20);
          box.setCenter(x, -13);
          candidates.add(new PathNodeBuilder(box, Integer.valueOf(x), l));
        }
        return candidates;
      }
    });
    g.setEdgeBends(e, new Layerer[]{label});

    new ColoringStage().doLayout(g);

    // A centre x of 15 means the candidate next to the source won over the one at 559.
    assertEquals(15, label.getBox().getCenter().x, 1e-9);
  }
}
