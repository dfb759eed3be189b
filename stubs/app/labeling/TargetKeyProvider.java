/*
 * Stand-in for the provider of the missing path-search router core of app.labeling that
 * EdgeRouterLayout puts in place of the target port candidates while edges grouped at their target are
 * reversed: a reversed edge gets the data its other end had.
 */
package app.labeling;

/** The target port candidates, mirrored for reversed edges. */
class TargetKeyProvider extends LayerAssignerBase {
  TargetKeyProvider(EdgeRouterLayout owner) {
    super(owner, EdgeRouterLayout.getSavedDescriptorR(owner), EdgeRouterLayout.getSavedDescriptorN(owner));
  }
}
