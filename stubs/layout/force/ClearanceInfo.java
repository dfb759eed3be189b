/*
 * Stand-in for the force calculator interface of the force-directed layout engine (see
 * RestrictionVisitor); the engine of this stand-in calls none.
 */
package layout.force;

/** Computes the force on a node. */
interface ClearanceInfo {
    /** Adds the force on the node to result and returns it. */
    Point3D computeForce(NodeWrapper wrapper, ExtendedGraphContext layouter, Vector3 result);
}
