package app.graph.routing;

import app.graph.Node;

class Attachment {
    /**
     * These are plain values 0 to 2. Nothing in this class reads them.
     */
    static final byte MODE_DEFAULT = 0;   
    static final byte MODE_SPACED = 1;
    static final byte MODE_PAIRED = 2;
    
    private final byte side;
    private final Node start;
    private final Node end;
    
    /**
     * Stores the arguments unchecked, and side is not limited to the MODE constants.
     */
    public Attachment(byte side, Node start, Node end) {
        this.side = side;
        this.start = start;
        this.end = end;
    }
    
    /**
     * Returns the side of the attachment.
     * @return the side
     */
    public byte getSide() {
        return side;
    }
    
    /**
     * Returns the start node.
     * @return the start node
     */
    public Node getStart() {
        return start;
    }
    
    /**
     * Returns the end node.
     * @return the end node
     */
    public Node getEnd() {
        return end;
    }
}
