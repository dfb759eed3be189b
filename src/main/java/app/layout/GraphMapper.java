/*
 * Runs a core layout in a top to bottom frame and turns the result to the chosen orientation.
 * doLayout maps every node box, edge end point and bend into the core's frame, swaps in wrappers
 * for the port constraint and minimum size providers, and runs the core. A finally block then puts
 * the original providers back and maps the result out again. mapToLocal and mapToGlobal are
 * inverse linear maps with no translation, so the same maps serve both absolute points and offsets
 * from node centres.
 */
package app.layout;

import app.geom.Point;
import app.geom.Size;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.grouping.GroupingKeys;

/**
 * A layout stage that turns and mirrors the result of its core. The core lays out the graph as if
 * its flow ran from top to bottom; the orientation says where the flow runs in the result: 0 top
 * to bottom, 1 left to right, 2 bottom to top, 3 right to left. An orientation whose bit is set in
 * the mirror mask is mirrored as well, so that its layout is the top to bottom layout mirrored at
 * the flow axis instead of turned. Before the core runs, the graph is mapped into the core's
 * coordinates, with the port constraint sides and the minimum group sizes; afterwards the result
 * is mapped back.
 */
public class GraphMapper extends AbstractLayoutStage {
  private byte orientation;
  /**
   * Zero by default, so no orientation is mirrored until setMirrorMask is called.
   */
  private int mirrorMask;

  /** Creates a stage with the orientation top to bottom. */
  public GraphMapper() {
  }

  /** Creates a stage with the given orientation. */
  public GraphMapper(byte orientation) {
    this.orientation = orientation;
  }

  /** Returns the orientation: 0 top to bottom, 1 left to right, 2 bottom to top, 3 right to left. */
  public byte getOrientation() {
    return orientation;
  }

  /** Sets the orientation: 0 top to bottom, 1 left to right, 2 bottom to top, 3 right to left. */
  public void setOrientation(byte orientation) {
    this.orientation = orientation;
  }

  /** Sets the mirror mask: the orientations whose bit (1 shifted left by the orientation) is set are mirrored. */
  public void setMirrorMask(int mirrorMask) {
    this.mirrorMask = mirrorMask;
  }

  /** Returns whether the given orientation is mirrored. */
  public boolean isMirrored(byte orientation) {
    // Example: a mask of 5 has bits 1 and 4 set, so orientations 0 and 2 are mirrored and 1 and 3
    // are not.
    return (mirrorMask & (1 << orientation)) != 0;
  }

  /** Returns true if the core can lay out the graph. */
  public boolean canLayout(LayoutGraph graph) {
    return canCoreLayout(graph);
  }

  /** Maps the graph into the core's coordinates, runs the core and maps the result back. */
  public void doLayout(LayoutGraph graph) {
    // There is nothing to map in the plain top to bottom case; a mirrored orientation 0 still goes
    // through the mapping, which flips x.
    if (orientation == 0 && !isMirrored(orientation)) {
      doCoreLayout(graph);
      return;
    }
    apply(graph);
    // The original providers are read before they are replaced, so they can be wrapped now and put
    // back afterwards.
    DataMap sourceSides = graph.getDataProvider(PortConstraintKeys.sourcePortConstraintKey);
    DataMap targetSides = graph.getDataProvider(PortConstraintKeys.targetPortConstraintKey);
    DataMap minSizes = graph.getDataProvider(GroupingKeys.minBoundsKey);
    if (sourceSides != null) {
      graph.addDataProvider(PortConstraintKeys.sourcePortConstraintKey, new RotatedLookup(this, sourceSides));
    }
    if (targetSides != null) {
      graph.addDataProvider(PortConstraintKeys.targetPortConstraintKey, new RotatedLookup(this, targetSides));
    }
    if (minSizes != null) {
      graph.addDataProvider(GroupingKeys.minBoundsKey, new ConvertingMap(this, minSizes));
    }
    // The finally block puts the original providers back and maps the layout out again even when
    // the core throws, so the caller never sees the graph in the core's frame or with wrapped
    // providers.
    try {
      doCoreLayout(graph);
    } finally {
      if (sourceSides != null) {
        graph.addDataProvider(PortConstraintKeys.sourcePortConstraintKey, sourceSides);
      }
      if (targetSides != null) {
        graph.addDataProvider(PortConstraintKeys.targetPortConstraintKey, targetSides);
      }
      if (minSizes != null) {
        graph.addDataProvider(GroupingKeys.minBoundsKey, minSizes);
      }
      restore(graph);
    }
  }

  /** Maps the layout of the graph from the result's coordinates into the core's coordinates. */
  public void apply(LayoutGraph graph) {
    transform(graph, true);
  }

  /** Maps the layout of the graph from the core's coordinates back into the result's coordinates. */
  public void restore(LayoutGraph graph) {
    transform(graph, false);
  }

  /** Maps a point of the result into the core's coordinates. */
  public Point mapToLocal(Point p) {
    // Each case applies the inverse of the matching mapToGlobal case; for orientation 1
    // unmirrored, global (20, -10) maps back to local (10, 20).
    boolean mirrored = isMirrored(orientation);
    switch (orientation) {
      case 1:
        return mirrored ? new Point(p.y, p.x) : new Point(-p.y, p.x);
      case 3:
        return mirrored ? new Point(-p.y, -p.x) : new Point(p.y, -p.x);
      // Orientations 0 and 2 use maps that undo themselves, so applying mapToGlobal again gives
      // the inverse.
      default:
        return mapToGlobal(p);
    }
  }

  /** Maps a point of the core's coordinates into the result. */
  public Point mapToGlobal(Point p) {
    boolean mirrored = isMirrored(orientation);
    switch (orientation) {
      // Example for orientation 1: core point (10, 20) becomes (20, -10) unmirrored, so the core's
      // downward flow runs to the right, or (20, 10) when mirrored.
      case 0:
        return mirrored ? new Point(-p.x, p.y) : p;
      case 1:
        return mirrored ? new Point(p.y, p.x) : new Point(p.y, -p.x);
      case 2:
        return mirrored ? new Point(p.x, -p.y) : new Point(-p.x, -p.y);
      case 3:
        return mirrored ? new Point(-p.y, -p.x) : new Point(-p.y, p.x);
      // Orientations outside 0 to 3 leave points unchanged.
      default:
        return p;
    }
  }

  /** Returns a mapper of points between the result's coordinates (global) and the core's (local). */
  public CoordinateMapper getCoordinateMapper() {
    return new CoordinateMapper(this);
  }

  /** Maps a size between the two coordinate systems: width and height swap for left to right and right to left. */
  public Size mapDimension(Size size) {
    // Example: a 30 by 10 box becomes 10 by 30 in orientations 1 and 3; a quarter turn only swaps
    // the two, so the same call works in both directions.
    return orientation == 1 || orientation == 3 ? new Size(size.height, size.width) : size;
  }

  private Point map(Point p, boolean toLocal) {
    return toLocal ? mapToLocal(p) : mapToGlobal(p);
  }

  /** Maps node boxes, edge end points (relative to the node centres) and bends. */
  private void transform(LayoutGraph graph, boolean toLocal) {
    Node[] nodes = graph.getNodeArray();
    for (int i = 0; i < nodes.length; i++) {
      // The centre is mapped before the size changes and set afterwards, so the box ends up
      // centred on the mapped point whatever setSize does to its position.
      Point centre = map(graph.getCenter(nodes[i]), toLocal);
      graph.setSize(nodes[i], mapDimension(graph.getSize(nodes[i])));
      graph.setCenter(nodes[i], centre);
    }
    Edge[] edges = graph.getEdgeArray();
    for (int i = 0; i < edges.length; i++) {
      EdgePath path = graph.getEdgeLayout(edges[i]);
      // End points are offsets from node centres; because the maps have no translation, the
      // offsets turn the same way as absolute points.
      path.setSourcePoint(map(path.getSourcePoint(), toLocal));
      path.setTargetPoint(map(path.getTargetPoint(), toLocal));
      for (int j = 0; j < path.pointCount(); j++) {
        Point p = map(path.getPoint(j), toLocal);
        path.setPoint(j, p.x, p.y);
      }
    }
  }
}
