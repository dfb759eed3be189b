package app.layout.order2;

/**
 * Represents a slot with a minimum size, extra space and an assigned position.
 */
class Slot {
    private final double extra;
    private final double minimum;
    private double position;
    private final SpacingConfig spacing;

    /**
     * Creates a new slot with the given minimum and extra sizes.
     *
     * @param min   minimum size to satisfy
     * @param extra extra space in addition to the minimum that should get assigned
     */
    Slot(SpacingConfig spacing, double min, double extra) {
        this.spacing = spacing;
        // Negative sizes are rejected.
        if (min < 0 || extra < 0)
            throw new IllegalStateException();
        // A zero minimum turns the extra into the minimum, so (0, 5) behaves like (5, 0).
        minimum = (min == 0) ? extra : min;
        this.extra = (min == 0) ? 0 : extra;
    }

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public double getSize() {
        // Without extra, the size is the end, which is the larger of position and minimum.
        if (extra == 0) {
            return getEnd();
        } else return minimum;
    }

    public double getExtra() {
        return extra;
    }

    /**
     * @return the currently assigned spare space.
     */
    public double getSpare() {
        if (extra == 0) {
            // there is no extra space at all
            return 0;
        } else {
            // the space beyond minimum and extra, but at least the configured minimum spare
            return Math.max(SpacingConfig.getMinimumSpare(spacing), position - minimum - extra);
        }
    }

    public double getEnd() {
        if (extra == 0)
            return Math.max(position, minimum);
        else {
            // Never less than minimum + extra + the configured minimum spare.
            return minimum + extra + getSpare();
        }
    }
}
