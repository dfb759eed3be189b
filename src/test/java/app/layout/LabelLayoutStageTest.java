package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.geom.NodeBox;
import app.geom.RouteShape;
import app.geom.Size;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.ElementMap;
import app.graph.Node;
import org.junit.jupiter.api.Test;

class LabelLayoutStageTest {

  /** Edge label model of the test: parameter 1 puts the label above the edge's middle, -1 below. */
  static class AboveBelowModel implements StageFactory {
    public Object getDefaultValue() {
      return Integer.valueOf(1);
    }

    public RouteShape createWrapper(Size size, EdgePath path, NodeLayout s, NodeLayout t, Object p) {
      double x = (s.getX() + s.getWidth() / 2 + t.getX() + t.getWidth() / 2) / 2;
      double y = (s.getY() + s.getHeight() / 2 + t.getY() + t.getHeight() / 2) / 2;
      RouteShape box = new RouteShape(0, 0, size.width, size.height);
      box.setCenter(x, y - ((Integer) p).intValue() * (size.height / 2 + 5));
      return box;
    }

    public ChangeList createMapping(StageContext label, EdgePath path, NodeLayout s, NodeLayout t) {
      ChangeList candidates = new ChangeList();
      for (int p = 1; p >= -1; p -= 2) {
        candidates.add(new PathNodeBuilder(createWrapper(label.getBox().getSize(), path, s, t, Integer.valueOf(p)),
            Integer.valueOf(p), label));
      }
      return candidates;
    }

    public Object createLookup(RouteShape box, EdgePath path, NodeLayout s, NodeLayout t) {
      return Integer.valueOf(box.getCenter().y < (s.getY() + t.getY()) / 2 ? 1 : -1);
    }
  }

  private final Comparators g = new Comparators();
  private final Node a = g.createNode();
  private final Node b = g.createNode();
  private final Edge e = g.createEdge(a, b);
  private final LayerList[] data = new LayerList[3];

  LabelLayoutStageTest() {
    g.setLocation(b, 200, 0);
    StageContext[] labels = new StageContext[3];
    for (int i = 0; i < 3; i++) {
      Layerer label = new Layerer();
      label.setStageFactory(new AboveBelowModel());
      labels[i] = label;
      data[i] = new LayerList(new RouteShape(500, 500, 40, 20), new LayoutOptions());
    }
    data[2].getLayoutInfo().setFixed(true);
    g.setEdgeBends(e, labels);
  }

  private static boolean overlap(RouteShape s, RouteShape t) {
    NodeBox p = s.getBounds();
    NodeBox q = t.getBounds();
    return p.x < q.x + q.width && q.x < p.x + p.width && p.y < q.y + q.height && q.y < p.y + p.height;
  }

  @Test
  void freeLabelsGetCandidatesThatDoNotOverlap() {
    ElementMap labelData = g.createEdgeMap();
    labelData.set(e, data);
    g.addDataProvider(LabelDataKeys.labelLayoutDataKey, labelData);
    RouteShape fixedBox = data[2].getBox();

    new LabelLayoutStage().doLayout(g);

    RouteShape above = data[0].getBox().getCenter().y < 15 ? data[0].getBox() : data[1].getBox();
    RouteShape below = above == data[0].getBox() ? data[1].getBox() : data[0].getBox();
    assertFalse(overlap(above, below));
    assertEquals(115, above.getCenter().x, 1e-9);
    assertEquals(0, above.getCenter().y, 1e-9);
    assertEquals(30, below.getCenter().y, 1e-9);
    assertSame(fixedBox, data[2].getBox());
  }

  @Test
  void labelDataIsRequired() {
    assertThrows(IllegalStateException.class, () -> new LabelLayoutStage().doLayout(g));
  }
}
