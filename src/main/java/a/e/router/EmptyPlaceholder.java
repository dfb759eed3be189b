/*
 * Declares an empty package-private class with no members.
 */
package a.e.router;

class EmptyPlaceholder {}
