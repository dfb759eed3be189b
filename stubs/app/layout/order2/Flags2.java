package app.layout.order2;

// Stand-in for the core of the incremental layered layouter (layer assignment, layer arrangement
// and routing of grouped graphs); only LayeredEdgeRouter calls its steps. Its guard flags stay
// false, the only value the code is correct at.

/**
 * Guard flags, data keys and steps of the incremental layered layouter.
 */
public final class Flags2 {
    /** Guard flag; it stays false. */
    public static boolean FLAG;
    /** Guard flag; it stays false. */
    public static boolean ALT_FLOW;
    /** Guard flag; it stays false. */
    public static boolean ENABLED;
    /** Guard flag; it stays false. */
    public static boolean stop;

    /** Key of the graph data that holds the {@link GroupingSupport}. */
    public static final Object GROUP_KEY = "groupingSupport";
    /** Key of the node data that marks incrementally laid out nodes. */
    public static final Object INCREMENTAL_KEY = "app.layout.order2.Flags2.INCREMENTAL_KEY";
    /** Key of the node data that holds each node's {@link PortAssigner}. */
    public static final Object PORT_ASSIGNER_KEY = "app.layout.order2.Flags2.PORT_ASSIGNER_KEY";

    private Flags2() {
    }
}
