/*
 * Immutable int holder, readable through getIndex or the static package-level indexOf.
 */
package app.layout;

public class IndexHolder
{
	private final int index;

	public IndexHolder( int index )
	{
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

	static int indexOf( IndexHolder holder )
	{
		return holder.index;
	}
}
