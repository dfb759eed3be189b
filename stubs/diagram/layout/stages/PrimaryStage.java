/*
 * Stand-in for the first router stage of a StageChain, a whole edge-routing engine: it is the
 * orthogonal edge router stand-in, routing all edges, or only the edges marked under the
 * selection key once one is set.
 */
package diagram.layout.stages;

import a.e.router.OrthogonalEdgeRouter;

/**
 * First router stage of a {@link StageChain}.
 */
public class PrimaryStage extends OrthogonalEdgeRouter {
  /** Sets the ratio of the stage; the stand-in does not use it. */
  public void setRatio(double ratio) { }

  /** Routes only the edges marked under the key from now on. */
  public void setSelectionKey(Object key) {
    setSelectedEdgesKey(key);
    setMode((byte) 2);
  }
}
