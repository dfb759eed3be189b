package app.layout.order2;

// Stand-in for the port finder that the package-private self-loop EdgeRouter hands to the
// ChannelRouter stand-in, which places no ports and so asks it nothing.

import app.layout.LayoutGraph;

class TargetPortFinder {
    TargetPortFinder(EdgeRouter router, LayoutGraph graph, LayoutContext layers) {
    }
}
