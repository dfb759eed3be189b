/*
 * Stand-in for the provider of the missing path-search router core of app.labeling that
 * EdgeRouterLayout puts in place of the target port constraints while edges grouped at their target are
 * reversed: a reversed edge gets the data its other end had.
 */
package app.labeling;

/** The target port constraints, mirrored for reversed edges. */
class GraphLayoutState extends LayerAssignerBase {
  GraphLayoutState(EdgeRouterLayout owner) {
    super(owner, EdgeRouterLayout.getSavedDescriptorC(owner), EdgeRouterLayout.getSavedDescriptorD(owner));
  }
}
