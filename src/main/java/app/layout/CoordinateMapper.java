package app.layout;

import app.geom.Point;

/**
 * Maps coordinates between the global and the local coordinate system.
 */
public final class CoordinateMapper {

    /**
     * Every mapping is delegated to the GraphMapper given at construction. Only package code can
     * create an instance.
     */
    private final GraphMapper graphMapper;

    CoordinateMapper(GraphMapper graphMapper) {
        super();
        this.graphMapper = graphMapper;
    }

    /**
     * Maps a point from global to local coordinates.
     * @param p the point in global coordinates.
     * @return the corresponing point in the local coordinate system.
     */
    public Point toLocal(Point p) {
        return graphMapper.mapToLocal(p);
    }

    /**
     * Maps a point from local to global coordinates.
     * @param p the point in local coordinates.
     * @return the corresponing point in the global coordinate system.
     */
    public Point toGlobal(Point p) {
        return graphMapper.mapToGlobal(p);
    }

}
