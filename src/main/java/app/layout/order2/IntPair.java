/*
 * Holds an immutable pair of ints, read back through getFirst and getSecond.
 */
package app.layout.order2;

class IntPair {
   private final int first;
   private final int second;

   IntPair(int first, int second) {
      this.first = first;
      this.second = second;
   }

   public int getSecond() {
      return this.second;
   }

   public int getFirst() {
      return this.first;
   }
}
