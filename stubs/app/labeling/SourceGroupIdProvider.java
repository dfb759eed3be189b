/*
 * Stand-in for the provider of the missing path-search router core of app.labeling that
 * EdgeRouterLayout puts in place of the source group ids while edges grouped at their target are
 * reversed: a reversed edge gets the data its other end had.
 */
package app.labeling;

/** The source group ids, mirrored for reversed edges. */
class SourceGroupIdProvider extends LayerAssignerBase {
  SourceGroupIdProvider(EdgeRouterLayout owner) {
    super(owner, EdgeRouterLayout.getSavedGroupKeyB(owner), EdgeRouterLayout.getSavedGroupKeyA(owner));
  }
}
