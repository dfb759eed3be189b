/*
 * Adds no behaviour to BaseEditor; each of the four constructors passes its arguments unchanged to
 * the matching superclass constructor.
 */
package app.layout;

import app.geom.Point;
import app.geom.Size;
import app.geom.RouteShape;

public class BoundEditor extends BaseEditor
{
  /**
   * Creates a new instance of BoundEditor
   */
  public BoundEditor(
      Point point, Size portConstraint,
      Object node, BendPath chainPath)
  {
    super( point, portConstraint, node, chainPath );
  }

  /**
   * Builds from a route shape instead of a point and port constraint.
   */
  public BoundEditor(
      RouteShape line, Object node, BendPath chainPath)
  {
    super( line, node, chainPath );
  }

  /**
   * Route-shape form that also hands the defaultsFirst flag to the superclass as given.
   */
  public BoundEditor(
      RouteShape line, Object node, BendPath chainPath,
      boolean defaultsFirst)
  {
    super( line, node, chainPath, defaultsFirst );
  }

  public BoundEditor(
      Point point, Size portConstraint, Object node,
      BendPath chainPath, boolean defaultsFirst)
  {
    super( point, portConstraint, node, chainPath, defaultsFirst );
  }
}
