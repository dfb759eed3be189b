/*
 * Groups edges that share a source or target group id at the same node, so that the router can
 * give their routes a common segment length and align them. install turns the feature on only when
 * a group-id provider exists. attachDescriptors then builds the groups, reverses each edge grouped
 * at its target so that the grouped end becomes its source, and puts wrappers in place of several
 * graph providers after saving the old ones. uninstall restores those providers and turns the
 * edges back. During routing, applyDistances seeds each group with a segment length and candidate
 * routes, updateCurrentGroup and afterRoute move the routed edge's port routes into its group,
 * cloning where the port interval differs, and routeGroups swaps clones back and aligns ports.
 * originalRoutes and groupedRoutes hold clone bookkeeping that is cleared whenever the current
 * group changes.
 */
package app.labeling;

import app.graph.ChangeList;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeBoolMap;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Graph;
import app.graph.Node;
import app.layout.EdgeLabel;
import app.layout.LabelBoundsChecker;
import app.layout.LayoutGraph;
import app.layout.PortConstraintKeys;
import app.util.MapFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class EdgeRouterLayout extends RouterExtension {

    /**
     * Marks the edges that attachDescriptors reversed because they were grouped at their target.
     * detachDescriptors turns exactly these back, and applyDistances uses the mark to read the
     * target segment length instead of the source one.
     */
    private EdgeBoolMap selectedEdges;
    /**
     * Providers that sat on the graph before attachDescriptors replaced them. A null value means
     * none was present, and detachDescriptors then removes the wrapper's key instead of restoring
     * anything.
     */
    private DataMap savedSourcePortConstraints;
    private DataMap savedTargetPortConstraints;
    private DataMap savedSourceCandidates;
    private DataMap savedTargetCandidates;
    /**
     * Group of the edge being routed, set by updateCurrentGroup. It is null when that edge belongs
     * to no group.
     */
    private PortSideLayout currentGroup;
    /**
     * Group from the previous updateCurrentGroup call. Any difference from currentGroup clears the
     * route caches.
     */
    private PortSideLayout previousGroup;
    private DataMap savedSourceGroupIds;
    private DataMap savedTargetGroupIds;

    /**
     * True only when the graph had a source or target group-id provider at install time. Most
     * hooks return at once when it is false.
     */
    private boolean active;


    /**
     * Maps each clone Route made by rebuildGroup to the route it was copied from. collectRoutes
     * also uses membership here to tell a clone from an original.
     */
    private final HashMap originalRoutes = new HashMap();
    /**
     * Maps a NodePort to the clone routes that collectRoutes found in it. substituteRoutes later
     * puts their originals back in those slots.
     */
    private final HashMap groupedRoutes = new HashMap();
    /**
     * Descriptor provider that was present before the wrapped one was installed. applyDistances
     * reads the unwrapped segment lengths from it.
     */
    private DataMap savedEdgeLayout;

    // приравнивание маршрутов для рёбер в пределах одной стороны узла
    protected void install(RouterContext context) {
        super.install(context);

        LayoutGraph graph = context.getGraph();

        // One group-id provider is enough. With neither, the graph is left untouched and uninstall
        // has nothing to undo.
        active = graph.getDataProvider(PortConstraintKeys.sourceGroupIdKey) != null
                || graph.getDataProvider(PortConstraintKeys.targetGroupIdKey) != null;

        if (active) {
            attachDescriptors();
        }
    }

    protected void uninstall() {
        if (active) {
            // Providers and edge directions are restored first; then the per-run caches and group
            // references are dropped, so a later install starts empty.
            detachDescriptors();
            clearCaches();

            previousGroup = null;
            currentGroup = null;
        }

        super.uninstall();
    }

    /**
     * A freshly built group that equals an earlier one is swapped for the earlier instance through
     * mappedGroups. As a result, all edges with the same node, key and side share one
     * PortSideLayout and one edge list.
     */
    private void attachDescriptors() {
        boolean halted = Metrics.halted;
        LayoutGraph graph = getContext().getGraph();

        DataMap keySourceGroup = graph.getDataProvider(PortConstraintKeys.sourceGroupIdKey);
        DataMap keyTargetGroup = graph.getDataProvider(PortConstraintKeys.targetGroupIdKey);

        EdgeBoolMap groups = MapFactory.createEdgeMap();
        HashMap mappedGroups = new HashMap();
        // Registered before the scan. It maps each grouped edge to its PortSideLayout, and
        // ungrouped edges keep no entry.
        graph.addDataProvider(Metrics.GROUP_DPKEY, groups);

        EdgeList updateEdges = new EdgeList();

        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            PortSideLayout group = null;

            if (halted) break;

            // The source group id wins. An edge falls back to its target group only when it has no
            // source key, or when no other out-edge shares that key.
            if (keySourceGroup != null && keySourceGroup.get(e) != null) {
                Object groupKey = keySourceGroup.get(e);

                // A key alone is not enough. For example, if out-edges a and b of node n both
                // carry key k, both are grouped; an edge with k that leaves a different node alone
                // is not.
                if (isSharedWithOther(e, groupKey, keySourceGroup, true)) {
                    group = new PortSideLayout(e.source(), groupKey, false);
                }
            }

            if (group == null && keyTargetGroup != null && keyTargetGroup.get(e) != null) {
                Object groupKey = keyTargetGroup.get(e);

                if (isSharedWithOther(e, groupKey, keyTargetGroup, false)) {
                    group = new PortSideLayout(e.target(), groupKey, true);
                    // Only edges grouped at their target are queued for reversal.
                    updateEdges.add(e);
                }
            }

            if (group != null) {
                if (mappedGroups.containsKey(group))
                    group = (PortSideLayout) mappedGroups.get(group);

                if (halted) mappedGroups.put(group, group);
                else if (!mappedGroups.containsKey(group))
                    mappedGroups.put(group, group);

                // The edge is appended to the shared instance's list, so every group member sees
                // all the others.
                PortSideLayout.getEdges(group).add(e);
                groups.set(e, group);
            }
        }

        selectedEdges = MapFactory.createEdgeMap();

        // Reversal waits until grouping is finished, so the in- and out-edge lists read by
        // isSharedWithOther do not change while groups are being found.
        for (EdgeCursor ec = updateEdges.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();

            graph.reverseEdge(e);
            // The edge's stored layout is reversed together with the edge.
            LabelBoundsChecker.reverseEdgeLayout(graph.getEdgeLayout(e));

            selectedEdges.setBool(e, true);

            if (halted) break;
        }

        // The current providers are kept before being replaced. The wrappers installed below are
        // built with this instance, and the static getters at the end of the class return these
        // saved maps.
        savedSourcePortConstraints = graph.getDataProvider(PortConstraintKeys.sourcePortConstraintKey);
        savedTargetPortConstraints = graph.getDataProvider(PortConstraintKeys.targetPortConstraintKey);
        savedSourceCandidates = graph.getDataProvider(EdgeLabel.sourceKey);
        savedTargetCandidates = graph.getDataProvider(EdgeLabel.targetKey);
        savedSourceGroupIds = keySourceGroup;
        savedTargetGroupIds = keyTargetGroup;

        graph.addDataProvider(PortConstraintKeys.sourcePortConstraintKey, new LayerAssignerBase(this));
        graph.addDataProvider(PortConstraintKeys.targetPortConstraintKey, new GraphLayoutState(this));
        graph.addDataProvider(EdgeLabel.sourceKey, new SourceKeyProvider(this));
        graph.addDataProvider(EdgeLabel.targetKey, new TargetKeyProvider(this));

        graph.addDataProvider(PortConstraintKeys.sourceGroupIdKey, new SourceGroupIdProvider(this));
        graph.addDataProvider(PortConstraintKeys.targetGroupIdKey, new TargetGroupIdProvider(this));

        // сгруппированные рёбра получают в EDGE_LAYOUT_DESCRIPTOR_DPKEY обёрнутый дескриптор, остальные - свой
        EdgeBoolMap edgeLayouts = MapFactory.createEdgeMap();
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();

            EdgeLayoutDescriptor ed = getContext().getConfig().getEdgeLayoutDescriptor(e);

            // Returning here leaves the descriptor key untouched and savedEdgeLayout null, so
            // detachDescriptors later removes that key.
            if (halted) return;

            if (groups.get(e) != null) {
                edgeLayouts.set(e, new AdjustedEdgeLayoutDescriptor(this, ed, e, selectedEdges.getBool(e)));
                if (halted) edgeLayouts.set(e, ed);
            } else {
                edgeLayouts.set(e, ed);
            }
        }
        // The previous descriptor provider is kept so that applyDistances can read unwrapped
        // segment lengths and detachDescriptors can put it back.
        savedEdgeLayout = graph.getDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
        graph.addDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", edgeLayouts);
    }

    /**
     * Returns true at the first other edge at the same node end whose key equals groupKey. e
     * itself is skipped, so one edge never forms a group alone.
     */
    private static boolean isSharedWithOther(Edge e, Object groupKey, DataMap groups, boolean atSource) {
        boolean halted = Metrics.halted;
        EdgeCursor edgeCursor;

        // With atSource true, the other outgoing edges of the source are scanned. Otherwise the other
        // incoming edges of the target are scanned.
        if (atSource) edgeCursor = e.source().outEdges();
        else edgeCursor = e.target().inEdges();

        for (EdgeCursor ec = edgeCursor; ec.ok(); ec.next()) {
            Edge other = ec.edge();
            // Keys are compared by equality, so equal but distinct key objects form one group.
            if (other != e && groupKey.equals(groups.get(other))) return true;
            if (halted) break;
        }
        return false;
    }

    /**
     * Each key gets its saved provider back, or is removed when none was saved, and the saved
     * fields are cleared afterwards.
     */
    private void detachDescriptors() {
        boolean halted = Metrics.halted;
        LayoutGraph gc = getContext().getGraph();

        if (savedSourcePortConstraints != null) {
            gc.addDataProvider(PortConstraintKeys.sourcePortConstraintKey, savedSourcePortConstraints);
            savedSourcePortConstraints = null;
            if (halted) gc.removeDataProvider(PortConstraintKeys.sourcePortConstraintKey);
        } else gc.removeDataProvider(PortConstraintKeys.sourcePortConstraintKey);

        if (savedTargetPortConstraints != null) {
            gc.addDataProvider(PortConstraintKeys.targetPortConstraintKey, savedTargetPortConstraints);
            savedTargetPortConstraints = null;
            if (halted) gc.removeDataProvider(PortConstraintKeys.targetPortConstraintKey);
        } else gc.removeDataProvider(PortConstraintKeys.targetPortConstraintKey);

        if (savedSourceCandidates != null) {
            gc.addDataProvider(EdgeLabel.sourceKey, savedSourceCandidates);
            savedSourceCandidates = null;
            if (halted) gc.removeDataProvider(EdgeLabel.sourceKey);
        } else gc.removeDataProvider(EdgeLabel.sourceKey);

        if (savedTargetCandidates != null) {
            gc.addDataProvider(EdgeLabel.targetKey, savedTargetCandidates);
            savedTargetCandidates = null;
            if (halted) gc.removeDataProvider(EdgeLabel.targetKey);
        } else gc.removeDataProvider(EdgeLabel.targetKey);

        if (savedSourceGroupIds != null) {
            gc.addDataProvider(PortConstraintKeys.sourceGroupIdKey, savedSourceGroupIds);
            savedSourceGroupIds = null;
            if (halted) gc.removeDataProvider(PortConstraintKeys.sourceGroupIdKey);
        } else gc.removeDataProvider(PortConstraintKeys.sourceGroupIdKey);

        if (savedTargetGroupIds != null) {
            gc.addDataProvider(PortConstraintKeys.targetGroupIdKey, savedTargetGroupIds);
            savedTargetGroupIds = null;
            if (halted) gc.removeDataProvider(PortConstraintKeys.targetGroupIdKey);
        } else gc.removeDataProvider(PortConstraintKeys.targetGroupIdKey);

        if (savedEdgeLayout != null) {
            gc.addDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", savedEdgeLayout);
            savedEdgeLayout = null;

            if (halted) gc.removeDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
        } else gc.removeDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");

        // развёрнутые ранее рёбра возвращаются в исходное направление
        for (EdgeCursor ec = gc.edges(); ec.ok(); ec.next()) {
            Edge edge = ec.edge();

            if (halted) break;

            // selectedEdges still marks the edges reversed in attachDescriptors, which is why it
            // is cleared only after this loop.
            if (selectedEdges.getBool(edge)) {
                gc.reverseEdge(edge);
                LabelBoundsChecker.reverseEdgeLayout(gc.getEdgeLayout(edge));
            }
        }

        // attachDescriptors created this key fresh with nothing saved, so it is simply removed.
        gc.removeDataProvider(Metrics.GROUP_DPKEY);
        selectedEdges = null;
    }

    /**
     * After the base distances are set, each group met among data's edges is handled once. Its
     * segment length becomes the longest among its members, and each non-excluded member adds its
     * candidate routes. For example, source segment lengths 10, 25 and 15 give a group length of
     * 25. Reversed edges use their target length instead, because their grouped end was originally
     * the target.
     */
    protected void applyDistances(RoutingData data) {

        boolean halted = Metrics.halted;
        super.applyDistances(data);

        if (!active) return;

        RouterContext routerContext = getContext();
        LayoutGraph gc = routerContext.getGraph();

        DataMap keyGroup = gc.getDataProvider(Metrics.GROUP_DPKEY);
        if (keyGroup != null) {

            // The set drops repeats while the list keeps first-seen order, so each group is
            // handled once and in edge order.
            HashSet groups = new HashSet();
            ArrayList groupsArr = new ArrayList(2);

            for (EdgeCursor ec = data.edges(); ec.ok(); ec.next()) {
                Edge e = ec.edge();

                PortSideLayout group = (PortSideLayout) keyGroup.get(e);
                if (halted) return;

                if (group != null && groups.add(group))
                    groupsArr.add(group);
                if (halted) break;
            }

            EdgeLayoutDescriptor defaultDescriptor = routerContext.getConfig().getDefaultEdgeLayoutDescriptor();

            for (Object groupObj : groupsArr) {
                PortSideLayout group = (PortSideLayout) groupObj;

                // The body runs at most once per group: setProcessed(true) ends the loop after one
                // pass, and a group processed by an earlier call is skipped.
                for (; !PortSideLayout.isProcessed(group); PortSideLayout.setProcessed(group, true)) {
                    double maxLength = 0;

                    for (int i = 0; i < PortSideLayout.getEdges(group).size(); i++) {
                        Edge e = (Edge) PortSideLayout.getEdges(group).get(i);
                        boolean isSelected = selectedEdges.getBool(e);

                        EdgeLayoutDescriptor ed;
                        // Lengths come from the descriptors saved before wrapping. The configured
                        // default is used when no provider was saved or the edge has no entry.
                        if (EdgeRouterLayout.this.savedEdgeLayout != null) {
                            ed = (EdgeLayoutDescriptor) EdgeRouterLayout.this.savedEdgeLayout.get(e);
                            if (ed == null) ed = defaultDescriptor;
                            if (halted) ed = defaultDescriptor;
                        } else ed = defaultDescriptor;
                        maxLength = Math.max(maxLength, isSelected ? ed.getTargetSegmentLength() : ed.getSourceSegmentLength());
                        if (halted) break;
                    }

                    PortSideLayout.setSegmentLength(group, maxLength);

                    int i2 = 0;
                    while (i2 < PortSideLayout.getEdges(group).size()) {
                        Edge e = (Edge) PortSideLayout.getEdges(group).get(i2);
                        // Excluded edges still count toward the segment length above but
                        // contribute no routes.
                        boolean excluded = routerContext.getConfig().isExcluded(e, (Graph) gc);

                        if (!halted && !excluded) {
                            TreeLayoutSupport ts = data.getCandidates().getSupport(e);
                            if (ts != null && ts.routes != null) {
                                ArrayList routes = ts.routes.toList();

                                for (int i3 = 0; i3 < routes.size(); i3++) {
                                    Route r = (Route) routes.get(i3);

                                    // в группу попадают только маршруты, полоса которых не ссылается на целевой узел ребра
                                    if (!halted && !containsEdge(r.getLane(), e.target())) {
                                        group.addRoute(r);
                                    }
                                }
                            }
                        }

                        if (halted) break;
                        i2++;
                    }

                    if (halted) return;
                }

                if (halted) break;
            }
        }
    }

    /**
     * Caches survive only across consecutive edges of the same group. An edge with no group, the
     * first grouped edge, or a switch to another group clears them.
     */
    protected void updateCurrentGroup(RoutingData sourceData) {
        super.updateCurrentGroup(sourceData);

        if (!active) return;

        // GROUP_DPKEY is present here because active implies attachDescriptors installed it.
        currentGroup = (PortSideLayout) getContext().getGraph().getDataProvider(Metrics.GROUP_DPKEY).get(sourceData.getCurrentEdge());

        if (currentGroup == null || previousGroup == null || !previousGroup.equals(currentGroup))
            clearCaches();

        previousGroup = currentGroup;
    }

    private void clearCaches() {
        originalRoutes.clear();
        groupedRoutes.clear();
    }

    /**
     * Does nothing unless the edge just routed belongs to a group.
     */
    protected void afterRoute(RoutingData data) {
        if (!active) return;

        if (currentGroup == null) return;

        // группировка клоне-маршрутов
        rebuildGroup(data);
    }

    // выравнивание маршрутов в группах сторон
    protected void routeGroups(RoutingData edgeList) {
        if (!active) return;

        // тут собираются все группы сторон, к которым относятся рёбра
        List groups = collectGroups(edgeList);

        // клоны в портах заменяются исходными маршрутами
        substituteRoutes(groups);

        // применение длин
        propagateLengths(groups);

        // выравнивание маршрутов в группах
        alignEdges(edgeList, groups);
    }

    /**
     * Returns each distinct group of the given edges once, in first-seen order. The list is empty
     * when no group map is installed.
     */
    private List collectGroups(RoutingData edgeList) {
        HashSet groupsSet = new HashSet();

        boolean halted = Metrics.halted;

        ArrayList groupsArr = new ArrayList(2);
        DataMap keyGroup = getContext().getGraph().getDataProvider(Metrics.GROUP_DPKEY);


        for (EdgeCursor ec = edgeList.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();

            if (keyGroup != null && keyGroup.get(e) != null
                    && groupsSet.add(keyGroup.get(e)))
                groupsArr.add(keyGroup.get(e));

            if (halted) break;
        }

        return groupsArr;
    }

    /**
     * For each grouped edge whose assigned port holds clones, each clone's original takes the
     * clone's slot. The route after it is then relinked to the original. For example, a port
     * holding a, c', d, where c' is a clone of c, becomes a, c, d, and d's predecessor becomes c.
     */
    private void substituteRoutes(List groups) {
        boolean halted = Metrics.halted;

        for (Object groupObj : groups) {
            PortSideLayout group = (PortSideLayout) groupObj;
            for (int i = 0; i < PortSideLayout.getEdges(group).size(); i++) {
                Edge e = (Edge) PortSideLayout.getEdges(group).get(i);

                NodePort np = getData().getAssignedPorts().getPort(e);
                if (halted) return;

                if (np != null && groupedRoutes.containsKey(np)) {
                    List cloneRoutes = (List) groupedRoutes.get(np);

                    for (Object cloneRoute : cloneRoutes) {
                        Route cloneRouteCast = (Route) cloneRoute;
                        Route drawRoute = (Route) originalRoutes.get(cloneRouteCast);
                        int index = np.indexOf(cloneRouteCast);

                        // подстановка исходного маршрута на место клона
                        np.set(index, drawRoute);

                        // если за клоном в порту есть ещё маршрут
                        if (np.size() > index + 1) {

                            // то он ссылается на исходный маршрут
                            np.get(index + 1).setPredecessor(drawRoute);
                            if (halted) return;
                        }
                    }
                }

                if (halted) return;
            }
            if (halted) break;
        }
    }

    // применение длин
    private void propagateLengths(List groupsArr) {
        boolean halted = Metrics.halted;

        for (Object groupObj : groupsArr) {
            PortSideLayout group = (PortSideLayout) groupObj;

            // Copies each clone's interval onto its original. Group routes that are not clones are
            // left unchanged.
            List routes = PortSideLayout.getRoutes(group);
            if (routes.isEmpty()) continue;

            for (Object route : routes) {
                Route clonedRoute = (Route) route;


                if (halted) break;
                if (originalRoutes.containsKey(clonedRoute)) {
                    Route originalRoute = (Route) originalRoutes.get(clonedRoute);
                    originalRoute.setInterval(clonedRoute.getInterval());
                }
                if (halted) return;
            }
        }
    }

    // выравнивание маршрутов в группах
    private void alignEdges(RoutingData edgeList, List groupsArr) {
        boolean halted = Metrics.halted;

        Boundary boundary = getContext().getConfig().getBoundary();

        // Takes one port per group edge: the assigned port if there is one, otherwise the
        // candidate port. Edges with neither are skipped.
        for (Object groupObj : groupsArr) {
            PortSideLayout group = (PortSideLayout) groupObj;

            ArrayList cloneRoutePorts = new ArrayList(PortSideLayout.getEdges(group).size());
            for (int i = 0; i < PortSideLayout.getEdges(group).size(); i++) {
                Edge e = (Edge) PortSideLayout.getEdges(group).get(i);
                NodePort np = edgeList.getAssignedPorts().getPort(e);
                if (halted) return;

                if (np == null) {
                    np = edgeList.getCandidates().getPort(e);
                }

                if (np != null) cloneRoutePorts.add(np);
            }

            // Each pass takes the first remaining port as the reference, gathers the ports whose
            // first route matches the reference's, aligns that set, and removes it. The remaining
            // ports are examined again in the next pass.
            while (!cloneRoutePorts.isEmpty()) {
                Route rAccum = null;
                ArrayList scaffoldPorts2 = new ArrayList(cloneRoutePorts.size());
                ArrayList clonePortsAccum = new ArrayList(cloneRoutePorts.size());
                for (int i = 0; i < cloneRoutePorts.size(); i++) {
                    NodePort clonePort2 = (NodePort) cloneRoutePorts.get(i);
                    Route scaffoldRoute = clonePort2.get(0);

                    if (halted) return;
                    if (rAccum == null) {
                        rAccum = scaffoldRoute;
                        clonePortsAccum.add(clonePort2);
                        scaffoldPorts2.add(edgeList.getCandidates().getSupport(clonePort2));

                        // The first port becomes the reference and is not compared with itself.
                        if (!halted) continue;
                    }

                    // к первому маршруту собираются совпадающие с ним маршруты
                    boolean equals = rAccum.equals(scaffoldRoute);
                    // Routes that are not equal still match when they share the lane and the same
                    // predecessor object. Intervals must also match, but only when a predecessor
                    // exists; two routes in lane L with null predecessors match whatever their
                    // intervals.
                    if (!equals && (rAccum.getLane().equals(scaffoldRoute.getLane())
                            && rAccum.getPredecessor() == scaffoldRoute.getPredecessor()
                            && (rAccum.getPredecessor() == null
                            || rAccum.getInterval().matches(scaffoldRoute.getInterval())))) {
                        equals = true;
                    }

                    if (equals) {
                        scaffoldPorts2.add(edgeList.getCandidates().getSupport(clonePort2));
                        clonePortsAccum.add(clonePort2);
                        if (halted) break;
                    }
                }

                // A single port needs no alignment. Tasks form a queue: each executed
                // AlignmentTask may return follow-up tasks, which are appended and run in turn
                // until none remain.
                if (scaffoldPorts2.size() > 1) {
                    ChangeList tasks = new ChangeList();
                    tasks.add(new AlignmentTask(scaffoldPorts2, 0, boundary));

                    while (!tasks.isEmpty()) {
                        ChangeList nextTasks = ((AlignmentTask) tasks.remove(0)).execute();
                        boolean hasFollowUps = nextTasks.size() > 0;
                        if (halted) return;
                        if (hasFollowUps) {
                            tasks.appendAll(nextTasks);
                        }
                        if (halted) break;
                    }
                }

                // The reference port is always in clonePortsAccum, so every pass removes at least
                // one port and the loop ends.
                if (clonePortsAccum.size() == cloneRoutePorts.size()) cloneRoutePorts.clear();
                else cloneRoutePorts.removeAll(clonePortsAccum);

                if (halted) return;
            }
        }
    }

    // дополнительный отступ для маршрутов, не входящих в текущую группу
    protected double getSpacing(Route route) {
        // Returns the settings' minimum distance only when a current group exists, has routes, and
        // does not list route among its own routes. Otherwise it returns 0.
        double space = 0.0;

        if (currentGroup != null
                && !PortSideLayout.getRoutes(currentGroup).isEmpty()
                && !PortSideLayout.getOwnRoutes(currentGroup).contains(route)) {

            space = getData().getSettings().getDistances().getMinimumDistance();
        }
        return space;
    }

    // маршруты текущей группы добавляются в список
    protected void addGroupRoutes(List routes) {
        // Each route of the current group is unlocked and appended to routes. With no current
        // group, the list is left unchanged.
        boolean halted = Metrics.halted;
        if (!active) return;

        if (currentGroup != null) {
            Iterator iterator = PortSideLayout.getRoutes(currentGroup).iterator();
            while (iterator.hasNext()) {
                Route route = (Route) iterator.next();

                if (halted) break;

                route.setLocked(false);
                routes.add(route);


                if (halted) return;
            }
        }
    }

    // маршруты порта текущего ребра переносятся в группу; при другом интервале порта вместо них создаются клоны
    private void rebuildGroup(RoutingData data) {

        boolean halted = Metrics.halted;
        NodePort np = data.getAssignedPorts().getPort(data.getCurrentEdge());
        if (np == null) return;


        ArrayList originals = new ArrayList(np.size());
        HashMap clones = new HashMap();
        collectRoutes(data, originals, clones);

        // For each original, the port entity of its clone gives the interval that is actually
        // used. If that interval matches the clone's, the clone joins the group. Otherwise a copy
        // of the original with the entity's interval replaces the clone and is recorded in
        // originalRoutes; for example, clone interval 0 to 10 against entity interval 2 to 8
        // yields a copy with 2 to 8.
        for (int i = 0; i < originals.size(); i++) {
            Route original = (Route) originals.get(i);
            Route clone = (Route) clones.get(original);

            LabeledEntityFactory entity = lookupPort(np, clone);
            RouteInterval interval = entity.getInterval();

            if (interval.matches(clone.getInterval())) {
                currentGroup.addRoute(clone);
            } else {
                Route route = new Route(original);
                route.setInterval(interval);
                originalRoutes.put(route, original);

                currentGroup.removeRoute(clone);
                currentGroup.addRoute(route);
            }

            if (halted) break;
        }
    }

    /**
     * Looks up route's entity in the port's support directly. Failing that, it uses the clone in
     * groupedRoutes whose original equals route. It returns null when neither matches.
     */
    private LabeledEntityFactory lookupPort(NodePort np, Route route) {
        boolean halted = Metrics.halted;

        TreeLayoutSupport ts = getData().getCandidates().getSupport(np);
        LabeledEntityFactory port = ts.getEntity(route);

        if (port != null) return port;

        List cloneRoutes = (List) groupedRoutes.get(np);

        for (Object cloneRoute : cloneRoutes) {
            Route cloneRouteCast = (Route) cloneRoute;
            if (halted) break;
            Route cloneRouteSrc = (Route) originalRoutes.get(cloneRouteCast);

            if (halted) break;
            if (!cloneRouteSrc.equals(route)) continue;

            return ts.getEntity(cloneRouteCast);
        }

        return null;
    }

    // проверка, упомянут ли узел в списках полосы
    private boolean containsEdge(LaneSource lines1, Node n) {
        // Returns true when n appears in the lane's excluded or included node list. A list that is
        // absent counts as not containing n.
        List exclItems = getExclusions(lines1);

        if (exclItems != null && exclItems.contains(n))
            return true;

        List inclItems = getInclusions(lines1);

        return inclItems != null && inclItems.contains(n);

    }

    private List getInclusions(LaneSource lines1) {
        return (List) lines1.getProperty(LaneKeys.INCLUDED_NODES);
    }

    private List getExclusions(LaneSource lines1) {
        return (List) lines1.getProperty(LaneKeys.EXCLUDED_NODES);
    }


    // сбор исходных маршрутов порта текущего ребра и запоминание их клонов
    private void collectRoutes(RoutingData data, List answer, HashMap map) {
        // Each route's penalty is reset to 0, even for routes that are then skipped. Only routes
        // whose lane is neither data's source nor target lane are collected.
        boolean halted = Metrics.halted;
        NodePort np = data.getAssignedPorts().getPort(data.getCurrentEdge());

        if (np == null) return;

        for (int i = 0, size = np.size(); i < size; i++) {
            Route route = np.get(i);
            route.setPenalty(0.0);

            LaneSource lines1 = route.getLane();

            if (!data.isSourceLane(lines1) && !data.isTargetLane(lines1)) {
                // A route found in originalRoutes is a clone: it is filed under its port in
                // groupedRoutes, and its original goes to answer with map pointing from that
                // original to the clone. Any other route maps to itself.
                Route original = (Route) (originalRoutes.containsKey(route) ? originalRoutes.get(route) : route);

                if (route != original) {
                    List cloneRoutes = (List) groupedRoutes.get(np);
                    if (cloneRoutes == null) {
                        cloneRoutes = new ArrayList(3);
                        groupedRoutes.put(np, cloneRoutes);
                    }
                    cloneRoutes.add(route);
                }

                answer.add(original);
                map.put(original, route);
            }

            if (halted) break;
        }
    }

    /**
     * These static accessors return the selected-edge map and the saved providers. Each one pairs
     * with the field it returns; for example, getSavedDescriptorD returns the saved source port
     * constraints.
     */
    static EdgeBoolMap getSelectedEdges(EdgeRouterLayout layout) {
        return layout.selectedEdges;
    }

    static DataMap getSavedDescriptorC(EdgeRouterLayout layout) {
        return layout.savedTargetPortConstraints;
    }

    static DataMap getSavedDescriptorD(EdgeRouterLayout layout) {
        return layout.savedSourcePortConstraints;
    }

    static DataMap getSavedDescriptorR(EdgeRouterLayout layout) {
        return layout.savedTargetCandidates;
    }

    static DataMap getSavedDescriptorN(EdgeRouterLayout layout) {
        return layout.savedSourceCandidates;
    }

    static DataMap getSavedGroupKeyA(EdgeRouterLayout layout) {
        return layout.savedTargetGroupIds;
    }

    static DataMap getSavedGroupKeyB(EdgeRouterLayout layout) {
        return layout.savedSourceGroupIds;
    }

    private static final long seed = com.jetbrains.python.psi.c.a(-174956669168488596L, 4709762784697499643L, null).a(60901688578172L);
}
