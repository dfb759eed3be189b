/*
 * Stand-in for the provider of the missing path-search router core of app.labeling that
 * EdgeRouterLayout puts in place of the target group ids while edges grouped at their target are
 * reversed: a reversed edge gets the data its other end had.
 */
package app.labeling;

/** The target group ids, mirrored for reversed edges. */
class TargetGroupIdProvider extends LayerAssignerBase {
  TargetGroupIdProvider(EdgeRouterLayout owner) {
    super(owner, EdgeRouterLayout.getSavedGroupKeyA(owner), EdgeRouterLayout.getSavedGroupKeyB(owner));
  }
}
