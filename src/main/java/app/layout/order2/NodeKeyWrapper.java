package app.layout.order2;

/**
 * Wraps a {@link app.layout.EdgeLabel} instance as a key for a {@link java.util.HashMap}.
 * {@link java.lang.Object#equals(java.lang.Object)} compares the wrapped instances by identity.
 */
class NodeKeyWrapper {
    final app.layout.EdgeLabel node;

    private NodeKeyWrapper(app.layout.EdgeLabel node) {
        this.node = node;
    }

    /**
     * Two wrappers are equal only when they wrap the very same label, whatever the labels' own
     * equals says.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final NodeKeyWrapper kWapper = (NodeKeyWrapper) other;
        return node == kWapper.node;
    }

    /**
     * Consistent with identity equality; wrapping null makes hashing throw.
     */
    public int hashCode() {
        return node.hashCode();
    }

    static NodeKeyWrapper of(app.layout.EdgeLabel node) {
        return new NodeKeyWrapper(node);
    }
}
