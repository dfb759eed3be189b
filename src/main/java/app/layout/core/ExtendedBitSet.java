/*
 * Bit set whose nextSetBit, cardinality and range set and clear are redone as plain loops over
 * single-bit get, set and clear, scanning up to size().
 */
package app.layout.core;

import java.util.BitSet;

class ExtendedBitSet extends BitSet {

    public ExtendedBitSet() {
    }
    
    public ExtendedBitSet(int nbits) {
        super(nbits);      
    }
    
    /**
     * Returns -1 when no bit at or after from is set.
     */
    public int nextSetBit(int from) {
      for(int i = from, max = size(); i < max; i++) {
        if(get(i)) {
          return i;  
        }
      }
      
      return -1;
    }


    public int cardinality() {
        int results = 0;
        for(int i = 0, max = size(); i < max; i++) {
          if(get(i)) {
            results++;  
          }        
        }
        
        return results;
    }


    /**
     * j is exclusive, and nothing changes when i >= j.
     */
    public void clear(int i, int j) {
        for(int x = i; x < j; x++) {
            this.clear(x);
        }
    }
    
    public void set(int i, int j) {
        for(int x = i; x < j; x++) {
            this.set(x);
        }
    }
}
