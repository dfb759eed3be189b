package app.labeling;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Graph;
import app.layout.LayoutGraph;
import java.util.ArrayList;
import java.util.Collections;

class ParallelEdgeGrouper
        extends PenaltyBase {

    private DataMap cache;

    /**
     * A map that is found is cached until reset; a missing one is looked up again on every call.
     */
    private DataMap getTargetMap() {
        if (cache == null) {
            cache = getContext().getGraph().getDataMap(Metrics.PORT_SIDES_KEY);
        }
        return cache;
    }

    // clear all internal caches
    protected void reset() {
        cache = null;
    }

    /**
     * Only edges at the port sides of the target node are grouped. With no port side layout or
     * fewer than two groupable edges, no tracker is registered.
     */
    protected void prepareLabeling(final EdgeLabeling edgeLabeling) {
        super.prepareLabeling(edgeLabeling);
        final LayoutGraph graph = getContext().getGraph();

        // get the port side layout for the target node of the edge to label
        final DataMap targetMap = getTargetMap();
        final PortSideLayout portSides = targetMap != null ?
                                         (PortSideLayout) targetMap.get(edgeLabeling.getOriginalEdge().target()) :
                                         null;
        // without port side information, there is nothing to group
        if (portSides == null) {
            return;
        }

        final EdgeList sameSideEdges = new EdgeList();
        for (int i = 0; i < portSides.getEdges().size(); ++i) {
            final Edge sameSideEdge = (Edge) portSides.getEdges().get(i);

            // collect the edges that may be grouped
            if (!getContext().getConfig().isExcludedFromGrouping(sameSideEdge, (Graph) graph)
                && Metrics.isGroupable(sameSideEdge, graph)) {
                sameSideEdges.add(sameSideEdge);
            }
        }

        if (sameSideEdges.size() <= 1) {
            return;
        }

        final ArrayList<EdgeRouting> outerInstances =
                new ArrayList<EdgeRouting>(sameSideEdges.size());
        for (final EdgeCursor i = sameSideEdges.edges(); i.ok(); i.next()) {
            outerInstances.add(new EdgeRouting(i.edge(), graph));
        }

        // Shared bend ranges must be set in the routings before trackers are created from them
        // below.
        splitGroups(outerInstances, 0);

        // given the group structure, register a group tracker for each edge
        final GroupRegistry mGroupTracker = getLabeling().getGroupRegistry();
        for (int j = 0; j < outerInstances.size(); ++j) {
            final EdgeRouting expEdge = outerInstances.get(j);

            final GroupTracker groupTracker = EdgeRouting.createTracker(expEdge, getContext());
            mGroupTracker.register(expEdge.edge, groupTracker);
        }
    }

    /**
     * Recursively creates groups of edge routings with equal bends at the given layer.
     *
     * @param edgeRoutings list of EdgeRouting instances
     * @param layer is the current layer index to look for identical routings
     */
    private void splitGroups(final ArrayList edgeRoutings, final int layer) {
        // Each group passed down has at least two routings, each with more than layer segments.
        // The recursion therefore ends once no two routings share a bend at a layer.
        final ArrayList filtered = groupByBend(edgeRoutings, layer);
        for (final Object filtered1 : filtered) {
            final ArrayList tmp = (ArrayList) filtered1;
            mergeBends(tmp, layer);
            splitGroups(tmp, layer + 1);
        }
    }

    /**
     * Generates groups of routings that have equal bends at
     * given layer and returns a list of these groups.
     * This methods does not actually change the given list.
     *
     * @param edgeRoutings of type EdgeRouting, it does not contain any
     *   other objects
     * @param layer is the layer to look for equal bends
     * @return the groups with at least two routings each
     */
    private ArrayList groupByBend(ArrayList edgeRoutings, final int layer) {
        // pick candidates that have enough bends
        ArrayList orderedRoutings = new ArrayList(edgeRoutings.size());

        for (int i = 0; i < edgeRoutings.size(); ++i) {
            final EdgeRouting expEdge = (EdgeRouting) edgeRoutings.get(i);
            if (expEdge.segments.length > layer) {
                orderedRoutings.add(expEdge);
            }
        }

        // sort the routings by their bends at layer
        Collections.sort(orderedRoutings, new LayerComparator(this, layer));

        ArrayList resultBins = new ArrayList();
        ArrayList currentBin = new ArrayList();
        EdgeRouting prevEdge = null;

        for (int i = 0; i < orderedRoutings.size(); ++i) {
            final EdgeRouting currentEdge = (EdgeRouting) orderedRoutings.get(i);

            if (prevEdge != null) {
                // Bends are equal when their directions match and their coordinates differ by less
                // than 0.000001. For example, 10.0 and 10.0000005 share a bin, but 10.0 and
                // 10.000001 do not. This needs the comparator to place equal bends next to each
                // other.
                if (currentEdge.directions[layer] != prevEdge.directions[layer]
                    || Math.abs(currentEdge.coordinates[layer] - prevEdge.coordinates[layer])
                       >= 0.000001) {
                    // A run of a single routing is dropped and its list is reused.
                    if (currentBin.size() >= 2) {
                        resultBins.add(currentBin);
                        currentBin = new ArrayList();
                    } else {
                        currentBin.clear();
                    }
                }
            }

            currentBin.add(currentEdge);
            prevEdge = currentEdge;
        }

        if (currentBin.size() >= 2) {
            resultBins.add(currentBin);
        }

        return resultBins;
    }

    /**
     * Assigns one common bend range at the given layer to all routings of a group.
     *
     * @param sameLayerOneBend all instances are EdgeRouting instances
     * @param layer is the layer to consider
     */
    private void mergeBends(ArrayList sameLayerOneBend, int layer) {
        // Only the first routing is tested for a bend at this layer, and the result is applied to
        // the whole group.
        if (!((EdgeRouting) sameLayerOneBend.get(0)).hasBend(layer)) {
            return;
        }

        // This keeps the widest range seen. A range containing the reference replaces it, a range
        // already contained changes nothing, and any other range is merged in. Afterwards all
        // routings hold the same object, so a change made through one routing is seen by all.
        BendRange bendReference = null;

        for (int i = 0; i < sameLayerOneBend.size(); ++i) {
            final BendRange currentReplicaNumber = ((EdgeRouting) sameLayerOneBend.get(i)).bendRanges[layer];
            if (bendReference == null || currentReplicaNumber.contains(bendReference)) {
                bendReference = currentReplicaNumber;
            } else if (!bendReference.contains(currentReplicaNumber)) {
                bendReference = BendRange.merge(bendReference, currentReplicaNumber);
            }
        }

        // now assign the common reference to all routings
        for (int i = 0; i < sameLayerOneBend.size(); ++i) {
            ((EdgeRouting) sameLayerOneBend.get(i)).bendRanges[layer] = bendReference;
        }

    }

}
