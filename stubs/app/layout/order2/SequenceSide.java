package app.layout.order2;

// Stand-in for the side of a node that a label record of the package-private SequenceLabelPlacer
// goes to: above or below the node, at an x relative to the node's centre.

class SequenceSide {
    private final boolean top;
    private final double position;

    SequenceSide(boolean top, double position) {
        this.top = top;
        this.position = position;
    }

    boolean isTop() {
        return top;
    }

    double getPosition() {
        return position;
    }
}
