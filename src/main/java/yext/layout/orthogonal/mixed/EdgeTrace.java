/*
 * Stores up to three edges that trace one edge: a source, an original and a target trace, each set
 * and read through plain accessors. getTraces collects only the ones that are set, in the fixed
 * order source, original, target. toString prints all three, including any that are null.
 */
package yext.layout.orthogonal.mixed;

import app.graph.Edge;
import app.graph.EdgeList;

/**
 * Holds the source, original and target trace edges of an edge.
 */
class EdgeTrace
{
    Edge sourceTrace;
    Edge targetTrace;
    Edge originalTrace;

    /**
     * Builds a new array on each call and skips null slots. With only source and target set, the
     * result has two entries, source then target. With none set, it is empty.
     */
    Edge[] getTraces()
    {
        EdgeList l = new EdgeList();

        if (sourceTrace != null)
        {
            l.add(sourceTrace);
        }

        if (originalTrace != null)
        {
            l.add(originalTrace);
        }

        if (targetTrace != null)
        {
            l.add(targetTrace);
        }

        return l.toEdgeArray();
    }
    ;

    public void setSourceTrace( Edge sourceTrace )
    {
        this.sourceTrace = sourceTrace;
    }

    public Edge getSourceTrace()
    {
        return sourceTrace;
    }

    public void setTargetTrace( Edge targetTrace )
    {
        this.targetTrace = targetTrace;
    }

    public Edge getTargetTrace()
    {
        return targetTrace;
    }

    public void setOriginalTrace( Edge originalTrace )
    {
        this.originalTrace = originalTrace;
    }

    public Edge getOriginalTrace()
    {
        return originalTrace;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "\n" ).append( "edge contains:" );
        sb.append( "\n" ).append( "  source trace: " ).append( sourceTrace );
        sb.append( "\n" ).append( "  original trace: " ).append( originalTrace );
        sb.append( "\n" ).append( "  target trace: " ).append( targetTrace );
        sb.append( "\n" );
        return sb.toString();
    }
}
