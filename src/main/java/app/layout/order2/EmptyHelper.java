/*
 * Declares an empty package-private class with no fields or methods.
 */
package app.layout.order2;

class EmptyHelper {
}
