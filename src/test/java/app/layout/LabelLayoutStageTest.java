package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.geom.RouteShape;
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
  private final ElementMap labelData = g.createEdgeMap();

  LabelLayoutStageTest() {
    g.setLocation(b, 200, 0);
    g.setLocation(c, 0, 500);
    g.setLocation(d, 200, 500);
    labels(e, 3);
    labels(f, 1);
  }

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
    assertThrows(IllegalStateException.class, () -> new LabelLayoutStage().doLayout(g));
  }
}
