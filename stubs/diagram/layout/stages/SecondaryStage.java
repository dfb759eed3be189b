/*
 * Stand-in for a router stage of a StageChain, a whole edge-routing engine: it is the orthogonal
 * edge router stand-in, routing all edges, or only the edges marked under the selection key once
 * one is set.
 */
package diagram.layout.stages;

import a.e.router.OrthogonalEdgeRouter;

/**
 * Router stage of a {@link StageChain}.
 */
public class SecondaryStage extends OrthogonalEdgeRouter {
  /** Routes only the edges marked under the key from now on. */
  public void setSelectionKey(Object key) {
    setSelectedEdgesKey(key);
    setMode((byte) 2);
  }
}
