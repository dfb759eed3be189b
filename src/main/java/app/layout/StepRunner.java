/*
 * Wraps a Metrics pipeline whose data key names the current step; apply optionally registers the
 * given id map under that key, runs the pipeline on the graph, and then restores whatever provider
 * was registered there before.
 */
package app.layout;

import app.graph.DataMap;
import app.labeling.Metrics;

public class StepRunner implements StepFunction
{
    Metrics pipeline;
    private boolean enabled;

    public StepRunner()
    {
        pipeline = new Metrics();
    }

    public Object getCurrent()
    {
        return pipeline.getDataKey();
    }

    public void push(Object stage)
    {
        pipeline.setDataKey(stage);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void apply(LayoutGraph g, DataMap steplayout, DataMap edgeids)
    {
        Object step = getCurrent();
        // Saved before any change so the graph's earlier provider under this key can be put back
        // after the run.
        DataMap filterpipe = g.getDataProvider(step);
        if(enabled)
        {
            g.addDataProvider(step, edgeids);
            pipeline.setDataKey(step);
            pipeline.setMode((byte)2);
            if(LayoutGraph.altMode)
                pipeline.setMode((byte)0);
        } else
        {
            pipeline.setMode((byte)0);
        }
        pipeline.doLayout(g);
        if(enabled)
        {
            // restore the previously registered provider
            g.removeDataProvider(step);
            // Without this restore the id map would stay registered under the key and the earlier
            // provider would be lost.
            if(filterpipe != null)
                g.addDataProvider(step, filterpipe);
        }
    }

    public Metrics getPipeline()
    {
        return pipeline;
    }

    public void setPipeline(Metrics pipeline)
    {
        this.pipeline = pipeline;
    }
}
