// Example of use: lays out a small graph with RandomLayouter and prints each node's position.

import app.graph.Node;
import app.layout.Comparators;
import app.layout.random.RandomLayouter;

import java.awt.Rectangle;

public class Example {
  public static void main(String[] args) {
    Comparators graph = new Comparators();
    Node a = graph.createNode();
    Node b = graph.createNode();
    Node c = graph.createNode();
    graph.setSize(a, 40, 20);
    graph.setSize(b, 30, 30);
    graph.setSize(c, 60, 40);
    graph.createEdge(a, b);
    graph.createEdge(b, c);

    // Builds the layouter only after all three nodes and both edges exist, so the single doLayout
    // call sees the whole graph.
    RandomLayouter layouter = new RandomLayouter();
    layouter.setBounds(new Rectangle(0, 0, 400, 300));
    // The bounds and seed are set before doLayout so that they apply to this run.
    layouter.setSeed(42);
    layouter.doLayout(graph);

    // Runs after doLayout, so each location printed is the one the layout wrote.
    for (Node v : graph.getNodeArray()) {
      System.out.println(v + " at " + graph.getLocation(v) + ", size " + graph.getSize(v));
    }
  }
}
