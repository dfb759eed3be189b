/*
 * Holds the settings and steps of one layout run and runs them on a graph. doLayout calls execute
 * on the strategy and then the sorter, passing itself so that each step can read the spacing, grid
 * and centring settings through the getters. It then hands the router a new LayoutContext of the
 * graph. Config, options and label settings are accepted but discarded.
 */
package yext.layout.orthogonal.pipeline;

import app.dataflow.DropEdgeStrategy;
import app.layout.LayoutGraph;
import app.layout.rennebex.core.LayoutContext;
import yext.layout.orthogonal.LayoutConfig;
import yext.layout.orthogonal.rennebex.NodeSorter;
import yext.layout.orthogonal.rennebex.RennebexOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the steps of an orthogonal layout in order: the strategy that decides which edges to
 * leave alone, the sorter that places the nodes, and the router that shapes the edges in a new
 * {@link LayoutContext} of the graph.
 */
public class Pipeline
{
    /**
     * Stored only for the steps to read through the getters; the pipeline itself never uses these
     * values.
     */
    private int layerSpacing;
    private boolean snapToGrid;
    private boolean centerNodes;
    private DropEdgeStrategy strategy;
    private DataMapEdgeRouter routing;
    private NodeSorter sorter;
    /**
     * Null until prepare runs; once built, the list is reused by every later doLayout.
     */
    private List steps;

    /** Sets the distance between layers. */
    public void setLayerSpacing( int layerSpacing )
    {
        this.layerSpacing = layerSpacing;
    }

    /** Returns the distance between layers. */
    public int getLayerSpacing()
    {
        return layerSpacing;
    }

    /** Sets whether nodes are put on the grid of the layer spacing. */
    public void setSnapToGrid( boolean snapToGrid )
    {
        this.snapToGrid = snapToGrid;
    }

    /** Returns whether nodes are put on the grid of the layer spacing. */
    public boolean isSnapToGrid()
    {
        return snapToGrid;
    }

    /** Takes the configuration of the layout; no step reads it. */
    public void setLayoutConfig( LayoutConfig layoutConfig )
    {
    }

    /** Sets the strategy step. */
    public void setStrategy( DropEdgeStrategy strategy )
    {
        this.strategy = strategy;
    }

    /** Sets the router step. */
    public void setRouting( DataMapEdgeRouter routing )
    {
        this.routing = routing;
    }

    /** Takes the options of the run; no step reads them. */
    public void setOptions( RennebexOptions options )
    {
    }

    /** Sets the sorter step. */
    public void setSorter( NodeSorter sorter )
    {
        this.sorter = sorter;
    }

    /** Takes whether the graph has labels; no step reads it. */
    public void setHasLabels( boolean hasLabels )
    {
    }

    /** Sets whether the nodes of a layer are centred. */
    public void setCenterNodes( boolean centerNodes )
    {
        this.centerNodes = centerNodes;
    }

    /** Returns whether the nodes of a layer are centred. */
    public boolean isCenterNodes()
    {
        return centerNodes;
    }

    /** Puts the steps that are set into their order; doLayout does it if it was not done. */
    public void prepare()
    {
        // The list captures the strategy and sorter set at this moment, so setting either one
        // afterwards has no effect until prepare is called again. A null step is skipped, so with
        // neither set only the router runs.
        steps = new ArrayList();
        if ( strategy != null )
        {
            steps.add( strategy );
        }
        if ( sorter != null )
        {
            steps.add( sorter );
        }
    }

    /** Runs the steps on the graph, then the router. */
    public void doLayout( LayoutGraph graph )
    {
        if ( steps == null )
        {
            prepare();
        }
        // Each step is cast to PipelineStep here, so a strategy or sorter that does not implement
        // it fails with ClassCastException when the run reaches it.
        for ( int i = 0; i < steps.size(); i++ )
        {
            ( (PipelineStep)steps.get( i ) ).execute( graph, this );
        }
        if ( routing != null )
        {
            // The router is not part of steps; it runs last, with a fresh context on every run,
            // and works on the graph as the steps left it.
            routing.setContext( new LayoutContext( graph ) );
            routing.layout();
        }
    }
}
