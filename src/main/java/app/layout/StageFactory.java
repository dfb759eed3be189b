package app.layout;

import app.geom.Size;
import app.geom.RouteShape;
import app.graph.ChangeList;

/**
 * Common interface for factories used to create source of layout information
 * from an existing provider of stage information.
 */
public interface StageFactory
{
  Object getDefaultValue();

  RouteShape createWrapper(
      Size portConstraint, EdgePath path,
      NodeLayout source, NodeLayout target,
      Object mapping);

  ChangeList createMapping(
      StageContext context, EdgePath path,
      NodeLayout source, NodeLayout target);

  Object createLookup(
      RouteShape shape, EdgePath path, NodeLayout source, NodeLayout target);
}
