package app.dataflow;

/**
 * Stand-in for the node placer of the dataflow layout, of which only the abort flag is read.
 */
class NodePlacer {
   /** Guard flag; it stays false. */
   static boolean aborted;
}
