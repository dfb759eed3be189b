/*
 * Stand-in for the node reference of the missing path-search router; NodeDistance only keeps it.
 */
package a.e.router;

/** Stand-in node reference: it holds nothing. */
class NodeRef {
}
