package app.rennebex.nodes;

import app.graph.ChangeList;
import app.graph.ListCell;
import app.layout.rennebex.core.Direction;
import app.util.Debug;

/**
 * A rule merging four matching entries of a rectangle decomposition into one.
 */

class RectangleRule implements PortEntry {

	private final RectangleDecomposition owner;
	
	RectangleRule( RectangleDecomposition owner ) {
		this.owner = owner;
	}

	/** Applies this rule to the given change list. */
	public boolean apply( ChangeList ruleList ) {
		// Needs at least four entries; otherwise the list stays untouched.
		if( ruleList.size() < 4 ) return false;

		// Match the pattern of the rule
		ListCell lc = ruleList.firstCell();
		// Entries one to four must have kinds 1, 0, 0, 1 and levels 2, 1, 1, 2.
		DecompositionEntry dcd_l1 = (DecompositionEntry)lc.value();

		lc = lc.succ();
		DecompositionEntry dcd_l2 = (DecompositionEntry)lc.value();

		lc = lc.succ();
		DecompositionEntry dcd_l3 = (DecompositionEntry)lc.value();
		lc = lc.succ();
		DecompositionEntry dcd_l4 = (DecompositionEntry)lc.value();

		// Check that the DCD balance is right
		if( dcd_l4.getKind() != 1 || dcd_l3.getKind() != 0
		   ||  dcd_l2.getKind() != 0 || dcd_l1.getKind() != 1) {
			return false;
		}

		if( dcd_l4.getLevel() != 2 || dcd_l3.getLevel() != 1
		   ||  dcd_l2.getLevel() != 1 || dcd_l1.getLevel() != 2) {
			return false;
		 }

		// Now apply the optimization
		// Remove the four matched entries.
		ruleList.pop();
		// Every false return comes before these pops, so a failed match never changes the list.
		ruleList.pop();
		ruleList.pop();
		ruleList.pop();
		// Add the merged entry.
		ruleList.add( new DecompositionEntry( dcd_l4.getLower(), dcd_l2.getUpper(), 0, dcd_l2.getDirection(), 2 ) );
		// Add dcd_l1 again.
		ruleList.add( dcd_l1 );

		// lower comes from the fourth entry and upper from the first, not from the merged entry.
		RectangleList lower = dcd_l4.getLower();
		RectangleList upper = dcd_l1.getUpper();

		// NORTH and WEST pass upper first, SOUTH and EAST pass lower first; the vertical operator
		// serves north and south.
		if( dcd_l2.getDirection().matches( Direction.NORTH ) ) {
			RectangleList.pairwiseApply( owner.getVerticalOperator(), upper, lower, 1 );
			return true;
		};
		if( dcd_l2.getDirection().matches( Direction.SOUTH ) ) {
			RectangleList.pairwiseApply( owner.getVerticalOperator(), lower, upper, 1 );
			return true;
		};
		if( dcd_l2.getDirection().matches( Direction.EAST ) ) {
			RectangleList.pairwiseApply( owner.getHorizontalOperator(), lower, upper, 1 );
			return true;
		};
		if( dcd_l2.getDirection().matches( Direction.WEST ) ) {
			RectangleList.pairwiseApply( owner.getHorizontalOperator(), upper, lower, 1 );
			return true;
		};
		// The list has already been rewritten, so this still returns true.
		Debug.error( "Consistency Error in rect decomp." );
		return true;
	}

}
