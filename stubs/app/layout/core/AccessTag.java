/*
 * Stand-in for the layer list that core/RowLayouter (package-private, nothing runs it) lets the
 * layerer fill: the layers as a plain list, each holding its nodes in order.
 */
package app.layout.core;

import app.graph.Node;
import app.graph.NodeList;
import app.layout.order2.Layer;
import app.layout.order2.LayeringOptions;

import java.util.ArrayList;

/** Stand-in: layers as a plain list. */
class AccessTag implements LayeringOptions {
    private final LayerAccess access;
    private final ArrayList layers = new ArrayList();

    AccessTag(LayerAccess access) {
        this.access = access;
    }

    public int size() {
        return layers.size();
    }

    public Layer get(int index) {
        return (Layer) layers.get(index);
    }

    public Layer insertLayer(byte type, int index) {
        Layer layer = new Row();
        layers.add(index, layer);
        return layer;
    }

    public LayeringOptions newLayers() {
        return new AccessTag(access);
    }

    public void remove(int index) {
        layers.remove(index);
    }

    /** One layer: its nodes in their order. */
    private class Row implements Layer {
        private final NodeList nodes = new NodeList();

        public NodeList getNodes() {
            return nodes;
        }

        public void add(Node node) {
            nodes.add(node);
        }

        public int getIndex() {
            return layers.indexOf(this);
        }
    }
}
