package yext.layout.orthogonal.mixed.trace;

import app.dataflow.DropEdgeStrategy;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.NodeIntMap;
import app.layout.LayoutGraph;
import yext.layout.orthogonal.pipeline.Pipeline;

/**
 * Stand-in for the trace router of the mixed orthogonal layout: when enabled it flags, in its flag
 * map, the traced edges whose target lies in a partition of a higher number than their source. Its
 * other settings are not used.
 */
public class TraceRouter implements DropEdgeStrategy
{
    private TraceLayer layer;
    private boolean enabled;
    private NodeIntMap nodeMap;
    private EdgeBoolMap flagMap;

    public void setLayer( TraceLayer layer ) { this.layer = layer; }

    public void setCounterpartMap( EdgeBoolMap counterpartMap ) { }

    public void setEnabled( boolean enabled ) { this.enabled = enabled; }

    public void setNodeMap( NodeIntMap nodeMap ) { this.nodeMap = nodeMap; }

    public void setFlagMap( EdgeBoolMap flagMap ) { this.flagMap = flagMap; }

    public void setOriginalMap( EdgeBoolMap originalMap ) { }

    public void setCompactLayout( boolean compactLayout ) { }

    public void setSpacing( int spacing ) { }

    public void setGap( int gap ) { }

    public void execute( LayoutGraph graph, Pipeline pipeline )
    {
        if ( !enabled )
        {
            return;
        }
        for ( EdgeCursor ec = graph.edges(); ec.ok(); ec.next() )
        {
            Edge e = ec.edge();
            flagMap.setBool( e, layer.contains( e ) && nodeMap.getInt( e.target() ) > nodeMap.getInt( e.source() ) );
        }
    }
}
