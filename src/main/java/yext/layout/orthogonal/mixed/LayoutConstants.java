/*
 * Groups short codes for port sides, modes, directions, flipping and line styles. Values repeat
 * across groups, so 1 means PORT_LEFT, MODE_MANUAL, DIRECTION_BACKWARD, FLIP_HORIZONTAL or
 * STYLE_DASHED depending on where it is used. OrthogonalMixedLayouter implements this interface to
 * use the names unqualified.
 */
package yext.layout.orthogonal.mixed;

public interface LayoutConstants
{
    // -- PORT SIDES --
    public static final short PORT_NONE = 0;
    public static final short PORT_LEFT = 1;
    public static final short PORT_RIGHT = 2;
    public static final short PORT_TOP = 3;
    public static final short PORT_BOTTOM= 4;

    // -- MODES --
    public static final short MODE_AUTO = 0;
    public static final short MODE_MANUAL = 1;

    // -- DIRECTION --
    public static final short DIRECTION_FORWARD = 0;
    public static final short DIRECTION_BACKWARD = 1;
    public static final short DIRECTION_BOTH = 2;

    // -- FLIPPING --
    public static final short FLIP_NONE = 0;
    public static final short FLIP_HORIZONTAL = 1;

    // -- STYLES --
    public static final short STYLE_PLAIN = 0;
    public static final short STYLE_DASHED = 1;
    public static final short STYLE_DOTTED = 2;
    public static final short STYLE_SOLID = 3;
}
