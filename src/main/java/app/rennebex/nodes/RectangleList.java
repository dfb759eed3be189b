/*
 * Wraps a ChangeList of rectangles that are read through ConstraintCursors.
 */
package app.rennebex.nodes;

import app.graph.ChangeList;
import app.graph.ConstraintCursor;
import app.layout.rennebex.rectangles.Rectangle;
import app.layout.rennebex.rectangles.RectangleOperator;

/**
 * A list of {@link Rectangle}s.
 */

public class RectangleList {

	private ChangeList rectangles;
	
	public RectangleList() {
		rectangles = new ChangeList();
	}
	
	public RectangleList( Rectangle rect ) {
		this();
		add( rect );
	}

	public void add( Rectangle rect ) {
		rectangles.add( rect );
	}
	
	public ConstraintCursor iterator() {
		return rectangles.cursor();
	}

	public Rectangle first() {
		return (Rectangle)iterator().current();
	}

	/**
	 * Calls the operator once for every pair, with la's rectangle first and lb's second, passing
	 * demount through unchanged: lists of 2 and 3 give 6 calls, and an empty list gives none.
	 */
	public static void pairwiseApply( RectangleOperator operator, RectangleList la, RectangleList lb, int demount ) {	
		ConstraintCursor tc = la.iterator();
		while( tc.ok() ) {
			Rectangle theirs = (Rectangle)tc.current();
			ConstraintCursor mc = lb.iterator();
			while( mc.ok() ) {
				Rectangle mine = (Rectangle)mc.current();
				operator.apply( theirs, mine, demount );
				mc.next();
			}
			tc.next();
		}
	}
	
	public String toString() {
		 StringBuffer s = new StringBuffer();
		 ConstraintCursor tc = iterator();
		 while( tc.ok() ) {
		 	Rectangle rect = (Rectangle)tc.current();
		 	// Each rectangle is followed by two spaces, including the last one.
		 	s.append( rect.toString() + "  " );
		 	tc.next();
		 }
		 return( s.toString() );
	}	
}
