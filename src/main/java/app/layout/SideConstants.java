/*
 * Side flags where SIDE_BOTH equals SIDE_FIRST | SIDE_SECOND, that is 1 | 2.
 */
package app.layout;

public interface SideConstants
{
    public static final byte SIDE_NONE = 0;
    public static final byte SIDE_FIRST = 1;
    public static final byte SIDE_BOTH = 3;
    public static final byte SIDE_SECOND = 2;
}
