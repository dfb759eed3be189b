/*
 * Stand-in for the context of the bus edge router, which is missing; BackboneComparator only keeps
 * it.
 */
package a.e.router;

/** Stand-in router context: it holds nothing. */
class RouterContext {
}
