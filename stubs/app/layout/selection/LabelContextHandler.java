/*
 * Stand-in for the handler data that LabelStrategy (package-private, nothing runs it) registers
 * for the tree layouter: for each node it answers the placer the strategy stored for it.
 */
package app.layout.selection;

import app.util.DoubleProvider;

/** Stand-in: answers the strategy's placer of a node. */
class LabelContextHandler extends DoubleProvider {
    private final LabelStrategy owner;

    LabelContextHandler(LabelStrategy owner) {
        this.owner = owner;
    }

    public Object get(Object node) {
        return owner.placer == null ? null : owner.placer.get(node);
    }
}
