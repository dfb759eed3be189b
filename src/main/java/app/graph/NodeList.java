/*
 * Narrows ChangeList to nodes. The constructors hand their sources to ChangeList, and the typed
 * accessors cast what ChangeList returns. No element type is checked on the way in, so a non-node
 * element shows up only as a ClassCastException in firstNode(), lastNode(), popNode() or
 * toNodeArray().
 */
package app.graph;

import java.util.Collection;

/**
 * A list of nodes.
 */
public class NodeList extends ChangeList {
  /** Creates an empty list. */
  public NodeList() {
  }

  /** Creates a list holding one node. */
  public NodeList(Node v) {
    addLast(v);
  }

  /** Creates a list holding the nodes the cursor passes. */
  public NodeList(ConstraintCursor c) {
    super(c);
  }

  /** Creates a list holding the given nodes. */
  public NodeList(Node[] nodes) {
    super(nodes);
  }

  /** Creates a list holding the elements of the collection. */
  public NodeList(Collection c) {
    super(c);
  }

  /** Returns a cursor over the nodes. */
  public NodeCursor nodes() {
    return (NodeCursor) cursor();
  }

  /** Returns a cursor over the nodes, typed as a node cursor. */
  public NodeCursor cursor() {
    // nodes() and cursor() return the same cursor. The cast holds only if the cursor ChangeList
    // returns also implements NodeCursor.
    return (NodeCursor) super.cursor();
  }

  /** Returns the first node. */
  public Node firstNode() { return (Node) first(); }

  /** Returns the last node. */
  public Node lastNode() { return (Node) last(); }

  /** Removes and returns the first node. */
  public Node popNode() { return (Node) pop(); }

  /** Returns the nodes as an array. */
  public Node[] toNodeArray() {
    // The array passed in is a Node array sized to size(), so the cast to Node[] holds.
    return (Node[]) toArray(new Node[size()]);
  }
}
