/*
 * Runs GraphLayoutDriver with a grid of 15. Nodes must grow to cover their labels and group
 * insets, snapped outwards to the grid, while a node with neither stays as it was. computeRoutes
 * then hands back the boxes from before that growth.
 */
package app.rennebex.nodes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.NodeBox;
import app.geom.RouteShape;
import app.graph.ChangeList;
import app.graph.ElementMap;
import app.graph.Node;
import app.layout.Comparators;
import app.layout.LabelDataKeys;
import app.layout.LayerList;
import app.layout.NodeInsets;
import app.layout.grouping.GroupingKeys;
import org.junit.jupiter.api.Test;

class GraphLayoutDriverTest {
  @Test
  void nodesGrowOnTheGridForLabelsAndInsetsAndShrinkBackInTheRoutes() {
    Comparators g = new Comparators();
    Node labelled = g.createNode();
    g.setSize(labelled, 40, 20);
    g.setLocation(labelled, 100, 100);
    Node inset = g.createNode();
    g.setSize(inset, 30, 30);
    g.setLocation(inset, 0, 0);
    Node plain = g.createNode();
    g.setLocation(plain, 300, 0);
    ElementMap labels = new ElementMap();
    // a 40 x 10 label just below the node, relative to the node centre (120, 110)
    labels.set(labelled, new LayerList[] {new LayerList(new RouteShape(-20, 30, 40, 10))});
    g.addDataProvider(LabelDataKeys.nodeLabelKey, labels);
    ElementMap insets = new ElementMap();
    insets.set(inset, new NodeInsets(5, 5, 5, 5));
    g.addDataProvider(GroupingKeys.groupInsetsKey, insets);
    GraphLayoutDriver driver = new GraphLayoutDriver();

    driver.run(g, 15);

    // the label reaches 20 below the node: 30 on the grid of 15
    assertEquals(new NodeBox(100, 100, 40, 50), g.getBox(labelled));
    // The inset node (0, 0, 30, 30) grows by 5 on each side to (-5, -5, 40, 40). Its sides at -5
    // and 35 then round outwards to -15 and 45 on the grid of 15.
    assertEquals(new NodeBox(-15, -15, 60, 60), g.getBox(inset));
    assertEquals(new NodeBox(300, 0, 30, 30), g.getBox(plain));
    driver.dispose();
    // For the labelled node the routes hold its own box first, followed by one box for its label.
    ChangeList routes = driver.computeRoutes(g, labelled);
    assertEquals(new NodeBox(100, 100, 40, 20), routes.get(0));
    assertEquals(new NodeBox(100, 130, 40, 10), routes.get(1));
    routes = driver.computeRoutes(g, inset);
    assertEquals(1, routes.size());
    // The inset node yields a single box: the inset-grown one, before grid rounding.
    assertEquals(new NodeBox(-5, -5, 40, 40), routes.get(0));
  }
}
