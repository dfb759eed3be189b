/*
 * Runs the core layout and then, while time remains, removes overlaps with a second, time-capped
 * CoreLayouter pass. The second pass needs a nonzero mode, a restriction map, time left in the
 * budget measured from startTime, and a successful findOverlaps. The nodes collected in the map
 * that findOverlaps fills are published under affectedNodesKey, and any graph classifier is
 * detached during the pass and re-attached afterwards. Instances come from create, since the
 * constructor is private.
 */
package app.layout.restriction;

import app.geom.IntersectionCalculator;
import app.graph.ChangeList;
import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.partition.GraphClassifier;
import app.layout.core.CoreLayouter;
import app.util.MapFactory;
import app.util.NodeBuffer;

class TimeLimitedLayouter extends AbstractLayoutStage
{
    private double ratio;
    private long timeLimit;
    private long startTime;
    private byte mode;

    private TimeLimitedLayouter(LayoutStage stage)
    {
        super(stage);
    }

    /**
     * startTime and timeLimit are compared with System.currentTimeMillis, so they are in
     * milliseconds.
     */
    static TimeLimitedLayouter create(LayoutStage stage, double _ratio, long _timeLimit, byte _mode, long _startTime)
    {
        TimeLimitedLayouter result = new TimeLimitedLayouter(stage);
        result.setRatio (_ratio);
        result.setTimeLimit(_timeLimit);
        result.setMode(_mode);
        result.setStartTime(_startTime);
        return result;
    }

    public double getRatio()
    { return ratio; }
    public void  setRatio(double _ratio)
    { ratio = _ratio; }



    public long getTimeLimit()
    { return timeLimit; }
    public void setTimeLimit(long _timeLimit)
    { timeLimit = _timeLimit; }



    public long getStartTime()
    { return startTime; }
    public void setStartTime(long _startTime)
    { startTime = _startTime; }



    public byte getMode()
    { return mode; }
    public void setMode(byte _mode)
    { mode = _mode; }

    public boolean canLayout (LayoutGraph graph)
    {  return canCoreLayout (graph); }


    /**
     * Builds one NodeBoundsItem per node, each grown by half of ratio, and lets ProcessingCallback
     * fill p from the intersecting pairs; the result is whatever the callback reports as success.
     */
    private boolean findOverlaps(LayoutGraph graph, NodeIntMap p)
    {
        boolean d = RestrictionContext.debugFlag;

        // form bounds
        ChangeList bounds = new ChangeList();
        NodeCursor nc = graph.nodes();
        while (nc.ok())
        {
            Node n = nc.node();
            bounds.add (new NodeBoundsItem(this, n, graph));
            nc.next();
            if (d) break;
        }
       ProcessingCallback callback = new ProcessingCallback (p);
       IntersectionCalculator.findIntersections (bounds, callback);

       return callback.isSuccessful();
    }

    public void doLayout (LayoutGraph graph)
    {
        doCoreLayout(graph);
        // Example: a limit of 5000 with the core layout ending 3200 ms after startTime leaves 1800
        // ms, which becomes the second pass's maximum duration; at zero or less the pass is
        // skipped.
        long  millisLeft = timeLimit - (System.currentTimeMillis () - startTime);
        if ( mode != 0 &&
             graph.getDataProvider (RestrictionContext.restrictionKey) != null &&
             millisLeft > 0)
        { 
            NodeIntMap p = MapFactory.createNodeMap ();
            // When findOverlaps fails, the method returns before adding any provider or hiding
            // anything, so there is nothing to undo.
            if (!findOverlaps (graph, p))
                return;
            graph.addDataProvider (CoreLayouter.affectedNodesKey, p);

            NodeBuffer nn = new NodeBuffer (graph);

            nn.hideAll();

            DataMap classifier = graph.getDataProvider (GraphClassifier.classifierKey);

            if (classifier != null) graph.removeDataProvider (GraphClassifier.classifierKey);
            CoreLayouter coreLayouter = new CoreLayouter();
            coreLayouter.setMaximumDuration(millisLeft);
            coreLayouter.setScope ((byte) 3);
            // The minimum node distance is ratio rounded up, so 2.3 gives 3.
            coreLayouter.setMinimumNodeDistance ((int) Math.ceil (getRatio()));
            coreLayouter.setInitialPlacement((byte) 0);
            coreLayouter.setGroupNodeMode((byte) 1);
            coreLayouter.setRandomized(false);
            coreLayouter.doLayout (graph);
            // These steps undo the setup in reverse; an exception from the pass skips them,
            // leaving the classifier detached, affectedNodesKey registered and the buffer not
            // restored.
            if (classifier != null) graph.addDataProvider (GraphClassifier.classifierKey, classifier);
            graph.removeDataProvider (CoreLayouter.affectedNodesKey);
            nn.restore();
        }
    }
}
