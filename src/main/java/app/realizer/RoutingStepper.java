/*
 * Turns the members of placement.root into steps on placement.steps, a few nodes per call. advance
 * takes nodes only while placement.pending is empty and closes a BatchStep wherever
 * model.endsBatch says. It also adds a PlaceStep and a CheckStep for each node, and removes any
 * step whose advance reports true at once.
 */
package app.realizer;

import app.graph.Node;
import java.util.ArrayList;
import java.util.Iterator;

final class RoutingStepper implements LaneBounds
{
	private final Iterator source;
	private ArrayList batch;
	private final Placement placement;

	RoutingStepper(Placement placement) {
		this.placement = placement;
		this.source = placement.model.nodeIterator(placement.model.members(placement.root));
		this.batch = new ArrayList();
	}

	/**
	 * Returns true only when the source is exhausted and the call left no new step behind. For
	 * example, one node whose two steps both finish at once nets added = 2 - 1 - 1 = 0.
	 */
	public boolean advance()
	{
		boolean flag = NodeRealizer.flowFlag;
		int added = 0;
		boolean state;
		while (true) {
			if (this.source.hasNext()) {
				state = this.placement.pending.isEmpty();
				if (flag) {
					break;
				}
				if (state) {
					Node node = (Node) this.source.next();
					this.placement.current.set(node.index());
					this.batch.add(node);
					if (this.placement.model.endsBatch(node) && !this.batch.isEmpty()) {
						BatchStep batchStep = new BatchStep(this.placement, this.batch);
						this.placement.steps.add(batchStep);
						++added;
						this.batch = new ArrayList();
					}
					PlaceStep placeStep = new PlaceStep(this.placement, node);
					int placeIndex = this.placement.steps.size();
					this.placement.steps.add(placeStep);
					++added;
					CheckStep checkStep = new CheckStep(this.placement, node);
					int checkIndex = this.placement.steps.size();
					this.placement.steps.add(checkStep);
					++added;
					if (!checkStep.advance()) continue;
					// The check step is removed first because it sits after the place step, which
					// keeps placeIndex valid.
					this.placement.steps.remove(checkIndex);
					--added;
					if (!this.placement.pending.isEmpty() || !placeStep.advance()) continue;
					this.placement.steps.remove(placeIndex);
					if (--added <= 0 || !this.placement.pending.isEmpty()) continue;
					int lastIndex = this.placement.steps.size() - 1;
					if (!((LaneBounds) this.placement.steps.get(lastIndex)).advance()) continue;
					this.placement.steps.remove(lastIndex);
					--added;
					if (!flag) continue;
				}
			}
			state = this.source.hasNext();
			break;
		}
		// Once the source is exhausted, the open batch is flushed into a final BatchStep.
		if (!state && !this.batch.isEmpty()) {
			BatchStep batchStep = new BatchStep(this.placement, this.batch);
			int batchIndex = this.placement.steps.size();
			this.placement.steps.add(batchStep);
			++added;
			if (batchStep.advance()) {
				this.placement.steps.remove(batchIndex);
				--added;
			}
			this.batch = new ArrayList();
		}
		return !this.source.hasNext() && added == 0;
	}
}
