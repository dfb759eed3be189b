package yext.layout.orthogonal.rennebex;

/**
 * The options of an orthogonal layout run that a layouter hands to its pipeline; no step reads
 * the values set, so none is kept.
 */
public class RennebexOptions
{
    /** Key of the node data that gives the order of each node within its layer. */
    public static final Object ORDER_KEY = "yext.layout.orthogonal.rennebex.RennebexOptions.ORDER_KEY";

    /** Sets whether room for bends is reserved. */
    public void setReserveBends( boolean reserveBends )
    {
    }

    /** Sets the distance between layers. */
    public void setLayerSpacing( int layerSpacing )
    {
    }

    /** Sets the side at which edges end at their targets. */
    public void setTargetSide( short targetSide )
    {
    }

    /** Sets the right port side. */
    public void setRightPort( short rightPort )
    {
    }

    /** Sets the node side. */
    public void setNodeSide( short nodeSide )
    {
    }

    /** Sets the flag of the run. */
    public void setFlag( boolean flag )
    {
    }
}
