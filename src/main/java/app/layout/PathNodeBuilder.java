/*
 * Public subclass of BaseEditor that only forwards its four constructors: a node is given either
 * by center and size or by a RouteShape, with or without an explicit obstacle flag.
 */
package app.layout;

import app.geom.Point;
import app.geom.RouteShape;
import app.geom.Size;

public class PathNodeBuilder extends BaseEditor
{
    public PathNodeBuilder(Point center, Size size, Object label, StageContext routedge) {
        super(center, size, label, routedge);
    }

    public PathNodeBuilder(Point center, Size size, Object label, StageContext routedge, boolean obstacle) {
        super(center, size, label, routedge, obstacle);
    }

    public PathNodeBuilder(RouteShape head, Object label, StageContext routedge, boolean obstacle) {
        super(head, label, routedge, obstacle);
    }

    public PathNodeBuilder(RouteShape head, Object label, StageContext routedge) {
        super(head, label, routedge);
    }
}
