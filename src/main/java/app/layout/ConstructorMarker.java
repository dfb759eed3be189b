/*
 * The private constructor means no instance exists, so a parameter of this type can only receive
 * null.
 */
package app.layout;

/**
 * Constructor marker: a type that only tells constructors apart.
 */
final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
