package yext.layout.orthogonal.rennebex;

/**
 * The options of an orthogonal layout run that a layouter hands to its pipeline.
 */
public class RennebexOptions
{
    /** Key of the node data that gives the order of each node within its layer. */
    public static final Object ORDER_KEY = "yext.layout.orthogonal.rennebex.RennebexOptions.ORDER_KEY";

    private boolean reserveBends;
    private int layerSpacing;
    private short targetSide;
    private short rightPort;
    private short nodeSide;
    private boolean flag;

    /** Sets whether room for bends is reserved. */
    public void setReserveBends( boolean reserveBends )
    {
        this.reserveBends = reserveBends;
    }

    /** Sets the distance between layers. */
    public void setLayerSpacing( int layerSpacing )
    {
        this.layerSpacing = layerSpacing;
    }

    /** Sets the side at which edges end at their targets. */
    public void setTargetSide( short targetSide )
    {
        this.targetSide = targetSide;
    }

    /** Sets the right port side. */
    public void setRightPort( short rightPort )
    {
        this.rightPort = rightPort;
    }

    /** Sets the node side. */
    public void setNodeSide( short nodeSide )
    {
        this.nodeSide = nodeSide;
    }

    /** Sets the flag of the run. */
    public void setFlag( boolean flag )
    {
        this.flag = flag;
    }
}
