/*
 * Stand-in for the listener of the force-directed layout engine (see RestrictionVisitor), called
 * at each step of a run. Its implementers name the method onIteration, onLayout or apply; the
 * engine calls onIteration, which by default runs onLayout, which by default runs apply.
 */
package layout.force;

/** Called by the engine at each step of a run. */
public interface LayoutListener {
    /** Called at each step; by default runs {@link #onLayout}. */
    default void onIteration(ExtendedGraphContext context, LayoutData data) { onLayout(context, data); }

    /** Other name of {@link #onIteration}; by default runs {@link #apply}. */
    default void onLayout(ExtendedGraphContext context, LayoutData data) { apply(context, data); }

    /** Other name of {@link #onIteration}; does nothing by default. */
    default void apply(ExtendedGraphContext context, LayoutData data) { }
}
