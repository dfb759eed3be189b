/*
 * Stand-in for the base of the viewer's Swing actions on the graph of a view: the view, the group
 * provider of its graph, whether it restores the selection, and hooks around the work on one node.
 */
package app.realizer;

import a.h.group.GroupProvider;
import app.graph.Node;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A Swing action working on the graph of a view.
 */
public abstract class GraphAction extends AbstractAction {
    private final GraphView view;

    /** Creates the action with the name, working on the view (or, if null, on the event's source). */
    protected GraphAction(String name, GraphView view) {
        super(name);
        this.view = view;
    }

    /** Returns the view given at creation, else the event's source if it is a view, else null. */
    protected GraphView getView(ActionEvent e) {
        if (view != null) {
            return view;
        }
        return e != null && e.getSource() instanceof GraphView ? (GraphView) e.getSource() : null;
    }

    /** Returns whether the action gives back the selection it changed; always true here. */
    public boolean isRestoringSelection() {
        return true;
    }

    /** Returns the group provider of the graph, or null. */
    protected GroupProvider getGroupProvider(DiagramGraph g) {
        return g.getGroupProvider();
    }

    /** Called before the action works on the node; does nothing here. */
    protected void beforeRoute(Node v, DiagramGraph g) {
    }

    /** Called after the action worked on the node; does nothing here. */
    protected void afterRoute(Node v, DiagramGraph g) {
    }
}
