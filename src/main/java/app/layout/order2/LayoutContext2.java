package app.layout.order2;

/**
 * The owner kind of a node's routing data in the incremental layered layout.
 */
public class LayoutContext2 {
    /** The kind given to data without an owner. */
    public static final LayoutContext2 DEFAULT = new LayoutContext2();
}
