package app.geom;

/**
 * An oriented box: the shape of a label placed along an edge.
 */
public class RouteShape {
}
