/*
 * Tests LabelLayoutStage, which reads per-edge LayerList arrays through labelLayoutDataKey. It
 * builds candidate boxes from each label's StageFactory and keeps, for each free label, the best
 * candidate that conflicts with no earlier choice, while fixed labels keep their boxes. The
 * constructor sets up two edges far apart, with three labels on e and one on f. The FiveSlotModel
 * tests check that equal candidates are broken by distance from the default slot, and that
 * LayoutOptions can restrict a label to the source end.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.geom.Point;
import app.geom.RouteShape;
import app.geom.Size;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.ElementMap;
import app.graph.Node;
import app.optimize.coloring.ColoringStageTest.AboveBelowModel;
import org.junit.jupiter.api.Test;

class LabelLayoutStageTest {

  private final Comparators g = new Comparators();
  private final Node a = g.createNode();
  private final Node b = g.createNode();
  private final Edge e = g.createEdge(a, b);
  private final Node c = g.createNode();
  private final Node d = g.createNode();
  private final Edge f = g.createEdge(c, d);
  /**
   * Holds each edge's LayerList array; it is only registered as a provider inside the tests that
   * need it, so labelDataIsRequired finds none.
   */
  private final ElementMap labelData = g.createEdgeMap();

  LabelLayoutStageTest() {
    g.setLocation(b, 200, 0);
    g.setLocation(c, 0, 500);
    g.setLocation(d, 200, 500);
    labels(e, 3);
    labels(f, 1);
  }

  /**
   * Each label uses AboveBelowModel, and its LayerList starts with a 40x20 box at (500, 500); the
   * LayerList array keeps the same indices as the labels.
   */
  private LayerList[] labels(Edge edge, int count) {
    StageContext[] labels = new StageContext[count];
    LayerList[] data = new LayerList[count];
    for (int i = 0; i < count; i++) {
      Layerer label = new Layerer();
      label.setStageFactory(new AboveBelowModel());
      labels[i] = label;
      data[i] = new LayerList(new RouteShape(500, 500, 40, 20), new LayoutOptions());
    }
    g.setEdgeBends(edge, labels);
    labelData.set(edge, data);
    return data;
  }

  private RouteShape box(Edge edge, int i) {
    return ((LayerList[]) labelData.get(edge))[i].getBox();
  }

  @Test
  void freeLabelsGetTheBestCandidateThatConflictsWithNoneTakenBefore() {
    LayerList fixed = ((LayerList[]) labelData.get(e))[2];
    // A fixed label must keep its very box object, which assertSame checks below.
    fixed.getLayoutInfo().setFixed(true);
    RouteShape fixedBox = fixed.getBox();
    g.addDataProvider(LabelDataKeys.labelLayoutDataKey, labelData);

    new LabelLayoutStage().doLayout(g);

    // the first label keeps the best valued candidate, at its default place above the edge; the
    // second one would overlap it there and goes below
    assertEquals(115, box(e, 0).getCenter().x, 1e-9);
    assertEquals(0, box(e, 0).getCenter().y, 1e-9);
    assertEquals(30, box(e, 1).getCenter().y, 1e-9);
    assertSame(fixedBox, box(e, 2));
    // the label of the other edge, in a conflict graph part of its own, is placed too
    assertEquals(500, box(f, 0).getCenter().y, 1e-9);
  }

  @Test
  void labelDataIsRequired() {
    // Without a provider under labelLayoutDataKey the stage throws instead of doing nothing.
    assertThrows(IllegalStateException.class, () -> new LabelLayoutStage().doLayout(g));
  }

  /** Label model of a horizontal edge with five slots {fraction along the edge, -1 above or 1 below}; the first is the default. */
  private static class FiveSlotModel implements StageFactory {
    /**
     * The model parameter is an index into SLOTS. The fraction interpolates x between the source
     * and target centres, and the sign moves the box by half its height plus 5 above or below the
     * source centre's y.
     */
    static final double[][] SLOTS = {{0.5, -1}, {0.5, 1}, {0.25, 1}, {0.25, -1}, {0.75, 1}};

    public Object getDefaultValue() {
      return Integer.valueOf(0);
    }

    public RouteShape createWrapper(Size size, EdgePath path, NodeLayout s, NodeLayout t, Object p) {
      double[] slot = SLOTS[((Integer) p).intValue()];
      RouteShape box = new RouteShape(0, 0, size.width, size.height);
      double sx = s.getX() + s.getWidth() / 2;
      // For a 40x12 label with source centre (15, 15) and target centre (215, 15), slot 0 gives x
      // = 15 + 0.5 * 200 = 115 and y = 15 - (6 + 5) = 4, and slot 1 gives y = 26.
      box.setCenter(sx + slot[0] * (t.getX() + t.getWidth() / 2 - sx),
          s.getY() + s.getHeight() / 2 + slot[1] * (size.height / 2 + 5));
      return box;
    }

    /**
     * Offers every slot as a candidate, each a PathNodeBuilder holding the box, its Integer
     * parameter and the label.
     */
    public ChangeList createMapping(StageContext label, EdgePath path, NodeLayout s, NodeLayout t) {
      ChangeList candidates = new ChangeList();
      for (int p = 0; p < SLOTS.length; p++) {
        candidates.add(new PathNodeBuilder(createWrapper(label.getBox().getSize(), path, s, t, Integer.valueOf(p)),
            Integer.valueOf(p), label));
      }
      return candidates;
    }

    /**
     * Always null, so no box maps back to a slot index.
     */
    public Object createLookup(RouteShape box, EdgePath path, NodeLayout s, NodeLayout t) {
      return null;
    }
  }

  /** Places one label of the five-slot model, with the given options, on a new edge from s to t and returns its centre. */
  private static Point placeOneLabel(Comparators h, Node s, Node t, LayoutOptions options) {
    // The same options object goes to both the label and its LayerList; the one-entry map under
    // labelLayoutDataKey is what lets the stage find the label.
    Edge edge = h.createEdge(s, t);
    Layerer label = new Layerer();
    label.setStageFactory(new FiveSlotModel());
    label.setLayoutContext(options);
    h.setEdgeBends(edge, new StageContext[] {label});
    LayerList data = new LayerList(new RouteShape(0, 0, 40, 12), options);
    ElementMap map = h.createEdgeMap();
    map.set(edge, new LayerList[] {data});
    h.addDataProvider(LabelDataKeys.labelLayoutDataKey, map);
    new LabelLayoutStage().doLayout(h);
    return data.getBox().getCenter();
  }

  @Test
  void aLabelKeptFromItsDefaultSlotTakesTheNearestOfTheEqualOthers() {
    Comparators h = new Comparators();
    Node s = h.createNode();
    Node t = h.createNode();
    Node above = h.createNode();
    h.setLocation(t, 200, 0);
    // The node above spans x 55 to 175 and y -30 to 10, so it overlaps both upper slot boxes at y
    // -2 to 10 (middle and quarter) but none of the lower ones at y 20 to 32.
    h.setLocation(above, 55, -30);
    h.setSize(above, 120, 40);

    Point center = placeOneLabel(h, s, t, new LayoutOptions());

    // the node above covers the default slot, above the middle; of the slots below the edge, the
    // one below the middle lies nearest to it
    assertEquals(115, center.x, 1e-9);
    assertEquals(26, center.y, 1e-9);
  }

  /** Places one label of the five-slot model on a 400 long horizontal edge and returns its centre. */
  private static Point placeOnLongEdge(LayoutOptions options) {
    Comparators h = new Comparators();
    Node s = h.createNode();
    Node t = h.createNode();
    h.setLocation(t, 400, 0);
    return placeOneLabel(h, s, t, options);
  }

  @Test
  void aLabelAllowedOnlyNearTheSourceTakesTheSlotNearTheSource() {
    // With default options the middle slot wins: x = 15 + 0.5 * 400 = 215, y = 4.
    assertEquals(new Point(215, 4), placeOnLongEdge(new LayoutOptions()));
    // left only, within 15 + 70 of the source centre: the quarter slot there scores the full
    // position value and beats the default slot in the middle
    LayoutOptions options = new LayoutOptions();
    options.setLeft(true);
    options.setSpacing(70);
    // The quarter slot centre is at x = 15 + 0.25 * 400 = 115, against 215 for the middle; of the
    // two quarter slots, the upper one at y 4 is chosen.
    assertEquals(new Point(115, 4), placeOnLongEdge(options));
  }
}
