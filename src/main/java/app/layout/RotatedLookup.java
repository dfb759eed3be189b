/*
 * Wraps a DataMap of EdgeSide values keyed by edge, and translates each side value according to
 * the mapper's orientation and mirroring. Null values and any-side values are returned unchanged,
 * and each translated value keeps its reversed flag.
 */
package app.layout;

import app.graph.DataMap;
import app.util.DoubleProvider;

class RotatedLookup extends DoubleProvider
{
	final private GraphMapper mapper;
	/**
	 * Package-visible, so the map being wrapped can be swapped after construction.
	 */
	DataMap source;

	RotatedLookup( GraphMapper mapper, DataMap source )
	{
		this.mapper = mapper;
		this.source = source;
	}

	public Object get( Object edge )
	{
		EdgeSide es = (EdgeSide)source.get( edge );
		if ( es == null || es.isAnySide() ) return es;
		boolean reverse = es.isReversed();
		byte rotation = mapper.getOrientation();
		if ( mapper.isMirrored( rotation ) )
		{
			// For mirrored orientations: rotation 1 swaps 1 with 8 and 2 with 4; rotation 3 maps 1
			// to 4, 4 to 1, 2 to 8 and 8 to 2; rotation 2 swaps only 1 and 2; rotation 0 swaps
			// only 4 and 8.
			switch ( rotation )
			{
			default:
				break;
			case 1:
				switch ( es.getSide() )
				{
				case 1:
					return EdgeSide.create( (byte)8, reverse );
				case 2:
					return EdgeSide.create( (byte)4, reverse );
				case 4:
					return EdgeSide.create( (byte)2, reverse );
				case 8:
					return EdgeSide.create( (byte)1, reverse );
				}
			case 3:
				switch ( es.getSide() )
				{
				case 1:
					return EdgeSide.create( (byte)4, reverse );
				case 2:
					return EdgeSide.create( (byte)8, reverse );
				case 4:
					return EdgeSide.create( (byte)1, reverse );
				case 8:
					return EdgeSide.create( (byte)2, reverse );
				}
			case 2:
				switch ( es.getSide() )
				{
				case 1:
					return EdgeSide.create( (byte)2, reverse );
				case 2:
					return EdgeSide.create( (byte)1, reverse );
				case 4:
					return es;
				case 8:
					return es;
				}
			case 0:
				switch ( es.getSide() )
				{
				case 1:
					return es;
				case 2:
					return es;
				case 4:
					return EdgeSide.create( (byte)8, reverse );
				case 8:
					return EdgeSide.create( (byte)4, reverse );
				}
			}
			// A mirrored orientation that matches none of the cases above returns the value
			// unchanged, unless the abort flag is set.
			if ( !LayoutGraph.abortFlag ) return es;
		}
		// Without mirroring, rotation 1 maps 1 to 4, 4 to 2, 2 to 8 and 8 to 1, and rotation 3
		// applies the inverse mapping. Rotation 2 swaps 1 with 2 and 4 with 8, and any other
		// rotation, including 0, leaves the value as it is.
		switch ( rotation )
		{
		default:
			return es;
		case 1:
			switch ( es.getSide() )
			{
			case 1:
				return EdgeSide.create( (byte)4, reverse );
			case 2:
				return EdgeSide.create( (byte)8, reverse );
			case 4:
				return EdgeSide.create( (byte)2, reverse );
			case 8:
				return EdgeSide.create( (byte)1, reverse );
			}
		case 3:
			switch ( es.getSide() )
			{
			case 1:
				return EdgeSide.create( (byte)8, reverse );
			case 2:
				return EdgeSide.create( (byte)4, reverse );
			case 4:
				return EdgeSide.create( (byte)1, reverse );
			case 8:
				return EdgeSide.create( (byte)2, reverse );
			}
		case 2:
			switch ( es.getSide() )
			{
			case 1:
				return EdgeSide.create( (byte)2, reverse );
			case 2:
				return EdgeSide.create( (byte)1, reverse );
			case 4:
				return EdgeSide.create( (byte)8, reverse );
			case 8:
				return EdgeSide.create( (byte)4, reverse );
			}
		}
		return es;
	}
}
