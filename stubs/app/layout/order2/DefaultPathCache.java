package app.layout.order2;

// Stand-in for the merge step of the package-private LayeredEdgeRouter: branch layer i goes into
// target layer i, and the target gets new layers at its end while it is shorter. Every branch is
// aligned at the first layer, whatever the mode.

import app.graph.NodeCursor;
import app.layout.LayoutGraph;

class DefaultPathCache implements PathCache {
    DefaultPathCache(int mode) {
    }

    public void record(LayoutGraph graph, LayoutContext context, LayeringOptions branch, LayeringOptions target) {
        for (int i = 0; i < branch.size(); i++) {
            Layer into = i < target.size() ? target.get(i) : target.insertLayer((byte) 0, i);
            for (NodeCursor nc = branch.get(i).getNodes().nodes(); nc.ok(); nc.next()) {
                into.add(nc.node());
            }
        }
    }
}
