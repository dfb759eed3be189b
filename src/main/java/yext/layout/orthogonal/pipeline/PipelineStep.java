package yext.layout.orthogonal.pipeline;

import app.layout.LayoutGraph;

/**
 * One step of an orthogonal layout {@link Pipeline}.
 */
public interface PipelineStep
{
    /** Runs the step on the graph; the pipeline gives the settings of the run. */
    void execute( LayoutGraph graph, Pipeline pipeline );
}
