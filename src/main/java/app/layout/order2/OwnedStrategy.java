package app.layout.order2;

import app.layout.partition.EdgeInfo;

/**
 * Strategy that is bound to an owner and decides whether it can be applied.
 */
abstract class OwnedStrategy {
    /**
     * Null until setOwner is called.
     */
    private EdgeInfo owner;

    private OwnedStrategy() {
    }

    public EdgeInfo getOwner() {
        return owner;
    }

    public void setOwner(EdgeInfo owner) {
        this.owner = owner;
    }

    /**
     * @return {@code true} if this strategy can be applied
     */
    public abstract boolean accepts();

    /**
     * The host argument is ignored.
     */
    OwnedStrategy(DummyHolder host) {
        this();
    }
}
