package app.layout.order2;

// Stand-in for the spacing rules of the package-private SequenceDistanceCalculator: nodes are
// separated by their full outlines when the flag asks for it, and a side offset is the port
// assigner's spacing.

import app.graph.Node;
import app.layout.LayoutGraph;

final class SequenceRules {
    static boolean needsSeparation(LayoutGraph graph, LayoutContext context, Node left, Node right, boolean useFlag) {
        return useFlag;
    }

    static double sideOffset(Node node, LayoutGraph graph, boolean above, LayoutContext context, boolean leftSide) {
        PortAssigner assigner = context.getRouteContext(node).getPortAssigner();
        return assigner != null ? assigner.getSpacing() : 0;
    }
}
