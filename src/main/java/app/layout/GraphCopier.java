/*
 * Copy factory that recreates nodes and edges of a LayoutGraph in the target graph together with
 * their geometry, and otherwise hands the work to a DefaultCopyFactory. Node copies take size,
 * location and ports; edge copies take end points, interior points and bends. Ports and bends are
 * only transferred when the target graph is a Comparators, which is the type createGraph returns.
 * The two state hooks at the end do nothing.
 */
package app.layout;

import app.geom.Point;
import app.graph.DefaultCopyFactory;
import app.graph.Edge;
import app.graph.EdgeLike;
import app.graph.Node;
import app.util.CopyFactory;

import java.util.Map;

public class GraphCopier implements CopyFactory
{
    private static final CopyFactory DEFAULT_COPIER = new DefaultCopyFactory();

    public Node copy(EdgeLike graph, Node node)
    {
      EdgeLike og = node.getGraph();
      if(og instanceof LayoutGraph) {
        LayoutGraph g = (LayoutGraph)og;
        NodeLayout l = g.getNodeLayout(node);
        Node n = graph.createNode();
        // When the source node belongs to a LayoutGraph, the target graph must be one as well, or
        // this cast throws ClassCastException.
        LayoutGraph ng = (LayoutGraph)graph;
        NodeLayout nl = ng.getNodeLayout(n);
        nl.setSize(l.getWidth(), l.getHeight());
        nl.setLocation(l.getX(), l.getY());
        copyPorts(g, node, ng, n);
        return n;
      }
      return DEFAULT_COPIER.copy(graph, node);
    }

    protected void copyPorts(LayoutGraph src, Node srcNode, LayoutGraph trg, Node trgNode)
    {
        boolean altMode = LayoutGraph.altMode;
        if(!(trg instanceof Comparators))
            return;
        // Each source port becomes a new PlacementSide carrying the same position, direction and
        // cost, so the target holds its own port objects rather than the source's.
        BendPath srcPorts[] = src.getNodePorts(srcNode);
        Comparators trgGraph = (Comparators)trg;
        BendPath trgPorts[] = new BendPath[srcPorts.length];
        for(int i = 0; i < srcPorts.length; i++)
        {
            trgPorts[i] = copyPort(srcPorts[i]);
            if(altMode)
                return;
        }

        trgGraph.setNodePorts(trgNode, trgPorts);
    }

    protected BendPath copyPort(BendPath port)
    {
        PlacementSide newPort = new PlacementSide();
        newPort.setPosition(port.getPosition());
        newPort.setDirection(port.getDirection());
        newPort.setCost(port.getCost());
        return newPort;
    }

    public Edge copyEdge(EdgeLike graph, Node src, Node trg, Edge edge)
    {
        boolean altMode = LayoutGraph.altMode;
        EdgeLike og = edge.getGraph();
        if(og instanceof LayoutGraph)
        {
            LayoutGraph ng = (LayoutGraph)graph;
            Edge ne = ng.createEdge(src, trg);
            EdgePath neInfo = ng.getEdgePath(ne);
            LayoutGraph g = (LayoutGraph)og;
            EdgePath oInfo = g.getEdgePath(edge);
            // End points are set first and interior points are then added in source order, so
            // point i of the copy matches point i of the original.
            neInfo.setSourcePoint(oInfo.getSourcePoint());
            neInfo.setTargetPoint(oInfo.getTargetPoint());
            for(int i = 0; i < oInfo.pointCount(); i++)
            {
                Point p0 = oInfo.getPoint(i);
                neInfo.addPoint(p0.getX(), p0.getY());
                if(altMode)
                    return ne;
            }
            copyEdgePorts(g, edge, ng, ne);
            return ne;
        } else
        {
            return DEFAULT_COPIER.copyEdge(graph, src, trg, edge);
        }
    }

    protected void copyEdgePorts(LayoutGraph src, Edge srcEdge, LayoutGraph trg, Edge trgEdge)
    {
      boolean altMode = LayoutGraph.altMode;
      if(!(trg instanceof Comparators))
        return;
      StageContext srcBends[] = src.getEdgeBends(srcEdge);
      Comparators trgGraph = (Comparators)trg;
      StageContext trgBends[] = new StageContext[srcBends.length];
      for(int i = 0; i < srcBends.length; i++)
      {
        trgBends[i] = copyBend(srcBends[i]);
        if(altMode)
          return;
      }

      trgGraph.setEdgeBends(trgEdge, trgBends);
    }

    protected StageContext copyBend(StageContext bend)
    {
        // The new Layerer takes the stage factory, the box as offset, the layout context and the
        // model parameter as weight, one accessor feeding one setter each.
        Layerer newBend = new Layerer();
        newBend.setStageFactory(bend.getStageFactory());
        newBend.setOffset(bend.getBox());
        newBend.setLayoutContext(bend.getLayoutContext());
        newBend.setWeight(bend.getModelParameter());
        return newBend;
    }

    public EdgeLike createGraph()
    {
        // Returning a Comparators makes graphs built by this factory eligible for the port and
        // bend copying above.
        return new Comparators();
    }

    public void copyNodeState(EdgeLike og, EdgeLike copy)
    {
    }

    public void copyMappings(EdgeLike g, EdgeLike copy, Map ogToCopy, Map copyToOg)
    {
    }
}
