/*
 * Copies per-edge flags and an int value between one edge and a group of related edges, in both
 * directions, using a CounterpartFinder to pair each edge with its counterpart. The four maps
 * given at construction are read and written in place, so callers see every change through their
 * own references. Going to targets spreads the edge's values out, while going to sources folds the
 * group's values back into the one edge.
 */
package yext.layout.orthogonal.mixed;

import app.dataflow.CounterpartFinder;
import app.dataflow.NodeComparator;
import app.dataflow.Propagator;
import app.graph.Edge;
import app.graph.EdgeBoolMap;

/**
 * Propagates the left, right and marked flags and the int value of an edge
 * to related edges and their counterparts.
 */
public class FlagPropagator implements Propagator
{
    private EdgeBoolMap leftFlags;
    private EdgeBoolMap rightFlags;
    private EdgeBoolMap markedFlags;
    private EdgeBoolMap intValues;

    private CounterpartFinder counterpartFinder;

    public FlagPropagator( CounterpartFinder counterpartFinder, EdgeBoolMap leftFlags, EdgeBoolMap rightFlags, EdgeBoolMap markedFlags, EdgeBoolMap intValues )
    {
        this.leftFlags = leftFlags;
        this.rightFlags = rightFlags;
        this.markedFlags = markedFlags;
        this.intValues = intValues;
        this.counterpartFinder = counterpartFinder;
    }

    /**
     * Every target gets the edge's left, right and int values. Every target's counterpart gets the
     * left and right values of the edge's counterpart, plus the edge's int. The marked flag is not
     * copied to all targets: for edges [a, b, c] with the edge and its counterpart both marked,
     * only a and the counterpart of c become marked, and b keeps its old value.
     */
    public void propagateToTargets( Edge edge, Edge[] edges )
    {
        boolean leftFlag = leftFlags.getBool( edge );
        boolean rightFlag = rightFlags.getBool( edge );
        boolean markedFlag = markedFlags.getBool( edge );
        int intValue = intValues.getInt( edge );

        Edge counterpartEdge = counterpartFinder.find( edge );

        // When the edge has no counterpart, the counterpart's left, right and marked values count
        // as false.
        boolean counterpartLeft = ( counterpartEdge != null ) ? leftFlags.getBool( counterpartEdge ) : false;
        boolean counterpartRight = ( counterpartEdge != null ) ? rightFlags.getBool( counterpartEdge ) : false;
        boolean counterpartMarked = ( counterpartEdge != null ) ? markedFlags.getBool( counterpartFinder.find( edge ) ) : false;

        Edge counterpart = null;

        for ( int i = 0; i < edges.length; ++i )
        {
            Edge e = edges[ i ];
            counterpart = counterpartFinder.find( e );

            leftFlags.set( e, leftFlag );
            leftFlags.set( counterpart, counterpartLeft );

            rightFlags.set( e, rightFlag );
            rightFlags.set( counterpart, counterpartRight );

            intValues.set( e, intValue );
            intValues.set( counterpart, intValue );
        }

        // counterpart still holds what the loop found for the last target, so this step only works
        // after the loop.
        if ( counterpartMarked )
        {
            // -- the counterpart of the last edge gets the marked flag
            markedFlags.set( counterpart, true );
        }

        if ( markedFlag )
        {
            // -- only propagate marked up to the first child.
            markedFlags.set( edges[ 0 ], true );
        }
    }

    /**
     * The marked flag is OR-ed over all edges, so one marked edge marks the single edge, and the
     * same holds for counterparts. Left, right and int come from edges[0] alone. For edges [a, b]
     * with only b marked and only a left-flagged, the edge becomes both marked and left-flagged.
     * edges needs at least one entry because edges[0] is read.
     */
    public void propagateToSources( Edge[] edges, Edge edge )
    {
        boolean anyMarkedFlag = false;
        boolean anyCounterpartMarkedFlag = false;

        for ( int i = 0; i < edges.length; ++i )
        {
            Edge e = edges[ i ];
            Edge counterpart = counterpartFinder.find( e );

            anyMarkedFlag |= markedFlags.getBool( e );

            anyCounterpartMarkedFlag |= markedFlags.getBool( counterpart );
        }

        if ( anyMarkedFlag )
        {
            // -- update the marked flag for the edge
            markedFlags.set( edge, true );
        }

        if ( anyCounterpartMarkedFlag )
        {
            // -- update the marked flag for the edge's counterpart
            markedFlags.set( counterpartFinder.find( edge ), true );
        }

        boolean leftFlag = leftFlags.getBool( edges[ 0 ] );
        boolean rightFlag = rightFlags.getBool( edges[ 0 ] );
        int intValue = intValues.getInt( edges[ 0 ] );

        Edge counterpart = counterpartFinder.find( edges[ 0 ] );

        boolean counterpartLeft = leftFlags.getBool( counterpart );
        boolean counterpartRight = rightFlags.getBool( counterpart );

        // The variable switches from the counterpart of edges[0], whose values were read above, to
        // the counterpart of the edge, which receives them.
        counterpart = counterpartFinder.find( edge );

        leftFlags.set( edge, leftFlag );
        leftFlags.set( counterpart, counterpartLeft );

        rightFlags.set( edge, rightFlag );
        rightFlags.set( counterpart, counterpartRight );

        intValues.set( edge, intValue );
        intValues.set( counterpart, intValue );
    }

    public void preprocess( Edge edge, NodeComparator[] nodeComparators, NodeComparator[] nodeComparators2 )
    {
        // left unimplemented
    }

    public void postprocess( Edge edge, NodeComparator[] nodeComparators, NodeComparator[] nodeComparators2 )
    {
        // left unimplemented
    }
}
