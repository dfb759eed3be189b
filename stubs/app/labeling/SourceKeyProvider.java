/*
 * Stand-in for the provider of the missing path-search router core of app.labeling that
 * EdgeRouterLayout puts in place of the source port candidates while edges grouped at their target are
 * reversed: a reversed edge gets the data its other end had.
 */
package app.labeling;

/** The source port candidates, mirrored for reversed edges. */
class SourceKeyProvider extends LayerAssignerBase {
  SourceKeyProvider(EdgeRouterLayout owner) {
    super(owner, EdgeRouterLayout.getSavedDescriptorN(owner), EdgeRouterLayout.getSavedDescriptorR(owner));
  }
}
