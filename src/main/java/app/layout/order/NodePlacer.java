package app.layout.order;

/**
 * A drawer that places nodes with insets read from data maps.
 */
public interface NodePlacer extends DrawerOptions {
  /** Key of the node data that holds the space kept on the right of a node. */
  Object WIDTH_LEFT_KEY = DrawerOptions.rightBorderKey;

  /** Key of the node data that holds the space kept on the left of a node. */
  Object WIDTH_RIGHT_KEY = DrawerOptions.leftBorderKey;

  /** Key of the node data that holds the space kept above a node. */
  Object HEIGHT_TOP_KEY = DrawerOptions.topBorderKey;

  /** Key of the node data that holds the space kept below a node. */
  Object HEIGHT_KEY = DrawerOptions.bottomBorderKey;

  /** Key of the node data that holds the starting coordinate of each node. */
  Object NODE_SIZE_KEY = "app.layout.order.NodePlacer.NODE_SIZE_KEY";
}
