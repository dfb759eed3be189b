// Stand-in: the grouping key of the package-private EdgeBundler.groupEdges (unreached): nodes with
// equal predecessors, successors and parent id are equal.
package app.layout.tree;

import app.graph.NodeCursor;
import app.graph.NodeList;
import java.util.Objects;

/**
 * The predecessors, successors and parent id of a node, compared by value.
 */
class PortSideLayout {
  private final NodeList predecessors;
  private final NodeList successors;
  private final Object parentId;

  PortSideLayout(NodeCursor predecessors, NodeCursor successors, Object parentId) {
    this.predecessors = new NodeList(predecessors);
    this.successors = new NodeList(successors);
    this.parentId = parentId;
  }

  public boolean equals(Object o) {
    if (!(o instanceof PortSideLayout)) {
      return false;
    }
    PortSideLayout other = (PortSideLayout) o;
    return predecessors.equals(other.predecessors) && successors.equals(other.successors)
        && Objects.equals(parentId, other.parentId);
  }

  public int hashCode() {
    return Objects.hash(predecessors, successors, parentId);
  }
}
