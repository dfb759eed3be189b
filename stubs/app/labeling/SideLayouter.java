/*
 * Stand-in for the interval holder of the missing path-search router core of app.labeling that
 * LabelSweep packs along a lane side: the interval a label blocks (snapped to the grid if there is
 * one) and the positions the forward and backward packing give it.
 */
package app.labeling;

/** The blocked interval of a label and its packed positions. */
class SideLayouter {
  /** The interval the label blocks. */
  final Bounds interval;

  /** The position the forward packing gives the label. */
  double placedMin;

  /** The position the backward packing gives the label. */
  double placedMax;

  SideLayouter(LabelItem label, Boundary grid) {
    Bounds snapped = grid != null ? grid.snap(label.getBounds(), !label.isVertical()) : null;
    this.interval = snapped != null ? snapped : label.getBounds();
  }
}
