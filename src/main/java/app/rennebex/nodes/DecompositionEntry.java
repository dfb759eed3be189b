/*
 * A record of one boundary piece of a rectangle decomposition, filled once in the constructor and
 * read through getters. The lower and upper lists are stored without copying, so later changes to
 * them by other code show through.
 */
package app.rennebex.nodes;

import app.layout.rennebex.core.Direction;

/**
 * An entry of a rectangle decomposition: the rectangles below and above a boundary piece, its
 * kind, its direction and its nesting level.
 */
class DecompositionEntry {
	private final RectangleList lower;
	private final RectangleList upper;
	private final int kind;
	private final Direction direction;
	private final int level;

	/** Creates the entry. */
	DecompositionEntry( RectangleList lower, RectangleList upper, int kind, Direction direction, int level ) {
		this.lower = lower;
		this.upper = upper;
		this.kind = kind;
		this.direction = direction;
		this.level = level;
	}

	/** Returns the rectangles on the lower side. */
	RectangleList getLower() { return lower; }

	/** Returns the rectangles on the upper side. */
	RectangleList getUpper() { return upper; }

	/** Returns the kind: 0 or 1. */
	int getKind() { return kind; }

	/** Returns the direction. */
	Direction getDirection() { return direction; }

	/** Returns the nesting level. */
	int getLevel() { return level; }
}
