package app.rennebex.nodes;

/**
 * Thrown when a predecessor type is unknown.
 */

class LayoutException extends Exception {
	/**
	 * @see java.lang.Exception#Exception(String)
	 */
	LayoutException() {
		// The message is fixed; no constructor takes other text or a cause.
		super( "Unknown predecessor type !" );
	}
}
