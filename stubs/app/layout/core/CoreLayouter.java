/*
 * Stand-in for the organic core layouter that TimeLimitedLayouter runs in its second pass, a whole
 * engine. It only removes the overlaps of the node boxes, kept the minimum node distance apart,
 * with the overlap remover NodeGeometryData; the other settings are ignored.
 */
package app.layout.core;

import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.restriction.NodeGeometryData;

import java.util.Random;

/** Stand-in: removes node overlaps. */
public class CoreLayouter implements LayoutStage {
    /** Key of the node data that flags the nodes the layouter may move. */
    public static final Object affectedNodesKey = "app.layout.core.CoreLayouter.affectedNodesKey";

    private int minimumNodeDistance;
    private boolean randomized = true;

    /** Sets the longest run time in milliseconds; the stand-in ignores it. */
    public void setMaximumDuration(long maximumDuration) { }

    /** Sets which nodes are moved; the stand-in ignores it. */
    public void setScope(byte scope) { }

    /** Sets the distance kept between node boxes. */
    public void setMinimumNodeDistance(int minimumNodeDistance) { this.minimumNodeDistance = minimumNodeDistance; }

    /** Sets how the nodes are placed first; the stand-in ignores it. */
    public void setInitialPlacement(byte initialPlacement) { }

    /** Sets how group nodes are handled; the stand-in ignores it. */
    public void setGroupNodeMode(byte groupNodeMode) { }

    /** Sets whether runs may differ from one another. */
    public void setRandomized(boolean randomized) { this.randomized = randomized; }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        new NodeGeometryData(randomized ? new Random() : new Random(0), minimumNodeDistance).doLayout(graph);
    }
}
