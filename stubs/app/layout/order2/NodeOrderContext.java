package app.layout.order2;

// Stand-in for a label record of the package-private SequenceLabelPlacer: the label's box, its
// side, and its offset from the node's centre across that side. The label is centred at the side
// position, keeps no extra distance, and records sort by side (above first) and then by position.

import app.layout.BaseEditor;

class NodeOrderContext implements Comparable {
    private final BaseEditor label;
    private final SequenceSide side;
    private double offset;

    NodeOrderContext(BaseEditor label, SequenceSide side, double offset) {
        this.label = label;
        this.side = side;
        this.offset = offset;
    }

    BaseEditor getLabel() {
        return label;
    }

    SequenceSide getSide() {
        return side;
    }

    double getOffset() {
        return offset;
    }

    void setOffset(double offset) {
        this.offset = offset;
    }

    double getLeadingOffset() {
        return label.getWidth() / 2;
    }

    double getTrailingOffset() {
        return 0;
    }

    double getHeight() {
        return label.getHeight();
    }

    double getMinDistance() {
        return 0;
    }

    public int compareTo(Object o) {
        SequenceSide other = ((NodeOrderContext) o).side;
        if (side.isTop() != other.isTop()) {
            return side.isTop() ? -1 : 1;
        }
        return Double.compare(side.getPosition(), other.getPosition());
    }
}
