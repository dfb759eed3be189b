/*
 * Stand-in for the view of the force-directed layout engine (see RestrictionVisitor) that its
 * listeners and force calculators get.
 */
package layout.force;

/** What listeners and force calculators read of a running engine. */
public interface ExtendedGraphContext {
    /** Returns how far the run is, from 0 at the start to 1 at the end. */
    double progress();

    /** Returns the wanted distance between nodes. */
    double getSpacing();

    /** Returns the least free space kept around each node. */
    double getPadding();

    /** Returns the node and edge states of the run. */
    LayerList getLayers();
}
