/*
 * Keeps port candidates in insertion order, each wrapped with a positive capacity, plus a running
 * long total of all capacities added. The list is exposed through an iterator and a
 * CandidateSelector view, and the cost hooks read only each candidate's own cost.
 */
package app.layout;

import app.graph.Edge;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Set of port candidates, each with a capacity.
 */
public class PortCandidateSet2
{
    private List candidates;
    private long totalCapacity;
    public static final Object CANDIDATE_SET_KEY;
    static final Comparator ORDER;

    public PortCandidateSet2()
    {
        candidates = new ArrayList();
    }

    public void add(EdgeLabel candidate)
    {
        addCandidate(candidate, 1);
    }

    public void addCandidate(EdgeLabel candidate, int capacity)
    {
        boolean altMode = LayoutGraph.altMode;
        if(capacity > 0) {
            // Adding capacity 3 and then 5 leaves a total of 8; the long total may pass int range
            // before getCapacity clamps it.
            totalCapacity += capacity;
            candidates.add(new PortCandidateSetEntry(candidate, capacity));
            if(!altMode)
                return;
        }
        // Reached when capacity is zero or negative, so such a candidate is never stored.
        throw new IllegalArgumentException((new StringBuffer()).append("Capacity must be > 0: ").append(capacity).toString());
    }

    public int getCapacity()
    {
        // Totals above Integer.MAX_VALUE are reported as Integer.MAX_VALUE instead of wrapping to
        // a negative int.
        if(totalCapacity > 2147483647L)
            return 0x7fffffff;
        else
            return(int)totalCapacity;
    }

    public void remove(CandidateEntry entry)
    {
        // indexOf relies on equals, so an entry not in the list leaves the set unchanged.
        int index = candidates.indexOf(entry);
        if(index < 0)
        {
            return;
        } else
        {
            candidates.remove(index);
            return;
        }
    }

    public Iterator iterator()
    {
        return candidates.iterator();
    }

    public CandidateChooser candidateView()
    {
        return new CandidateSelector(this, candidates);
    }

    protected double computeCost(CandidateEntry entry, Edge e, boolean onSource, double newLoad, double oldLoad)
    {
        // Both branches return the candidate's cost, so the edge, side and load arguments do not
        // change the result.
        if(entry.getCandidate().isFixed())
            return entry.getCandidate().getCost();
        else
            return entry.getCandidate().getCost();
    }

    protected double fallbackCost(CandidateEntry entry, Edge e, boolean onSource)
    {
        // Negated candidate cost: a cost of 4 gives -4.
        return -entry.getCandidate().getCost();
    }

    static 
    {
        CANDIDATE_SET_KEY = "y.layout.PortCandidateSet.DP_KEY";
        ORDER = new CandidateComparator();
    }
}
