package app.layout;

/**
 * This class describes the position of a port together with a
 * boolean value that indicates whether or not the considered edge is
 * reversed.
 */
public class PortPosition {

    private int position;
    private boolean reversed;

    /**
     * Unlike setPosition, the constructor accepts any value, including negative ones.
     */
    public PortPosition(int absolutePosition, boolean isEdgeReversed) {
        this.position = absolutePosition;
        reversed = isEdgeReversed;
    }

    public int getPosition() {
        return position;
    }
    public void setPosition(int absolutePosition) {
        // Zero is a valid position; only negative values are rejected.
        if (absolutePosition<0) {
            throw new IllegalArgumentException("Negative position: "+absolutePosition);
        }
        this.position = absolutePosition;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }
}
