/*
 * Walks an object array from index 0 to its end as a raw Iterator; next() hands out the current
 * element and advances the cursor, and remove() is not supported.
 */
package app.layout.order2;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class ArrayIterator implements Iterator {
   private int index;
   private final Object[] items;

   ArrayIterator(Object[] items) {
      this.items = items;
      this.index = 0;
   }

   public boolean hasNext() {
      try {
         return this.index < this.items.length;
      } catch (NoSuchElementException e) {
         throw e;
      }
   }

   public Object next() {
      try {
         if (!this.hasNext()) {
            throw new NoSuchElementException();
         }
      } catch (NoSuchElementException e) {
         throw e;
      }

      // Post-increment returns the element at the cursor before moving past it.
      return this.items[this.index++];
   }

   public void remove() {
      throw new UnsupportedOperationException();
   }
}
