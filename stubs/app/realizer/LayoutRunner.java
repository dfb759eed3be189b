/*
 * Stand-in for the viewer's layout runner, which runs layout stages on the graph of a view and
 * animates or applies their results. It builds animators and animations and copies a layout
 * result's node boxes into the graph.
 */
package app.realizer;

import a.anim.Animation;
import a.anim.Animator;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutInfo;
import app.layout.NodeLayout;

/**
 * Runs layouts on the graph of a view.
 */
class LayoutRunner {
    /** Cached class of the graph adapter service. */
    static Class aYClass;

    private final Options options = new Options();

    /** Options of the runner. */
    static class Options {
        private boolean smooth;

        /** Returns whether animations are smoothed. */
        boolean isSmooth() {
            return smooth;
        }
    }

    Options getOptions() {
        return options;
    }

    /** Returns a new animator. */
    Animator createAnimator() {
        return new Animator();
    }

    /** Returns the animation of the graph towards the result; this stand-in has none. */
    Animation createAnimation(GraphView view, DiagramGraph graph, LayoutInfo result) {
        return null;
    }

    /** Copies the node boxes of the result into the graph. */
    void applyResult(DiagramGraph graph, LayoutInfo result) {
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node v = nc.node();
            NodeLayout l = result.getBounds(v);
            graph.setSize(v, l.getWidth(), l.getHeight());
            graph.setLocation(v, l.getX(), l.getY());
        }
    }
}
