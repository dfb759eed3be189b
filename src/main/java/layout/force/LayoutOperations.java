/*
 * Operations a layout host provides: scheduling a task, attaching and detaching a graph context,
 * and reporting running and enabled state. It also covers editing edge lengths and node position
 * and size, removing nodes, and looking up edge and node views by key in layout data.
 */
package layout.force;

import app.graph.Edge;
import app.graph.Node;

public interface LayoutOperations {
  void runLater(Runnable task);

  void attachGraph(ExtendedGraphContext layouter);

  boolean isRunning();

  void detachGraph(ExtendedGraphContext layouter);

  boolean isEnabled();

  void setLength(Edge edge, double length);

  void setNodeX(Node node, double x);

  void setNodeY(Node node, double y);

  void setNodeWidth(Node node, double width);

  void setNodeHeight(Node node, double height);

  void setNodeLeft(Node node, double left);

  void setNodeTop(Node node, double top);

  void setNodeLocation(Node node, Point3D location);

  void setNodeCenter(Node node, double x, double y);

  void removeNode(Node node);

  EdgeView findEdgeView(LayoutData data, Object key);

  EdgeLayoutProxy findNodeView(LayoutData data, Object key);
}
