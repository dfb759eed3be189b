package app.dataflow;

import yext.layout.orthogonal.pipeline.PipelineStep;

/**
 * The step of an orthogonal layout pipeline that decides, before the edges are shaped, which
 * edges are left out or kept as they are.
 */
public interface DropEdgeStrategy extends PipelineStep {
}
