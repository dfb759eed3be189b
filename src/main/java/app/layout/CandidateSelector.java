/*
 * Hands out port candidates from a sorted list of entries, and each entry can be handed out as
 * many times as its initialConnections count allows. The constructor builds a new
 * PortCandidateSetEntry from each given entry and sorts the list by PortCandidateSet2.ORDER.
 * takeFirst returns the head of the list, takeBest returns the port-matching entry with the
 * highest fallbackCost, and takeCheapest returns the one with the lowest computeCost. Every take
 * lowers the chosen entry's count and removes the entry once the count reaches zero or less, so
 * repeated calls use up the list until "No candidates left" is thrown.
 */
package app.layout;

import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.ListCell;

import com.jetbrains.python.psi.c;

import java.util.Collection;
import java.util.Iterator;

final class CandidateSelector implements CandidateChooser
{
	private final PortCandidateSet2 candidateSet;
	/**
	 * Entries still available, kept in ORDER sequence; cells are removed as their counts run out,
	 * so the list only shrinks after construction.
	 */
	ChangeList candidates;
	private static final long seedKey = c.a( 2474705072717002713L, -1352952566763670477L, null ).a( 130890704286429L );

	CandidateSelector( PortCandidateSet2 candidateSet, Collection candidates )
	{
		boolean abort = LayoutGraph.abortFlag;
		this.candidateSet = candidateSet;
		this.candidates = new ChangeList();
		Iterator i = candidates.iterator();
		while ( i.hasNext() )
		{
			PortCandidateSetEntry entry = (PortCandidateSetEntry)i.next();
			try
			{
				this.candidates.add( new PortCandidateSetEntry( entry ) );
				// When LayoutGraph.abortFlag was set on entry, the constructor returns after
				// adding the first entry and never sorts.
				if ( abort )
				{
					return;
				}
			}
			catch ( IllegalStateException e )
			{
				throw e;
			}
		}
		this.candidates.sort( PortCandidateSet2.ORDER );
	}

	/**
	 * Returns the head entry in ORDER sequence without consulting any cost, and throws
	 * IllegalStateException on an empty list.
	 */
	public CandidateEntry takeFirst()
	{
		long key = CandidateSelector.seedKey ^ 0x5f326b36db86L;
		try
		{
			if ( candidates.isEmpty() )
			{
				throw new IllegalStateException( "No candidates left" );
			}
		}
		catch ( IllegalStateException e )
		{
			throw e;
		}
		PortCandidateSetEntry entry = (PortCandidateSetEntry)candidates.first();
		try
		{
			// An entry whose count is 2 is returned by two calls, and the second call removes it
			// because the count drops to 0; an entry already at 0 is returned once and removed.
			--entry.initialConnections;
			if ( entry.initialConnections <= 0 )
			{
				candidates.removeCell( candidates.firstCell() );
			}
			return entry;
		}
		catch ( IllegalStateException e )
		{
			throw e;
		}
	}

	/**
	 * Scans every cell and, among the entries whose candidate matches the port, keeps the one with
	 * the largest fallbackCost. Because the comparison is strict, ties go to the earlier cell:
	 * costs 3, 7, 7 pick the second entry.
	 */
	public CandidateEntry takeBest( Edge edge, boolean source, int port )
	{
		long key = CandidateSelector.seedKey ^ 0x448c36edc7f4L;
		boolean abort = LayoutGraph.abortFlag;
		try
		{
			if ( candidates.isEmpty() )
			{
				throw new IllegalStateException( "No candidates left" );
			}
		}
		catch ( IllegalStateException e )
		{
			throw e;
		}
		ListCell c = candidates.firstCell();
		ListCell found = null;
		// This is the most negative finite double, so only a cost above it can be chosen; a
		// matching cost equal to it, negative infinity or NaN is never picked.
		double prefCost = -1.7976931348623157E308;
		while ( c != null )
		{
			double cost;
			PortCandidateSetEntry entry = (PortCandidateSetEntry)c.getValue();
			try
			{
				if ( entry.candidate.matches( port ) )
				{
					cost = candidateSet.fallbackCost( entry, edge, source );
					if ( cost > prefCost )
					{
						prefCost = cost;
						found = c;
					}
				}
			}
			catch ( IllegalStateException e )
			{
				throw e;
			}
			c = c.next();
			// With the abort flag set on entry, only the first cell is examined.
			if ( abort )
			{
				break;
			}
		}
		try
		{
			// This is also reached when the list is not empty but no entry matches the port.
			if ( found == null )
			{
				throw new IllegalStateException( "No candidates left" );
			}
		}
		catch ( IllegalStateException e )
		{
			throw e;
		}
		PortCandidateSetEntry entry = (PortCandidateSetEntry)found.getValue();
		try
		{
			--entry.initialConnections;
			if ( entry.initialConnections <= 0 )
			{
				candidates.removeCell( found );
			}
			return entry;
		}
		catch ( IllegalStateException e )
		{
			throw e;
		}
	}

	/**
	 * Takes the matching entry with the lowest computeCost for the position sx, sy. The scan stops
	 * early at the first cost that is not positive, so costs 5, 2, 0, 1 take the third entry,
	 * while costs 5, 2, 4 take the second.
	 */
	public CandidateEntry takeCheapest( Edge edge, boolean source, double sx, double sy, int port )
	{
		long key = CandidateSelector.seedKey ^ 0x5eeba1edc600L;
		boolean abort = LayoutGraph.abortFlag;
		try
		{
			if ( candidates.isEmpty() )
			{
				throw new IllegalStateException( "No candidates left" );
			}
		}
		catch ( IllegalStateException e )
		{
			throw e;
		}
		ListCell c = candidates.firstCell();
		ListCell found = null;
		double cost;
		double prefCost = Double.MAX_VALUE;
		while ( c != null )
		{
			PortCandidateSetEntry entry = (PortCandidateSetEntry)c.getValue();
			try
			{
				if ( entry.candidate.matches( port ) )
				{
					cost = candidateSet.computeCost( entry, edge, source, sx, sy );
					try
					{
						// a candidate without positive cost is taken at once
						if ( !(cost > 0) )
						{
							found = c;
							break;
						}
						// NaN also fails the positive test above, so a NaN cost ends the scan.
						// Strict comparison keeps the earliest entry on ties.
						if ( cost < prefCost )
						{
							prefCost = cost;
							found = c;
						}
					}
					catch ( IllegalStateException e )
					{
						throw e;
					}
				}
			}
			catch ( IllegalStateException e )
			{
				throw e;
			}
			c = c.next();
			if ( abort )
			{
				break;
			}
		}
		try
		{
			if ( found == null )
			{
				throw new IllegalStateException( "No candidates left" );
			}
		}
		catch ( IllegalStateException e )
		{
			throw e;
		}
		PortCandidateSetEntry entry = (PortCandidateSetEntry)found.getValue();
		try
		{
			--entry.initialConnections;
			if ( entry.initialConnections <= 0 )
			{
				candidates.removeCell( found );
			}
			return entry;
		}
		catch ( IllegalStateException e )
		{
			throw e;
		}
	}
}
