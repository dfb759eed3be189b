/*
 * Contract for tree node placers: byte orientation codes, UNSET (-2) and AUTO (-1) plus the four
 * directions 0 to 3, and hooks that adjust a node's children, compute its placement and create its
 * arrangement.
 */
package app.layout.tree;

import app.layout.LayoutGraph;
import app.graph.DataMap;
import app.graph.Node;
import app.graph.ObjectMap;

public interface NodePlacer {
    byte ORIENTATION_UNSET = -2;
    byte ORIENTATION_AUTO = -1;
    byte ORIENTATION_UP = 0;
    byte ORIENTATION_RIGHT = 1;
    byte ORIENTATION_DOWN = 2;
    byte ORIENTATION_LEFT = 3;


    void adjustChildren(Node node, ObjectMap connectors);


    Placement place(DataMap nodeShapes,
                    DataMap portConstraints,
                    LayoutGraph context,
                    Node node, byte portAssignment);


    NodeArrangement createArrangement(TreeLayouter layouter, LayoutGraph context,
                                      Node node);

}
