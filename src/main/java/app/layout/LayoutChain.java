/*
 * Chains DelegatingLayouters so that each one delegates to the next and the last one delegates to
 * finalLayout. The links are rebuilt on every canLayout and doLayout call, so layouts added with
 * prepend or append after construction take effect. getLayouts returns the internal list itself.
 * For example, with layouts [A, B] and final layout F, A delegates to B, B delegates to F, and A
 * is run.
 */
package app.layout;

import java.util.ArrayList;
import java.util.List;

public class LayoutChain implements LayoutStage
{
	private List layouts = new ArrayList();
	private LayoutStage finalLayout;

	public LayoutChain( DelegatingLayouter first, LayoutStage finalLayout )
	{
		prepend( first );
		this.finalLayout = finalLayout;
	}

	public void prepend( DelegatingLayouter layout )
	{
		layouts.add( 0, layout );
	}

	public List getLayouts()
	{
		return layouts;
	}

	public void append( DelegatingLayouter layout )
	{
		layouts.add( layout );
	}

	public boolean canLayout( LayoutGraph graph )
	{
		boolean abort = LayoutGraph.abortFlag;
		// With the abort flag set on entry, canLayout asks the first layout after linking only its
		// first pair.
		for ( int i = 0; i < layouts.size() - 1; ++i )
		{
			getLayoutAt( i ).setDelegate( getLayoutAt( i + 1 ) );
			if ( abort ) { return getLayoutAt( 0 ).canLayout( graph ); }
		}
		getLayoutAt( layouts.size() - 1 ).setDelegate( finalLayout );
		return getLayoutAt( 0 ).canLayout( graph );
	}

	public void doLayout( LayoutGraph graph )
	{
		boolean abort = LayoutGraph.abortFlag;
		int i = 0;
		while ( i < layouts.size() - 1 )
		{
			getLayoutAt( i ).setDelegate( getLayoutAt( i + 1 ) );
			++i;
			// With the abort flag set on entry, doLayout returns after linking the first pair and
			// runs nothing.
			if ( abort ) { return; }
			if ( abort ) { break; }
		}
		getLayoutAt( layouts.size() - 1 ).setDelegate( finalLayout );
		getLayoutAt( 0 ).doLayout( graph );
	}

	private DelegatingLayouter getLayoutAt( int i )
	{
		return (DelegatingLayouter)layouts.get( i );
	}
}
