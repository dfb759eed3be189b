package app.labeling;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeLike;
import app.graph.Node;
import app.graph.NodeIntMap;
import app.algo.InterruptionHandler;

/**
 * moves and spreads the items of the graph along one axis, keeping close items apart by their
 * spacing or at least the penalty
 */
class LayoutSolver
{
	// whether open ends count as half a layer when spreading the items
	private boolean enabled = true;
	
	// the underlying graph wrapper we work on
	private final CrossingListener graph;
	
	// derived flags - these are computed once at creating time instead of queried dynamically
	private final boolean closed;
	private final Boundary boundary;
	
	// tolerance used when comparing positions
	private static final double epsilon = 1e-6;
	// minimal distance kept between neighbouring items
	private static final double penalty = 2.5;
	private EdgeLike layoutGraph;
	private NodeIntMap index;
	private Node[] nodes;
	
	private RouterContext context;
	private double[] spacing;
	
	// memorizes the layering solutions
	private final Memo memo;
	
	// checked periodically during the computation
	private final InterruptionHandler evaluator;

	LayoutSolver(CrossingListener graph, RouterContext context)
	{
		this.graph = graph;
		this.context = context;

		// read once at construction; later changes to the graph or the config are not seen
		this.closed = graph.isClosed();
		this.boundary = context.getConfig().getBoundary();
		
		this.memo = new Memo(this);
		this.evaluator = InterruptionHandler.forGraph(context.getGraph());
	}
	
	public boolean getEnabled() { return this.enabled; }
	public void setEnabled(boolean value) { this.enabled = value; }
	
	public Solution solve()
	{
		List items = this.graph.getItems();
		
		// 1. compute the current solution
		Solution solution = this.computeSolution(false);
		
		boolean changed = true;
		InterruptionHandler report = InterruptionHandler.forGraph(this.context.getGraph());
		
		// stops once a full pass keeps no move, the solution reports it cannot improve, or the
		// periodic check fires
		while (solution.canImprove() && changed && !report.check())
		{			
			changed = false;
			
			ArrayList ranges = solution.ranges;
			Range range = (Range)ranges.get(0);
			int next = 1;
			while (range != null)
			{
				if (range.isMovable())
				{
					int from = 0, to = 0;
					// a negative second target selects the first pair; otherwise the second pair
					// is used only when it moves forward, else from = to = 0 and the move is a
					// no-op
					if (range.secondTarget < 0)
					{
						from = range.source;
						to = range.target;
					}
					else if (range.secondSource < range.secondTarget)
					{
						from = range.secondSource;
						to = range.secondTarget;
					}
					
					// try the move in place; the inverse move restores the original order exactly,
					// since removing at to and reinserting at from undoes add(to, remove(from))
					items.add(to, items.remove(from));
					
					// greedy approach: keep the move only if the new solution is better
					Solution candidate = this.computeSolution(false);
					if (candidate.isBetterThan(solution))
					{
						solution = candidate;
						changed = true;
						// restart the scan over the ranges of the new solution; the ranges of the
						// old one no longer match the item order
						break;
					}
					
					items.add(from, items.remove(to));
				}
				
				range = (next < ranges.size()) ? (Range)ranges.get(next++) : null;
			}
		}
		
		return solution;
	}
	
	private Solution computeSolution(boolean a)
	{
		// "compile" the graph for faster repeated access
		this.buildGraph();
		
		// compute the spacing of the items
		this.computeSpacing();
		
		// compute different candidate solutions as fallbacks
		Solution simpleNoEsp = this.buildCandidate(null, false, false);
		
		Solution mediumNoEsp = this.buildCandidate(null, false, true);
		if (mediumNoEsp.isClean())
			return (a ? simpleNoEsp : mediumNoEsp);
		
		Solution simpleEsp = this.buildCandidate(null, true, true);
		
		if (this.boundary != null && !simpleEsp.isClean())
		{
			Solution fallback = this.buildCandidate(this.boundary, true, true);
			if (a && fallback.isClean())
				return simpleEsp;
			
			return fallback;
		}
		else
		{
			if (a && simpleEsp.isClean())
				return mediumNoEsp;
			
			return simpleEsp;
		}		
	}
	
	// create one candidate solution given the parameters
	private Solution buildCandidate(Boundary boundary, boolean padidng, boolean touching)
	{
		// compute the placement of every item and collect the ranges in which items could move
		Placement[] states = new Placement[this.graph.getItemCount()];
		int sum = 0;
		boolean resort = false;
		
		ArrayList ranges = new ArrayList();
		double[] bounds = new double[this.graph.getItemCount()];
		boolean[] fixed = new boolean[this.graph.getItemCount()];
		for (int index = 0; index < this.graph.getItemCount(); ++index)
		{			
			this.evaluator.check();
			
			// compute the displacement bounds and if the position is fixed
			Placement state = evaluateNode(index, bounds, boundary, padidng, touching, this.memo);
			bounds[index] = state.getPosition();
			fixed[index] = state.isFixed();
			states[index] = state;
			sum += state.getCost();
			
			if (state.isBlocked())
				resort = true;
			
			// derive the potential range of movement for accepted states
			if (this.isAcceptable(state, boundary, padidng, touching))
			{
				Range range = this.findBestRange(index, bounds, fixed, boundary, padidng, touching, state.getCost());
				ranges.add(range);
			}
		}
		
		// encodes which candidate this is: 0 = no touching, 1 = touching without padding, 2 =
		// padding with boundary, 3 = padding without boundary
		int mode = (!touching) ? 0 : ((!padidng) ? 1 : ((boundary != null) ? 2 : 3));
		
		return new Solution(states, mode, sum, resort, ranges);
	}
	
	// return true if treated as a perfect position
	private boolean isAcceptable(Placement state, Boundary boundary, boolean padidng, boolean touching)
	{		
		if (state.isBlocked())
			// incomputable state has no position
			return true;
		else if (state.isOnBoundary() || (state.isSpaced() && (boundary == null || state.isAnchored()))
								  || (state.needsPadding() && !padidng)
								  || (state.needsTouching() && !touching))
			// boundary problems / outside of padding / not touching
			return false;
		else
			// perfect position
			return true;
	}
	
	// get the range of items in which the specified item could move
	private Range findBestRange(int index, double[] bounds, boolean[] fixed, Boundary boundary, boolean padidng, boolean touching, int label)
	{
		Bounds bound = this.graph.getItem(index).getRange();

		// find the first item that reaches the top of the allowed area
		int start = index;
		// start is the first earlier item already placed at or above this item's max, or the item
		// itself if there is none
		for (int pos = 0; pos < index; ++pos)
			if (bounds[pos] >= bound.getMax())
			{
				start = pos;
				break;
			}

		// search upward for the first layer whose cost rises when the item is moved there
		int bottom = 0;
		int layer = start;
		for (; layer >= 1; --layer)
		{
			Placement state = this.evaluateNode(layer, bounds, boundary, padidng, touching, new Probe(this, index, layer));
			// label is the cost of the item at its own place; layers that do not get more
			// expensive are skipped
			if (state.getCost() <= label)
				continue;
			
			bottom = layer;
			
			if (!state.isFixed())
			{
				// extend the range up to the previous fixed layer
				for (int sub = layer - 1; sub >= 0; --sub)
				{
					bottom = sub;
					if (fixed[sub])
						break;
				}
			}
			
			// if no layer gets more expensive, the loop runs down to 0 and bottom stays 0
			break;
		}
		
		// find the first top position where moving the item makes things worse
		int top = bottom;
		for (; top <= layer; ++top)
		{
			this.evaluator.check();
			
			int error = this.sumLayerSizes(bounds, top, index, boundary, padidng, touching, new Probe(this, index, top));
			int valid = this.sumLayerSizes(bounds, top, index, boundary, padidng, touching, this.memo);
			
			if (error > valid)
				break;
		}
		
		// -1 marks that no top position made things worse
		if (top > layer)
			top = -1;
		
		// find the first bottom displacement that makes things worse
		int error = this.sumLayerSizes(bounds, bottom, index, boundary, padidng, touching, this.memo);
		int end = bottom + 1;
		for (; end <= index; ++end)
		{
			int labels = this.sumLayerSizes(bounds, bottom, index, boundary, padidng, touching, new Probe(this, bottom, end));
			if (labels > error)
				break;
		}
		
		// -1 marks that no bottom displacement made things worse
		if (end > index)
			end = -1;
				
		return (new Range(index, top, bottom, end));
	}
	
	// sum the costs of all layers [firstIndex..lastIndex] as if they had 
	// the specified node displacement set on their input displacement vector
	private int sumLayerSizes(double[] sourceBounds, int firstIndex, int lastIndex, Boundary boundary, boolean padidng, boolean touching, Memo memory)
	{
		// only the positions before firstIndex are taken over; the rest are recomputed in order,
		// each from the one before
		double[] bounds = new double[sourceBounds.length];
		for (int pos = 0; pos < firstIndex; ++pos)
			bounds[pos] = sourceBounds[pos];
		
		int sum = 0;
		for (int pos = firstIndex; pos <= lastIndex; ++pos)
		{
			Placement state = this.evaluateNode(pos, bounds, boundary, padidng, touching, memory);
			bounds[pos] = state.getPosition();
			sum += state.getCost();
		}
		
		return sum;
	}
	
	private Placement evaluateNode(int position, double[] sourceBounds, Boundary boundary, boolean padidng, boolean touching, Memo memory)
	{
		int index = memory.indexAt(position);
		
		// compute the allowed displacements and if the position is fixed
		Item item = this.graph.getItem(index);
		boolean fixxed = isFixed(item);
		// mode bits: 1 fixed, 2 not below the previous bound, 4 clear of the predecessors, 8
		// spacing fits, 16 snapped to the boundary, 32 pushed above the range
		byte mode = (byte)((fixxed) ? 1 : 0);
		// gap demanded by this item: its own spacing with padding, the penalty when only touching,
		// otherwise none
		double space = (padidng) ? this.spacing[index] : ((touching) ? penalty : 0);
		double min = item.getRange().getMin(), max = item.getRange().getMax();
		
		// the first position has no predecessor and so no lower bound
		double bound = ((position > 0) ? sourceBounds[position - 1] : -Double.MAX_VALUE);
		// a fixed item within epsilon of its max is clamped to max; anything else keeps the too
		// high bound and is marked with bit 32
		if (bound > max)
			// under the label
			return (fixxed && (bound < max + epsilon))
					   ? new Placement(max, (byte)(2 | mode), false)
					   : new Placement(bound, (byte)(32 | mode), false);

		mode |= 2;
		
		if (!touching)
		{
			if (min > bound)
				// in the label
				return new Placement(min, mode, true);
			else
				// free above
				return new Placement(bound, mode, false);
		}
		
		double placement = Math.max(bound, min);
		
		// highest predecessor and highest predecessor including its spacing
		double layerMax = -Double.MAX_VALUE, layerAll = -Double.MAX_VALUE;
		List items = memory.getPredecessors(position);
		if (!items.isEmpty())
			for (int subIndex : (List<Integer>)items)
			{		
				int pos = memory.positionOf(subIndex);
				double subdist = sourceBounds[pos];
				if (subdist > layerMax)
					layerMax = subdist;
				
				// a predecessor's reach uses the larger of the two gaps, e.g. predecessor at 10
				// with gap 3 and own gap 2 reaches 13
				double reach = subdist + Math.max((padidng) ? this.spacing[subIndex] : ((touching) ? penalty : 0), space);
				
				if (reach > layerAll)
					layerAll = reach;
			}
		
		// a predecessor at 10 forces at least 12.5 here
		double layerBound = Math.max(bound, layerMax + penalty);
		if (layerBound > max)
			return new Placement(placement, mode, false);
		
		// the position is computable
		mode |= 4;
		
		if (!padidng)
			return (min > layerBound) ? new Placement(min, mode, true) : new Placement(layerBound, mode, false);
		
		double padded = Math.max(layerBound, placement);
		double spaced = Math.max(bound, layerAll);
		boolean raised = min > spaced;
		if (spaced > max)
			return new Placement(padded, mode, false);
		
		mode |= 8;
		
		// fixed items are never snapped; if the snapped axis lies above max, the unsnapped start
		// is kept without bit 16
		if (boundary != null && !fixxed)
		{
			// try to match the given boundary condition
			double start = Math.max(spaced, padded);
			double axis = boundary.snap(start, new Bounds(start, Double.MAX_VALUE), this.closed);
			if (axis > max)
				return new Placement(start, mode, raised);
			else
				return new Placement(axis, (byte)(mode | 16), raised);
		}
		
		if (raised)
			return new Placement(min, mode, true);
		else
			return new Placement(spaced, mode, false);
	}
	
	// build a graph with an edge between every pair of items that are too close to each other
	private void buildGraph()
	{
		// create the basic graph
		this.layoutGraph = new EdgeLike();
		this.index = this.layoutGraph.createNodeMap();
		this.layoutGraph.addDataProvider("index", this.index);
		
		// one node per item
		this.nodes = new Node[this.graph.getItemCount()];
		for (int pos = 0; pos < this.graph.getItemCount(); ++pos)
		{
			Node node = this.layoutGraph.createNode();
			this.nodes[pos] = node;
			this.index.setInt(node, pos);
		}
			
		// create edges
		Bounds[] deform = new Bounds[this.graph.getItemCount()];
		for (int pos = 0; pos < this.graph.getItemCount(); ++pos)
		{
			Item item = this.graph.getItem(pos);
			Bounds bounds = item.getExtent();
			deform[pos] = bounds;
			Node node = this.nodes[pos];
			
			// edges always run from the lower to the higher index, so in-edges of an item come
			// from earlier items
			for (int subPos = 0; subPos < pos; ++subPos)
			{
				double dist = bounds.distanceTo(deform[subPos]);
				if (dist < penalty)
				{
					// create connection if items are close & not both are locked
					if ((!item.isLocked()) || (!this.graph.getItem(subPos).isLocked()))
					{
						Node previous = this.nodes[subPos];
						this.layoutGraph.createEdge(previous, node);
					}
				}
			}
		}
	}
	
	// adjust the original graph to fit the computed solution
	public void adjustBounds()
	{
		Solution solution = this.computeSolution(true);
		
		this.evaluator.check();
		
		// get a minimal and maximal valid displacement in which the item can spread
		double[] lower = this.lowerBounds(solution);
		double[] upper = this.upperBounds(solution);
			
		double[] remaining = new double[this.graph.getItemCount()];
		for (int pos = 0; pos < remaining.length; ++pos)
		{
			double diff = upper[pos] - lower[pos];
			if (diff < 0)
			{
				// some items may be at forbidden positions...
				if (-diff < epsilon)
				{
					diff = 0;
					upper[pos] = lower[pos];
				}
				else
				{
					Bounds bounds = this.graph.getItem(pos).getRange();
					lower[pos] = bounds.getMin();
					upper[pos] = bounds.getMax();
					diff = upper[pos] - lower[pos];
				}
			}
			
			remaining[pos] = Math.max(0, diff);
		}
		
		
		// repeatedly process the node with the smallest space until no free spaces are left
		this.evaluator.check();
		
		QueueHandle[] handles = new QueueHandle[this.graph.getItemCount()];
		Queue queue = this.initQueue(remaining, handles);
		while (!queue.isEmpty())
		{
			// compute the optimal position
			QueueHandle handle = queue.first();
			queue.remove(handle);
			int position = (Integer)handle.getData();
			// cleared so the propagation below does not update an entry that is no longer queued
			handles[position] = null;
			
			double geomdistance = slackOf(position, lower, upper, remaining);

			Item item = this.graph.getItem(position);				
			double first = this.clampPosition(position, geomdistance, lower, upper, solution);
			
			Bounds itemBounds = item.getRange();
			// a result outside the item's range by more than epsilon is replaced by the range
			// center
			if (itemBounds.getMin() > first + epsilon || itemBounds.getMax() + epsilon < first)
				// outside of the item's range
				first = itemBounds.getCenter();
			
			
			// set new bounds
			this.graph.setPosition(item, first);
			upper[position] = first;
			lower[position] = first;
			remaining[position] = 0;
			
			// propagate the bound to the previous items
			double[] bounds = new double[this.graph.getItemCount()];
			for (int pos = 0; pos < this.graph.getItemCount(); ++pos)
				bounds[pos] = upper[pos];
			
			if (position > 0)
			{
				// starts at position - 1 so the item just placed acts as the successor bound
				this.propagateDown(bounds, position - 1, solution);
				for (int pos = 0; pos < position; ++pos)
				{
					if (bounds[pos] < upper[pos])
					{
						upper[pos] = bounds[pos];
						remaining[pos] = upper[pos] - lower[pos];
						if (handles[pos] != null)
							queue.update(handles[pos], new Integer(pos));
					}
				}				
			}
			
			// same with the lower bounds of the following items
			bounds = new double[this.graph.getItemCount()];
			for (int pos = 0; pos < this.graph.getItemCount(); ++pos)
				bounds[pos] = lower[pos];
			
			if (position < this.graph.getItemCount() - 1)
			{
				this.propagateUp(bounds, position + 1, solution);
				for (int pos = position + 1; pos < this.graph.getItemCount(); ++pos)
				{
					if (bounds[pos] > lower[pos])
					{
						lower[pos] = bounds[pos];
						remaining[pos] = upper[pos] - lower[pos];
						if (handles[pos] != null)
							queue.update(handles[pos], new Integer(pos));
					}					
				}				
			}			
		}
	}
	
	private void computeSpacing()
	{
		this.spacing = new double[this.graph.getItemCount()];
		for (int pos = 0; pos < this.graph.getItemCount(); ++pos)
			this.spacing[pos] = this.graph.getItem(pos).getSpacing();
	}
	
	private static boolean isFixed(Item item)
	{
		return item.isLocked() || item.isPinned();
	}
	
	// get the minimal allowed position of each item
	private double[] lowerBounds(Solution solution)
	{
		double[] values = new double[this.graph.getItemCount()];
		for (int i = 0; i < this.graph.getItemCount(); ++i)
			values[i] = solution.placements[i].getPosition();
		
		return values;
	}
	
	// get the maximum allowed position of each item
	private double[] upperBounds(Solution solution)
	{
		double[] values = new double[this.graph.getItemCount()];
		
		// values starts zero-filled, but each position is written before its predecessor reads it;
		// the last item starts from Double.MAX_VALUE
		this.propagateDown(values, values.length - 1, solution);
		
		return values;
	}
	
	// set the upper bounds of the items last..0
	private void propagateDown(double[] bounds, int last, Solution solution)
	{
		for (int pos = last; pos >= 0; --pos)
		{
			Placement state = solution.placements[pos];
			
			if (state.isAnchored())
				// anchored items keep the upper end of their range
				bounds[pos] = this.graph.getItem(pos).getRange().getMax();
			else 
			{
				double parent = Double.MAX_VALUE;
				if (pos < this.graph.getItemCount() - 1)
					parent = pullBack(pos, bounds[pos + 1], bounds, solution);
				
				// limit by the range and snap to the boundary
				parent = Math.min(parent, this.graph.getItem(pos).getRange().getMax());
				if (state.isOnBoundary())
					parent = this.boundary.snap(parent, new Bounds(-Double.MAX_VALUE, parent), this.closed);
				
				bounds[pos] = parent;				
			}
		}
	}
	
	// set the lower bounds of the items first..end
	private void propagateUp(double[] bounds, int first, Solution solution)
	{
		for (int pos = first; pos < this.graph.getItemCount(); ++pos)
		{
			Placement state = solution.placements[pos];
			
			if (state.isAnchored())
				// anchored items keep the lower end of their range
				bounds[pos] = this.graph.getItem(pos).getRange().getMin();
			else 
			{
				double parent = -Double.MAX_VALUE;
				if (pos > 0)
					parent = pushForward(pos, bounds[pos - 1], bounds, solution);
				
				// limit by the range and snap to the boundary
				parent = Math.max(parent, this.graph.getItem(pos).getRange().getMin());
				if (state.isOnBoundary())
					parent = this.boundary.snap(parent, new Bounds(parent, Double.MAX_VALUE), this.closed);
				
				bounds[pos] = parent;			
			}
		}
	}
	
	private double pushForward(int position, double bound, double[] positions, Solution solution)
	{
		// only spaced items are pushed by their predecessors, while pullBack checks whether each
		// successor is spaced
		if (solution.placements[position].isSpaced())
		{
			// keep the spacing to the predecessors
			double space = this.spacing[position];
			
			for (int subIndex : (List<Integer>)this.memo.getPredecessors(position))
				bound = Math.max(bound, (positions[subIndex] + Math.max(space, this.spacing[subIndex])));
		}
		
		return bound;
	}

	private double pullBack(int position, double bound, double[] positions, Solution solution)
	{
		double space = this.spacing[position];
		for (int subIndex : (List<Integer>)this.memo.getSuccessors(position))
		{
			if (solution.placements[subIndex].isSpaced())
			{
				// keep the spacing to the successors
				bound = Math.min(bound, (positions[subIndex] - Math.max(space, this.spacing[subIndex])));
			}
		}
		
		return bound;
	}
			
	private Queue initQueue(double[] remaining, QueueHandle[] handles)
	{		
		Queue queue = new Queue(this.graph.getItemCount(), new PriorityComparator(this, remaining));
		for (int pos = 0; pos < this.graph.getItemCount(); ++pos)
			handles[pos] = queue.insert(new Integer(pos), this.graph.getItem(pos));
		
		return queue;
	}

	// spread the item between the nearest items without slack, proportional to its layer
	private double slackOf(int position, double[] lower, double[] upper, double[] remaining)
	{
		double minValue = lower[position];
		int mini = position;
		int pos = position - 1;
		// walk outwards until an item without slack; !(x > epsilon) also stops on NaN
		for (; pos >= 0; --pos)
		{
			minValue = lower[pos];
			mini = pos;
			if (!(remaining[pos] > epsilon))
				break;
		}
		
		// no slack-free item below, so the span is open at the bottom
		boolean reachedFirst = (pos == -1);
		
		double maxValue = upper[position];
		int maxi = position;
		pos = position + 1;
		for (; pos < this.graph.getItemCount(); ++pos)
		{
			maxValue = upper[pos];
			maxi = pos;
			if (!(remaining[pos] > epsilon))
				break;
		}
		
		boolean reachedLast = (pos == this.graph.getItemCount());
		
		// compute the layer of each item in the span
		int[] layers = new int[this.graph.getItemCount()];
		for (int layer = mini; layer <= maxi; ++layer)
		{
			for (EdgeCursor cursor = this.nodes[layer].inEdges(); cursor.ok(); cursor.next())
			{
				int subIndex = this.index.getInt(((Edge)cursor.current()).source());
				if (subIndex >= mini)
					layers[layer] = Math.max(layers[layer], layers[subIndex] + 1);
			}
			
			if (layer > 0)
				layers[layer] = Math.max(layers[layer], layers[layer - 1]);
		}
		
		double total = layers[maxi];
		double passed = layers[position];
		if (this.enabled)
		{
			// open ends add half a layer each, e.g. span 0..10 with 4 layers, item at layer 1,
			// both ends open: 10 / 5 * 1.5 = 3.0 instead of 2.5
			total = total + (reachedFirst ? 0.5 : 0.0) + (reachedLast ? 0.5 : 0.0);
			passed += reachedFirst ? 0.5 : 0.0;
		}
		
		if (total == 0)
			return minValue + (maxValue - minValue) / 2.0;
		
		return minValue + (maxValue - minValue) / total * passed;
	}
		
	private double clampPosition(int index, double position, double[] lower, double[] upper, Solution solution)
	{
		// init bounds & data
		Placement state = solution.placements[index];
		Bounds bounds = new Bounds(lower[index], upper[index]);
		if (state.isOnBoundary())
			return this.boundary.snap(position, bounds, this.closed);
		
		// 1. pad inside
		double middle = bounds.clamp(position);
		
		// 2. create outer position
		double displ = pushForward(index, middle, lower, solution);
		double set = pullBack(index, middle, upper, solution);
		
		// 3. narrow the bounds if they are consistent
		if (set >= displ)
		{
			bounds = new Bounds(displ, set);		
			middle = bounds.clamp(middle);
		}
				
		// 4. if there's a boundary, 
		if (this.boundary != null && !state.isAnchored())
		{
			// find nearest axis
			int axis = this.boundary.findAxis(bounds, this.closed, 2);
			if (axis >= 0)
				// clamp axis into place
				return this.boundary.snapToAxis(middle, bounds, this.closed, axis);				
		}
		
		return middle;					
	}
	
	public static void applyAlignment(CrossingListener graph, RouterContext context)
	{
		boolean closed = graph.isClosed();
		Boundary boundary = context.getConfig().getBoundary();
		
		int count = graph.getItemCount();
		// items aligned to 1 are processed from the last one, so followers already moved are read
		// at their new positions
		for (int pos = count - 1; pos >= 0; --pos)
		{
			Item item = graph.getItem(pos);
			int mode = item.getAlignment();
			if (mode != 1)
				continue;
			
			// align against the following items
			double y = item.getRange().getMax();
			double reach = lengthOf(item, context);
			
			for (int subPos = pos + 1; subPos < count; ++subPos)
			{
				Item p = graph.getItem(subPos);
				double maxReach = Math.max(reach, lengthOf(p, context));
				
				double dist =
						item.getExtent().distanceTo(p.getExtent());
				// following items closer than the larger length limit the upward move
				if (dist < maxReach)
					y = Math.min(y, graph.getPosition(p) - maxReach);					
			}
			
			// check boundary & write position
			double bottom = graph.getPosition(item);
			if (boundary != null && !isFixed(item))
			{
				if (boundary.canSnap(new Bounds(bottom, y), closed))
					y = boundary.snap(y, new Bounds(bottom, y), closed);
				else
					y = bottom;
			}
			
			// this pass only ever raises items
			if (y > bottom)
				graph.setPosition(item, y);
		}
		
		for (int pos = 0; pos < count; ++pos)
		{
			Item item = graph.getItem(pos);
			int mode = item.getAlignment();
			if (mode != -1)
				continue;
			
			// align against the preceding items
			double y = item.getRange().getMin();
			double reach = lengthOf(item, context);
			
			for (int subPos = pos - 1; subPos >= 0; --subPos)
			{
				Item p = graph.getItem(subPos);
				double maxReach = Math.max(reach, lengthOf(p, context));
				
				double dist =
						item.getExtent().distanceTo(p.getExtent());
				// preceding items closer than the larger length push this item down past them
				if (dist < maxReach)
					y = Math.max(y, graph.getPosition(p) + maxReach);
			}
			
			// check boundary & write position
			double bottom = graph.getPosition(item);
			if (boundary != null && !isFixed(item))
			{
				if (boundary.canSnap(new Bounds(bottom, y), closed))
					y = boundary.snap(y, new Bounds(bottom, y), closed);
				else
					y = bottom;
			}
			
			// this pass only ever lowers items
			if (y < bottom)
				graph.setPosition(item, y);
		}
	}
	
	private static double lengthOf(Item item, RouterContext context)
	{
		Metrics config = context.getConfig();
		
		if (item.getLabel() != null)
			return config.getLabelSize(item.getLabel()).getLength();
		else
			return maxLengthOf(item.getBlock(), context);
	}
	
	private static double maxLengthOf(Block block, RouterContext context)
	{
		// no block means no label length
		if (block == null)
			return 0;
		
		double labelMax = 0;			
		Metrics grid = context.getConfig();
		
		ArrayList examine = new ArrayList();
		examine.add(block);
		
		while (!examine.isEmpty())
		{
			// explicit stack instead of recursion; a block listing itself is not pushed again
			block = (Block)examine.remove(examine.size() - 1);
			
			for (Iterator it = block.getItems().iterator(); it.hasNext(); )
			{
				Item pillar = (Item)it.next();
				if (pillar.getLabel() != null)
					labelMax = Math.max(labelMax, grid.getLabelSize(pillar.getLabel()).getLength());
				else if (pillar.getBlock() != null && pillar.getBlock() != block)
					examine.add(pillar.getBlock());
			}
		}
		
		return labelMax;
	}
	
	// accessors for the helper classes of this package
	static Node[] getNodes(LayoutSolver solver)
	{
		return solver.nodes;
	}
	
	static NodeIntMap getIndex(LayoutSolver solver)
	{
		return solver.index;
	}
	
	static CrossingListener getGraph(LayoutSolver solver)
	{
		return solver.graph;
	}
}
