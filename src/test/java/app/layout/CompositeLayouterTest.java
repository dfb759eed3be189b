/*
 * Composes two small stages, one adding to every node's x and one doubling it before calling its
 * core. A single node's x is traced through CompositeLayouter, LayoutChain, SequenceLayoutStage
 * and MultiplexerLayoutStage to show the order each one runs them in.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Node;
import app.graph.NodeMap;

import org.junit.jupiter.api.Test;

class CompositeLayouterTest {

  /** A core that adds dx to the x of every node. */
  private static LayoutStage shift(final double dx) {
    return new LayoutStage() {
      public void doLayout(LayoutGraph g) {
        for (Node v : g.getNodeArray()) {
          g.setLocation(v, g.getX(v) + dx, g.getY(v));
        }
      }

      public boolean canLayout(LayoutGraph g) {
        return true;
      }
    };
  }

  /** A delegating stage that doubles the x of every node before its delegate runs. */
  private static AbstractLayoutStage doubling() {
    return new AbstractLayoutStage() {
      public void doLayout(LayoutGraph g) {
        for (Node v : g.getNodeArray()) {
          g.setLocation(v, g.getX(v) * 2, g.getY(v));
        }
        doCoreLayout(g);
      }

      public boolean canLayout(LayoutGraph g) {
        return canCoreLayout(g);
      }
    };
  }

  private static Comparators graph(double x) {
    Comparators g = new Comparators();
    g.setLocation(g.createNode(), x, 0);
    return g;
  }

  @Test
  void compositeRunsItsLayoutersInTheOrderAdded() {
    Comparators g = graph(1);
    CompositeLayouter c = new CompositeLayouter();
    c.addLayouter(shift(10));
    c.addLayouter(doubling());
    c.doLayout(g);
    // 1 + 10 = 11, then doubled to 22, so the order added holds.
    assertEquals(22, g.getX(g.firstNode()));
  }

  @Test
  void chainAndSequenceRunTheirStagesThenTheCore() {
    Comparators g = graph(1);
    LayoutChain chain = new LayoutChain(doubling(), shift(10));
    // The doubling stages run first and the core last: 1 * 2 * 2 + 10 = 14.
    chain.append(doubling());
    chain.doLayout(g);
    assertEquals(14, g.getX(g.firstNode()));

    Comparators h = graph(1);
    SequenceLayoutStage sequence = new SequenceLayoutStage();
    sequence.addStage(doubling());
    // Prepending puts this doubling ahead of the added one; either way, two doublings and then the
    // core give 14.
    sequence.prependStage(doubling());
    sequence.setDelegate(shift(10));
    sequence.doLayout(h);
    assertEquals(14, h.getX(h.firstNode()));
  }

  @Test
  void multiplexerTakesTheStageOfTheFirstNodeThatHasOneElseItsDelegate() {
    Comparators g = graph(1);
    Node second = g.createNode();
    MultiplexerLayoutStage m = new MultiplexerLayoutStage();
    m.setDelegate(shift(100));
    LayoutStage byNode = shift(10);
    NodeMap stages = g.createNodeMap();
    // Only the second node has a stage in the map.
    stages.set(second, byNode);
    g.addDataProvider(MultiplexerLayoutStage.layouterDataKey, stages);
    m.doLayout(g);
    // The first node moved by 10 shows that the second node's stage ran and the delegate's 100 did
    // not.
    assertEquals(11, g.getX(g.firstNode()));

    g.removeDataProvider(MultiplexerLayoutStage.layouterDataKey);
    m.doLayout(g);
    // Without the map, the delegate runs on the already moved node: 11 + 100 = 111.
    assertEquals(111, g.getX(g.firstNode()));
  }
}
