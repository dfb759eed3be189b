/*
 * Holds a layout's element list along with the graph and context it belongs to, and gives
 * subclasses a reset hook that does nothing by default.
 */
package layout.force;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class AbstractLayoutData implements LayoutDataSource {
    protected List elements = new ArrayList();
    protected ForceGraph graph;
    protected GraphContext context;

    /**
     * Callers get a read-only view backed by the live list, so later calls to setElements show
     * through it.
     */
    public List getElements() {
      return Collections.unmodifiableList(this.elements);
    }

    /**
     * Clears and refills the existing list rather than replacing it, so views handed out earlier
     * stay valid; the argument must not be null.
     */
    public void setElements(List elements) {
      this.elements.clear();
      this.elements.addAll(elements);
    }

    public ForceGraph getGraph() {
      return this.graph;
    }

    public void setGraph(ForceGraph graph) {
      this.graph = graph;
    }

    public GraphContext getContext() {
      return this.context;
    }

    public void setContext(GraphContext context) {
      this.context = context;
    }

    public void reset() {
    }


  }
