/*
 * Stand-in for the style of a layer item that core/AbstractNodeRealizer (package-private, nothing
 * runs it) stores and hands back; nothing reads it.
 */
package app.layout.order.model;

/** Stand-in: the style of a layer item. */
public class Side {
}
