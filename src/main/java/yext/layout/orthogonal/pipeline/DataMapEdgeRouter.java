package yext.layout.orthogonal.pipeline;

import app.layout.rennebex.core.LayoutEngine;

/**
 * The step of an orthogonal layout {@link Pipeline} that shapes the edges once the nodes are
 * placed. It reads the edges to leave alone from data maps and commits the shapes to the context
 * the pipeline gives it.
 */
public interface DataMapEdgeRouter extends LayoutEngine
{
}
