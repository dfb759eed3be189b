package yext.layout.orthogonal.mixed;

/**
 * Data object describing a layout group by its role, kind, mode, flag and position.
 */
public class LayoutGroup
{
    /**
     * Identification key for the source group.
     */
    public static final Object SOURCE_GROUP_KEY = "yext.layout.orthogonal.mixed.Group.SOURCE_GROUP_KEY";

    /**
     * Identification key for the target group.
     */
    public static final Object TARGET_GROUP_KEY = "yext.layout.orthogonal.mixed.Group.TARGET_GROUP_KEY";

    /**
     * Fields are set only in the constructor and have no setters, so a group never changes after
     * creation.
     */
    public static final boolean DEFAULT_FLAG = true;

    public static final boolean DEFAULT_OFF = false;

    public static final short POSITION_TOP = 0;
    public static final short POSITION_BOTTOM = 1;

    /**
     * MODE_DOUBLE and MODE_PAIRED share the value 2, so isPaired also returns true for
     * MODE_DOUBLE.
     */
    public static final short MODE_SINGLE = 1;
    public static final short ROLE_SOURCE = 1;

    public static final short MODE_DOUBLE = 2;
    public static final short KIND_LEFT = 1;

    public static final short MODE_PAIRED = 2;
    public static final short ROLE_NONE = 0;

    private short role;
    private short kind;
    private short mode;
    private short position;
    private boolean flag;

    /**
     * Creates a new group.
     */
    public LayoutGroup( short role, short kind, short mode, boolean flag, short position )
    {
        this.role = role;
        this.kind = kind;
        this.mode = mode;
        this.flag = flag;
        this.position = position;
    }

    public short getRole()
    {
        return this.role;
    }

    /**
     * returns the group's kind.
     *
     * @return the group's kind
     */
    public short getKind()
    {
        return this.kind;
    }

    /**
     * @return Returns the mode.
     */
    public short getMode()
    {
        return this.mode;
    }

    /**
     * @return Returns the flag.
     */
    public boolean isFlag()
    {
        return this.flag;
    }

    /**
     * @return Returns the position.
     */
    public short getPosition()
    {
        return this.position;
    }

    /**
     * returns true if the group's kind is not {@link #MODE_PAIRED}.
     *
     * @return <code>true</code> if the kind is allowed, otherwise <code>false</code>
     */
    public boolean isKindAllowed()
    {
        return kind != MODE_PAIRED;
    }

    /**
     * returns true if the group's role is {@link #ROLE_SOURCE}.
     *
     * @return <code>true</code> if the group is a source group
     */
    public boolean isSource()
    {
        return role == ROLE_SOURCE;
    }

    /**
     * True for mode 2, which MODE_DOUBLE also has.
     */
    public boolean isPaired()
    {
        return this.mode == MODE_PAIRED;
    }
}
