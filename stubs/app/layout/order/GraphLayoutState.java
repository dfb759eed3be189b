package app.layout.order;

// Stand-in for the arrays of layout values that the package-private edge comparators read; each
// array is indexed by node or edge index and filled by whoever creates the state.

class GraphLayoutState {
  int[] layerOf;
  int[] runLength;
  int[] nodeRank;
  int[] nodeOrder;
  int[] sideIndex;
  int[] primaryEdgeRank;
  int[] edgeGroupRank;
  int[] secondaryEdgeRank;
  int[] edgeTieRank;
  int[] nodePositions;
  int[] sourceOrder;
  int[] sourcePriority;
  int[] targetOrder;
  int[] targetPriority;

  /** Returns the node ranks of the state. */
  static int[] ranksOf(GraphLayoutState state) {
    return state.nodeRank;
  }
}
