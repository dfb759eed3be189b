/*
 * Extends RouteContext with overloaded attach calls, one per argument kind; only the edge variant
 * returns a value, a list cell.
 */
package app.layout.order2;

import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;

interface RouterHook extends RouteContext {
   void attach(Bend bend);

   void attach(int index);

   void attach(Node node);

   void attach(Side side);

   ListCell attach(Edge edge);

   void attach(ListCell cell);
}
