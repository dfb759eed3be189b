package app.layout.order;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.EdgeList;
import app.graph.NodeIntMap;

/**
 * Utility class to reverse and restore edges.
 */
public class ReversedEdgeUtil
{
  private ReversedEdgeUtil()
  {
  }

  /**
   * Reverses opposing edges with respect to a rank assignment.
   *
   * @param graph  the graph that contains opposing edges
   * @param rank   the node rank map that determines which edges are considered
   *               to be reversed
   * @return the list of edges that have been reversed
   */
  public static EdgeList reverseEdges(final EdgeLike graph, final NodeIntMap rank)
  {
    final EdgeList reversedEdges = new EdgeList();

    //reverse opposing edges
    EdgeCursor ec = graph.edges();
    while (ec.ok())
    {
      final Edge edge = ec.edge();
      // Only edges whose source rank is strictly greater are reversed; equal ranks keep their
      // direction. The rank map needs an entry for every endpoint.
      if (rank.getInt(edge.source()) > rank.getInt(edge.target()))
      {
        graph.reverseEdge(edge);
        reversedEdges.add(edge); //remember reverted edges
      }
      ec.next();
    }

    return reversedEdges;
  }

  /**
   * Restores edges that have previously been reversed by calling
   * {@link ReversedEdgeUtil#reverseEdges}
   *
   * @param graph the graph that contains opposing edges
   * @param reversedEdges the list of edges that have been reversed
   */
  public static void restoreEdges(final EdgeLike graph, final EdgeList reversedEdges)
  {
    //restore reverted edges
    EdgeCursor ec = reversedEdges.edges();
    while (ec.ok())
    {
      // Reversing an edge a second time restores its direction, so this must run once, on the same
      // graph, with the list returned by reverseEdges.
      graph.reverseEdge(ec.edge());
      ec.next();
    }
  }

}
