/*
 * Layout stage that accepts every graph and leaves it unchanged.
 */
package app.layout.grouping;

import app.layout.LayoutGraph;
import app.layout.LayoutStage;

class NoOpLayouter implements LayoutStage {
  public boolean canLayout(LayoutGraph graph) {
    return true;
  }

  public void doLayout(LayoutGraph graph) {
    // does nothing
  }
}
