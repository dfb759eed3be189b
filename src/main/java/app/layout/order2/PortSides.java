/*
 * Mutable holder of five side values, one each for top, left, bottom, right and center, each
 * limited to the three SIDE_ constants 0, 1 and 2. Every setter checks its argument with isValid
 * and throws IllegalArgumentException otherwise, and the constructor goes through the setters, so
 * an invalid default fails during construction.
 */
package app.layout.order2;

/**
 * Holds a side value for the top, left, bottom, right and center positions.
 */
public class PortSides {
    public static final byte SIDE_NONE = 0;
    public static final byte SIDE_HORIZONTAL = 1;
    public static final byte SIDE_VERTICAL = 2;

    /**
     * Each of these fields only ever holds 0, 1 or 2, since every write goes through a checking
     * setter.
     */
    private byte topSide, leftSide, bottomSide, rightSide, center;

    public PortSides(byte defaultValue) {
        setTopSide(defaultValue);
        setLeftSide(defaultValue);
        setBottomSide(defaultValue);
        setCenter(defaultValue);
        setRightSide(defaultValue);
    }

    public byte getLeftSide() {
        return leftSide;
    }

    private boolean isValid(byte b) {
        // Accepts exactly the three declared constants; a value such as 3 or -1 is rejected.
        return b == SIDE_HORIZONTAL || b == SIDE_NONE || b == SIDE_VERTICAL;
    }

    public void setLeftSide(byte leftSide) {
        if (!isValid(leftSide)) throw new IllegalArgumentException();
        this.leftSide = leftSide;
    }

    public byte getRightSide() {
        return rightSide;
    }

    public void setRightSide(byte rightSide) {
        if (!isValid(rightSide)) throw new IllegalArgumentException();
        this.rightSide = rightSide;
    }

    public byte getBottomSide() {
        return bottomSide;
    }

    public void setBottomSide(byte bottomSide) {
        if (!isValid(bottomSide)) throw new IllegalArgumentException();
        this.bottomSide = bottomSide;
    }

    public byte getCenter() {
        return center;
    }

    public void setCenter(byte center) {
        if (!isValid(center)) throw new IllegalArgumentException();
        this.center = center;
    }

    public byte getTopSide() {
        return topSide;
    }

    public void setTopSide(byte topSide) {
        if (!isValid(topSide)) throw new IllegalArgumentException();
        this.topSide = topSide;
    }
}
