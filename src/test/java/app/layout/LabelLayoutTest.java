/*
 * Tests LabelLayout, which runs a delegate layout while keeping edge and node labels at the same
 * offset from their owners, then recomputes each label's model parameter from its new box. The
 * constructor gives the edge label a LabelBendPlacer box built from BendData(20, -0.5, 0) and
 * gives node a an OffsetModel label 25 above its centre. The stage() delegate moves a and turns
 * the edge downwards. Separate switches enable and sync each kind of label, and the snapshot
 * providers must be gone after the run.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.geom.Point;
import app.geom.RouteShape;
import app.geom.Size;
import app.graph.Edge;
import app.graph.Node;
import org.junit.jupiter.api.Test;

class LabelLayoutTest {

  /** Node label model of the test: the parameter is the offset of the box centre from the node centre. */
  static class OffsetModel implements NodeLabelPlacer {
    /**
     * Centres the box at the node centre plus the offset Point; createModelParameter inverts this,
     * so a placed box reads back as the same Point.
     */
    public RouteShape getLabelPlacement(Size size, NodeLayout n, Object p) {
      RouteShape s = new RouteShape(0, 0, size.width, size.height);
      Point o = (Point) p;
      s.setCenter(n.getX() + n.getWidth() / 2 + o.x, n.getY() + n.getHeight() / 2 + o.y);
      return s;
    }

    public Object createModelParameter(RouteShape box, NodeLayout n) {
      Point c = box.getCenter();
      return new Point(c.x - n.getX() - n.getWidth() / 2, c.y - n.getY() - n.getHeight() / 2);
    }
  }

  private final Comparators g = new Comparators();
  private final Node a = g.createNode();
  private final Node b = g.createNode();
  private final Edge e = g.createEdge(a, b);
  private final Layerer edgeLabel = new Layerer();
  private final PlacementSide nodeLabel = new PlacementSide();

  LabelLayoutTest() {
    g.setLocation(a, 0, 0);
    g.setLocation(b, 100, 0);
    LabelBendPlacer model = new LabelBendPlacer();
    edgeLabel.setStageFactory(model);
    // The box is built from the same parameter, so box and parameter agree before the layout runs.
    edgeLabel.setModelParameter(new BendData(20, -0.5, 0));
    edgeLabel.setBox(model.createWrapper(new Size(20, 10), g.getEdgeLayout(e), g.getNodeLayout(a),
        g.getNodeLayout(b), edgeLabel.getModelParameter()));
    g.setEdgeBends(e, new StageContext[] {edgeLabel});
    nodeLabel.setLabelModel(new OffsetModel());
    nodeLabel.setModelParameter(new Point(0, -25));
    // a's centre is (15, 15), so this box is centred at (15, -10).
    nodeLabel.setBox(new OffsetModel().getLabelPlacement(new Size(20, 10), g.getNodeLayout(a), new Point(0, -25)));
    g.setNodePorts(a, new BendPath[] {nodeLabel});
  }

  /** The core: moves node a by (50, 200) and puts b below it, so the edge turns. */
  private LabelLayout stage() {
    LabelLayout stage = new LabelLayout();
    stage.setDelegate(new LayoutStage() {
      public void doLayout(LayoutGraph graph) {
        graph.setLocation(a, 50, 200);
        graph.setLocation(b, 50, 400);
      }

      public boolean canLayout(LayoutGraph graph) {
        return true;
      }
    });
    return stage;
  }

  private static void assertCenter(double x, double y, RouteShape s) {
    assertEquals(x, s.getCenter().x, 1e-9);
    assertEquals(y, s.getCenter().y, 1e-9);
  }

  @Test
  void labelsKeepTheirPlaceRelativeToTheOwnerAndGetMatchingParameters() {
    // The label centre's offset from a's old centre (15, 15), used to predict where it goes after
    // a moves.
    Point edgeOffset = new Point(edgeLabel.getBox().getCenter().x - 15, edgeLabel.getBox().getCenter().y - 15);
    LabelLayout stage = stage();
    // Only node labels are switched on here; edge labels still move below, so they are handled
    // without these calls.
    stage.setNodeLabelsEnabled(true);
    stage.setNodeLabelsSynced(true);
    stage.doLayout(g);

    // the edge label moved with the source centre (now at (65, 215))
    assertCenter(65 + edgeOffset.x, 215 + edgeOffset.y, edgeLabel.getBox());
    // and its new parameter gives that box on the turned edge
    RouteShape again = new LabelBendPlacer().createWrapper(new Size(20, 10), g.getEdgeLayout(e),
        g.getNodeLayout(a), g.getNodeLayout(b), edgeLabel.getModelParameter());
    assertCenter(again.getCenter().x, again.getCenter().y, edgeLabel.getBox());
    // the node label moved with its node
    assertCenter(65, 190, nodeLabel.getBox());
    assertEquals(new Point(0, -25), nodeLabel.getModelParameter());
    // the snapshots are gone
    assertNull(g.getDataProvider(LabelDataKeys.EDGE_LABELS_KEY));
    assertNull(g.getDataProvider(LabelDataKeys.NODE_LABELS_KEY));
  }

  @Test
  void eachSwitchControlsItsOwnKindOfLabel() {
    // A copy, so the later comparison does not depend on whether the label's box object is changed
    // or replaced.
    RouteShape edgeBefore = new RouteShape(edgeLabel.getBox());
    LabelLayout stage = stage();
    // With both edge switches off, the edge label keeps its old box although its edge has turned,
    // while the node label still follows a.
    stage.setEdgeLabelsEnabled(false);
    stage.setEdgeLabelsSynced(false);
    stage.setNodeLabelsEnabled(true);
    stage.setNodeLabelsSynced(true);
    stage.doLayout(g);

    assertCenter(edgeBefore.getCenter().x, edgeBefore.getCenter().y, edgeLabel.getBox());
    assertCenter(65, 190, nodeLabel.getBox());
  }
}
