/*
 * Pairs a NodeInfo with an EdgeInfo, which the grid layout treats as one column and one row, to
 * name a single cell. Equality and hashing use both parts and allow nulls. Two ports built
 * separately from the same pair are therefore equal and land together in hash sets and maps.
 */
package layout.force;

import app.layout.partition.EdgeInfo;
import app.layout.partition.Member;
import app.layout.partition.NodeInfo;

class NodePort {
  private final NodeInfo node;
  private final EdgeInfo port;

  NodePort(Member member) {
    this(member.getNode(), member.getPort());
  }

  NodePort(NodeInfo node, EdgeInfo port) {
    this.node = node;
    this.port = port;
  }

  public NodeInfo getNode() {
    return this.node;
  }

  public EdgeInfo getPort() {
    return this.port;
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (other != null && getClass() == other.getClass()) {
      NodePort that = (NodePort)other;
      if (this.node == null) {
        if (that.node != null) {
          return false;
        }
      } else if (!this.node.equals(that.node)) {
        return false;
      }

      if (this.port == null) {
        if (that.port != null) {
          return false;
        }
      } else if (!this.port.equals(that.port)) {
        return false;
      }

      return true;
    } else {
      return false;
    }
  }

  public int hashCode() {
    // Hash is 31 times the node's hash plus the port's hash, with a null part counting as 0, so
    // hashes 2 and 5 give 67.
    int result = 31 * (this.node == null ? 0 : this.node.hashCode());
    result += this.port == null ? 0 : this.port.hashCode();
    return result;
  }
}
