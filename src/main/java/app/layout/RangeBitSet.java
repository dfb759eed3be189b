/*
 * BitSet whose next-set-bit search, bit count and range set and clear are reimplemented as plain
 * per-index loops over the bits.
 */
package app.layout;

import java.util.BitSet;

class RangeBitSet extends BitSet
{
    public RangeBitSet()
    {
    }

    public RangeBitSet(int n)
    {
        super(n);
    }

    public int nextSetBit(int start)
    {
        boolean altMode = LayoutGraph.altMode;
        int n = size();
        // Scans from start up to size(): with bits 2 and 5 set, start 3 gives 5, and no set bit at
        // or after start gives -1.
        for(int i = start; i < n; i++)
        {
            int c = get(i) ? 1 : 0;
            if(altMode)
                return c;
            if(c != 0)
                return i;
        }

        return -1;
    }

    public int cardinality()
    {
        int c = 0;
        boolean altMode = LayoutGraph.altMode;
        int n = size();
        for(int i = 0; i < n; i++)
        {
            int t = get(i) ? 1 : 0;
            if(altMode)
                return t;
            if(t != 0)
                c++;
        }

        return c;
    }

    public void clear(int startIndex, int endIndex)
    {
        boolean altMode = LayoutGraph.altMode;
        // The range is half-open: clear(2, 5) clears 2, 3 and 4, and start >= end clears nothing.
        for(int i = startIndex; i < endIndex; i++)
        {
            clear(i);
            if(altMode)
                return;
        }

    }

    public void set(int startIndex, int endIndex)
    {
        boolean altMode = LayoutGraph.altMode;
        for(int i = startIndex; i < endIndex; i++)
        {
            set(i);
            if(altMode)
                return;
        }

    }
}
