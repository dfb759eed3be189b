package app.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * A pipelining stage that chains its subordinate stages: each stage delegates to the next one,
 * and the last one delegates to the delegate of this stage.
 */
public class SequenceLayoutStage extends AbstractLayoutStage
{
	private List stages = new ArrayList();

	public SequenceLayoutStage()
	{
	}

	public SequenceLayoutStage(DelegatingLayouter l1, DelegatingLayouter l2)
	{
		this();
		stages.add(l1);
		stages.add(l2);
	}
	
	public void prependStage(DelegatingLayouter stage)
	{
		stages.add(0, stage);
	}
	
	public List getStages()
	{
		// Returns the live list, so changes made through it alter the chain built on the next run.
		return stages;
	}
	
	public void addStage(DelegatingLayouter stage)
	{
		stages.add(stage);
	}
	
	public boolean canLayout(LayoutGraph graph)
	{
		// The delegate chain is rebuilt on every call, so stages added or prepended since the last
		// run are linked in.
		for (int i = 0; i < stages.size()-1; i++) {
			getStage(i).setDelegate(getStage(i+1));
			if (LayoutGraph.skipLoops) return getStage(0).canLayout(graph);
		}
		// At least one stage is required: with none, stages.get(-1) throws.
		getStage(stages.size()-1).setDelegate(getDelegate());
		return getStage(0).canLayout(graph);
	}
	
	public void doLayout(LayoutGraph graph)
	{
		for (int i = 0; i < stages.size()-1; i++) {
			getStage(i).setDelegate(getStage(i+1));
			if (LayoutGraph.skipLoops) return;
		}
		getStage(stages.size()-1).setDelegate(getDelegate());
		getStage(0).doLayout(graph);
	}
	
	private DelegatingLayouter getStage(int index)
	{
		return (DelegatingLayouter) stages.get(index);
	}
}
