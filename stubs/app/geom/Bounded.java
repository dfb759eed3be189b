/*
 * Stand-in for the interface of objects with a bounding box that a spatial index of the missing
 * path-search router stores; EdgeRouteSegment implements it. Nothing reads the box through it,
 * so it declares nothing.
 */
package app.geom;

/** Stand-in: an object with a bounding box. */
public interface Bounded {
}
