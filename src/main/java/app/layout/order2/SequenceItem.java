package app.layout.order2;

/**
 * A sequence entry with a kind, a value and an integer position. The offset defaults to 0 and the
 * weight to 1.
 */
class SequenceItem implements SortKey {
   public static final byte KIND_NONE = 0;
   public static final byte KIND_BEFORE = -1;
   public static final byte KIND_ABOVE = 1;
   public static final byte KIND_BELOW = 2;
   public static final byte KIND_UNKNOWN = -2;
   private Object value;
   private int position;
   private byte kind;
   private int offset = 0;
   private int weight = 1;

   public int getOffset() {
      return this.offset;
   }

   public int getWeight() {
      return this.weight;
   }

   /**
    * Unless Flags2.ALT_FLOW is set, weights below 1 are stored as 1.
    */
   public void setWeight(int weight) {
      if (weight < 1) {
         this.weight = 1;
         if (!Flags2.ALT_FLOW) {
            return;
         }
      }

      this.weight = weight;
   }

   public byte getKind() {
      return this.kind;
   }

   /**
    * Same as the four-argument constructor with offset 0.
    */
   public SequenceItem(byte kind, Object value, int position) {
      this(kind, value, position, 0);
   }

   public SequenceItem(byte kind, Object value, int position, int offset) {
      this.value = value;
      this.position = position;
      this.kind = kind;
      this.offset = offset;
   }

   public Object getValue() {
      return this.value;
   }

   public int getPosition() {
      return this.position;
   }
}
