/*
 * Hash key made of two objects, compared by value with nulls allowed; the stored outer state takes
 * no part in equals or hashCode. The package constructor accepts a NonPartialFilter argument that
 * it ignores and forwards to the private one.
 */
package app.layout.core;

class PairKey {
    private final Object first;
    private final Object second;

    private final LayoutState outer;

    private PairKey(final LayoutState outer, final Object object, final Object object2) {
        this.outer = outer;
        this.first = object;
        this.second = object2;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object obj) {
      if (this == obj) {
          return true;
      }
      // Uses getClass rather than instanceof, so a subclass instance never equals a PairKey.
      if ((obj == null) || (this.getClass() != obj.getClass())) {
          return false;
      }
      final PairKey pairKey = (PairKey) obj;
      if (this.second != null ? !this.second.equals(pairKey.second) : pairKey.second != null) {
          return false;
      }
      if (this.first != null ? !this.first.equals(pairKey.first) : pairKey.first != null) {
          return false;
      }
      return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
      int result;
      result = (this.first != null ? this.first.hashCode() : 0);
      // With member hashes 2 and 5 the result is 31 * 2 + 5 = 67; a null member counts as 0.
      result = 31 * result + (this.second != null ? this.second.hashCode() : 0);
      return result;
    }

    PairKey(final LayoutState outer, final Object object, final Object object2, final NonPartialFilter accessMarker) {
        this(outer, object, object2);
    }

}
