/*
 * Stand-in for the path-search edge router of app.labeling and its settings, a whole engine: it is
 * the orthogonal edge router stand-in, routing all edges, or in mode 2 the edges marked under its
 * data key.
 */
package app.labeling;

import a.e.router.OrthogonalEdgeRouter;

/**
 * The edge router of the labeling plug-ins.
 */
public class Metrics extends OrthogonalEdgeRouter {
  /** Returns the key of the edge data that marks the edges routed in mode 2. */
  public Object getDataKey() { return getSelectedEdgesKey(); }

  /** Sets the key of the edge data that marks the edges routed in mode 2. */
  public void setDataKey(Object key) { setSelectedEdgesKey(key); }
}
