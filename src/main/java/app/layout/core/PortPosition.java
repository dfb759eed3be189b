package app.layout.core;

/**
 * Holds a side constant, LEFT or RIGHT, with an offset. Both fields can be changed after
 * construction.
 */
class PortPosition {

  public static final byte LEFT = 0;
  public static final byte RIGHT = 1;
 
  private byte side;
  private double offset; 
  
  /**
   * The argument order is offset first, then side.
   */
  PortPosition(final double offset, final byte side) {
      this.side = side;
      this.offset = offset;      
  }
  
  /**
   * @return Returns the side.
   */
  public byte getSide() {
      return this.side;
  }  
  /**
   * @param side The side to set.
   */
  public void setSide(final byte side) {
      this.side = side;
  }
  /**
   * @return Returns the offset.
   */
  public double getOffset() {
      return this.offset;
  }
  /**
   * @param offset The offset to set.
   */
  public void setOffset(final double offset) {
      this.offset = offset;
  }
}
