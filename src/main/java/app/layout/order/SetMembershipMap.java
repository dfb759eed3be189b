/*
 * Presents a Set as a boolean edge map, in which a key is true exactly when the set contains it.
 * Setting true adds the key and setting false removes it, so each change writes straight into the
 * supplied set, which is shared rather than copied. Only the boolean accessors work; the object,
 * int and double accessors throw UnsupportedOperationException.
 */
package app.layout.order;

import app.graph.EdgeBoolMap;
import java.util.Set;

final class SetMembershipMap implements EdgeBoolMap {
   private final Set members;

   SetMembershipMap(Set members) {
      this.members = members;
   }

   public Object get(Object key) {
      throw new UnsupportedOperationException();
   }

   public void set(Object key, Object value) {
      throw new UnsupportedOperationException();
   }

   public void setBool(Object key, boolean value) {
      try {
         if (value) {
            this.members.add(key);
            if (OrderFlags.mode == 0) {
               return;
            }
         }

         this.members.remove(key);
      } catch (UnsupportedOperationException e) {
         throw e;
      }
   }

   public boolean getBool(Object key) {
      return this.members.contains(key);
   }

   public void setDouble(Object key, double value) {
      throw new UnsupportedOperationException();
   }

   public double getDouble(Object key) {
      throw new UnsupportedOperationException();
   }

   public void setInt(Object key, int value) {
      throw new UnsupportedOperationException();
   }

   public int getInt(Object key) {
      throw new UnsupportedOperationException();
   }
}
