/*
 * Hash key for a pair of objects: equals and hashCode use only first and second, compared
 * null-safely through their own equals, and the stored stage takes part in neither.
 */
package app.layout.order2;

class PairKey {
    final Object first, second;
    private final IncrementalStage stage;

    PairKey(IncrementalStage stage, Object first, Object second) {
        this.stage = stage;
        this.first = first;
        this.second = second;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain PairKey.
        if (o == null || getClass() != o.getClass()) return false;
        PairKey pairKey = (PairKey) o;
        if (first != null ? !first.equals(pairKey.first) : pairKey.first != null)
            return false;
        return second != null ? second.equals(pairKey.second) : pairKey.second == null;
    }

    public int hashCode() {
        int result;
        result = (first != null ? first.hashCode() : 0);
        // For hashes 1 and 2 the result is 31 * 1 + 2 = 33; a null member counts as 0.
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return result;
    }
}
