package app.util;

/**
 * Stand-in for the layer assigner of the layered layouts: its only caller creates one and drops
 * it, so it has only its constructor.
 */
public class LayerAssigner {
}
