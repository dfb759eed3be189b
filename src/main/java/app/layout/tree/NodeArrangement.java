/*
 * Receives per-child x and y positions and enclosed placements, plus a finishing step.
 */
package app.layout.tree;

import app.graph.ObjectMap;

public interface NodeArrangement {
  void setChildPositions(ObjectMap xPositions, ObjectMap yPositions, ObjectMap enclosedPlacements);

  void finish();
}
