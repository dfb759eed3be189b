/*
 * Stand-in for the data keys of the force-directed layouter that NodeGroupLayout reads.
 */
package layout.force;

/** Data keys of the force-directed layouter. */
final class LayoutKeys {
    /** Key of the node data that marks the groups whose content is laid out inside them. */
    static final Object RESTRICTED_KEY = "layout.force.LayoutKeys.RESTRICTED_KEY";
}
