package a.e.router;

import app.geom.NodeBox;

/**
 * A rectangle spanned by the start and end of a route source. The
 * {@link #source} field is set in order to be able to retrieve the source.
 */
class BoundsAdapter extends NodeBox {

  /** The route source spanning this rectangle. */
  RouteSource source;


  BoundsAdapter(RouteSource s) {
    // Width and height are end minus start. They are positive only when end lies right of and
    // below start.
    super(s.start.x, s.start.y, s.end.x - s.start.x, s.end.y - s.start.y);
    this.source = s;
  }

  /** Converts to rectangle, this is implicitly the same. */
  public NodeBox asBounds() {
    // This returns the adapter itself, so changes through the result change this object.
    return this;
  }
}
