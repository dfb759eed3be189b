/*
 * Implemented by group visitors: accept filters a group node and visit acts on it.
 */
package app.layout.grouping;

import app.graph.Node;

interface GroupVisitor
{
  boolean accept(Node node);
  void visit(Node node);
}
