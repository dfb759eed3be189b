/*
 * Simple holder for a rectangle: x and y coordinates, height and width.
 */
package app.layout.tree;

class BoundsBox {
    double xCoord;
    double yCoord;
    double height;
    double width;

}
