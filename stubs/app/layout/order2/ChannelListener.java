package app.layout.order2;

// Stand-in for a routing callback that the package-private self-loop EdgeRouter registers on the
// graph while the ChannelRouter stand-in runs; that router reads none of them.

import app.util.DoubleProvider;

class ChannelListener extends DoubleProvider {
    ChannelListener(EdgeRouter router, LayoutContext layers) {
    }
}
