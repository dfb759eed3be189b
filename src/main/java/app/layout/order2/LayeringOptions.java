/*
 * Declares the top-to-bottom list of layers, with index-based get, insert and remove. The alias
 * defaults all forward to get or insertLayer, so an implementation supplies only the abstract
 * methods.
 */
package app.layout.order2;

/**
 * The layers of the incremental layered layout, from top to bottom.
 */
public interface LayeringOptions {
    /** Returns the number of layers. */
    int size();

    /** Returns the layer at the index. */
    Layer get(int index);

    /** Inserts a new layer of the given type at the index and returns it. */
    Layer insertLayer(byte type, int index);

    /** Returns an empty layer list of the same kind, for a part of the graph. */
    LayeringOptions newLayers();

    /** Removes the layer at the index; the layers after it move up by one. */
    void remove(int index);

    /** Same as {@link #insertLayer(byte, int)}. */
    default Layer insertLayerAt(byte type, int index) {
        return insertLayer(type, index);
    }

    /** Same as {@link #insertLayer(byte, int)}. */
    default Layer layerAt(int type, int index) {
        // The int type is narrowed to a byte, so only its low eight bits reach insertLayer; a type
        // of 257 arrives as 1.
        return insertLayer((byte) type, index);
    }

    /** Same as {@link #get(int)}. */
    default Layer getLayer(int index) {
        return get(index);
    }
}
