package app.layout.order2;

import app.layout.LayoutGraph;

/**
 * A layering step of the incremental layered layout: it fills the layers of the layering options
 * from the graph.
 */
public interface RankingStrategy {
    /** Assigns the nodes of the graph to the layers of the options. */
    void applyLayout(LayoutGraph graph, LayeringOptions layers, LayoutContext context);

    /** Asks the strategy to stop early; a strategy may ignore it. */
    default void setCancelled(boolean cancelled) {
    }
}
