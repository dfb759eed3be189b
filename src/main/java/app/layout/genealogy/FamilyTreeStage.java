package app.layout.genealogy;

import app.geom.NodeBox2;
import app.geom.Point;
import app.layout.NodeLayout;
import app.layout.LayoutStage;
import app.layout.LayoutGraph;
import app.layout.EdgePath;
import app.util.MapFactory;
import app.graph.NodeCursor;
import app.graph.EdgeCursor;
import app.graph.DataMap;
import app.graph.EdgeList;
import app.graph.NodeList;
import app.graph.NodeIntMap;
import app.graph.Node;
import app.graph.Edge;

import java.util.ArrayList;

/**
 * Arranges the persons and family nodes of a subgraph in a row and routes
 * the edges between them.
 */
class FamilyTreeStage implements LayoutStage {

	private boolean sortEnabled;

	private DualKeyComparator childComparator;

	private NodeIntMap depthMap;

	private final FamilyTreeLayouter2 layouter;

	private static final long decodeKey = com.jetbrains.python.psi.c.a(
            5048454542343901373L,
            -6154153577799836899L, null)
            .a(253803240405618L);

	/**
	 * Sorting starts off. The comparator shares depthMap, so the sizes that layoutSubtree writes
	 * into it take effect when the families are sorted.
	 */
	private FamilyTreeStage(final FamilyTreeLayouter2 layouter) {
		this.layouter = layouter;
        this.sortEnabled = false;
        depthMap = MapFactory.createNodeMap();
        childComparator = new DualKeyComparator(this, depthMap,
                FamilyTreeLayouter2.getSourcePorts(layouter));
	}

    public boolean getSortEnabled() {
        return sortEnabled;
    }

    public void setSortEnabled(final boolean sf) {
	    sortEnabled = sf;
    }

    @Override
	public boolean canLayout(final LayoutGraph context) {
		return true;
	}

	@Override
	public void doLayout(final LayoutGraph context) {
		long key = decodeKey ^ 0x77350730b8ffL;

		// A lone node keeps its current position and its bounds entry stays unchanged.
		if (context.nodeCount() == 1) {
			// no position is set on the only node
			return;
        }

		// Applies only in compact mode, and only when both nodes have fewer than two target ports.
		if (context.nodeCount() == 2
                && FamilyTreeLayouter2.isCompactOf(layouter)
                && FamilyTreeLayouter2.getTargetPorts(layouter).getInt(context.firstNode()) < 2
                && FamilyTreeLayouter2.getTargetPorts(layouter).getInt(context.lastNode()) < 2) {

			// special case: there are only two nodes in this subgraph,
			// the family node is placed below the other one
            Node top;
            Node bottom;
            top = bottom = null;

            final NodeCursor nc = context.nodes();

			while (nc.hasCurrent()) {

                final Node n = nc.node();
                if (!"FAMILY".equals(context
                        .getDataMap("y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE")
                        .get(n))) {
                    top = n;
                } else {
                    bottom = n;
                }
				nc.next();
            }
			if (top != null && bottom != null) {
				final NodeLayout tt = context.getNodeRect(top);
				final NodeLayout bt = context.getNodeRect(bottom);

				// The person is centered on x = 0 with its top at y = 0. The family goes below it,
				// one node spacing lower.
				tt.setLocation(-tt.getWidth() / 2.0, 0.0);
				bt.setLocation(-bt.getWidth() / 2.0, tt.getHeight()
	                    + FamilyTreeLayouter2.getNodeSpacingOf(layouter));

				// fix the ports of the edges on the center of the nodes
	            for (final EdgeCursor ec = bottom.outEdges(); ec
	                    .hasCurrent(); ec.next()) {

	                final EdgePath ep = context.getEdgePath(ec.edge());
	                //clear path
					ep.clearPoints();
					// Both ends sit at the node centers, so the edge is a straight vertical line.
					ep.setSourcePoint(new Point(0.0, 0.0));
					ep.setTargetPoint(new Point(0.0, 0.0));
				}
				final NodeBox2 ni = (NodeBox2) FamilyTreeLayouter2.getNodeBounds(layouter)
	                    .get(top);

	            // The bounds of the person get a bottom value of -(spacing + family height), for
	            // example -(10 + 20) = -30.
	            final NodeBox2 newBox = new NodeBox2(ni.top, ni
	                    .left, -FamilyTreeLayouter2.getNodeSpacingOf(layouter)
	                    - context.getNodeRect(bottom).getHeight(), ni.right);

				FamilyTreeLayouter2.getNodeBounds(layouter).set(top, newBox);
				return;
			}
        }

        // sort the nodes

        // all the nodes from left to right
        final NodeList sortedNodes = new NodeList();
		if (sortEnabled) {

			sortedNodes.appendAll(context.nodes());

			sortedNodes.sort(new NodePositionComparator(this, context));
		} else {

			final NodeList persons = new NodeList();

            final NodeList families = new NodeList();

            final NodeCursor nc = context.nodes();

			while (nc.hasCurrent()) {
                final Node n = nc.node();

				if (!"FAMILY".equals(context.getDataMap(
                        "y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE")
                        .get(n))) {
					persons.add(n);
                } else {
					families.add(n);
                }
				nc.next();
            }

            // start with the person that belongs to the most families
            Node ur;
            ur = null;
            int deg = 0;

			// Takes the person with the most successors. The comparison is strict, so on a tie the
			// first such person wins.
			for (int i = 0; i < persons.size(); i++) {
                final Node gnd = (Node) persons.get(i);
                final int ds = gnd.successors().size();
				if (ds > deg) {
					deg = gnd.successors().size();
                    ur = gnd;
                }
            }
			persons.remove(ur);
			sortedNodes.add(ur);

			layoutSubtree(persons, families, sortedNodes, ur);
		}

		// arrange the top nodes
		int offset = 0;

		double minheight = Double.MAX_VALUE;

		double maxheight = 0.0;

		final NodeList familyNodes = new NodeList();

		final NodeList topNodes = new NodeList();

		final ArrayList positions = new ArrayList<>();

		for (int i = 0; i < sortedNodes.size(); i++) {

            final Node n = (Node) sortedNodes.get(i);
            final NodeLayout rn = context.getNodeRect(n);

            final boolean family = "FAMILY".equals(context
                    .getDataMap("y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE").get(
                            n));

			if (family) {
				familyNodes.add(n);
                positions.add(new Integer(i));

				// The family is centered in a slot of layer-spacing width, with at least a quarter
				// of its width as a gap. For example, spacing 60 and width 20 give x = offset +
				// max(20, 5) = offset + 20.
				rn.setLocation(offset
                        + Math.max((FamilyTreeLayouter2.getLayerSpacingOf(layouter)
                        - rn.getWidth()) / 2.0, rn
                        .getWidth() / 4.0), -rn.getHeight()
                        / 2.0);

				// The cast drops fractions, so 1.5 * 15 = 22.5 advances the offset by 22 when 22.5
				// exceeds the layer spacing.
				offset = (int) (offset + Math.max(rn.getWidth() * 1.5,
						FamilyTreeLayouter2.getLayerSpacingOf(layouter)));
            } else {
				topNodes.add(n);
				minheight = Math.min(rn.getHeight(), minheight);
				maxheight = Math.max(rn.getHeight(), maxheight);
				rn.setLocation(offset, -rn.getHeight() / 2.0);
				offset = (int) (offset + rn.getWidth());
			}
        }

		if (FamilyTreeLayouter2.getAlignmentOf(layouter) != 0) {
			for (int i = 0; i < topNodes.size(); i++) {
                final NodeLayout n = context.getNodeRect(topNodes
                        .get(i));
				if (FamilyTreeLayouter2.getAlignmentOf(layouter) == 1) {

					// align along the south-line
					n.setLocation(n.getX(), -(n.getHeight() - minheight / 2.0));

				} else {

					// align along the north-line
					n.setLocation(n.getX(), -minheight / 2.0);
				}
            }
        }

		// marks the family nodes that are moved below the row
		final int[] flags = new int[sortedNodes.size()];

		// draw the child edges of the family nodes that stay in the row
        int last = -2;
		for (int i = 0; i < familyNodes.size(); i++) {
            final Node cur = (Node) familyNodes.get(i);
            final int idx = (Integer) positions.get(i);

			boolean dontdraw = false;

			// A family leaves the row when edges are reversed, when the family just left of it
			// stayed in the row, or when one of its parents is more than two positions away.
			if (FamilyTreeLayouter2.isReverseEdgesOf(layouter)
                    || last == idx - 1 && flags[last] == 0) {
				dontdraw = true;
			} else {
				for (final NodeCursor nc = cur.predecessors(); nc.hasCurrent(); nc.next()) {
					if (Math.abs(sortedNodes.indexOf(nc.node()) - idx) > 2) {
						dontdraw = true;
						break;
                    }
                }
            }
			if (dontdraw) {
				flags[idx] = 1;
            } else {
	            final Point fp = new Point(0.0, 0.0);
				for (final EdgeCursor ec = cur.outEdges(); ec.hasCurrent(); ec.next()) {

	                final Edge echild = ec.edge();

	                final EdgePath ep = context.getEdgePath(echild);

	                //clear the path
					ep.clearPoints();
					if (FamilyTreeLayouter2.getAlignmentOf(layouter) == 0) {
						ep.setSourcePoint(fp);
	                } else {
						final NodeLayout rn2 = context.getNodeRect(echild.source());

						context.setSourcePointAbs(echild, new Point(rn2.getX()
	                            + rn2.getWidth() / 2.0, 0.0));
					}
					ep.setTargetPoint(fp);
	            }
				// Removing at i and stepping back keeps familyNodes and positions parallel.
				// Afterwards both hold only the families moved below the row.
				familyNodes.remove(i);
				positions.remove(i);
				i--;
			}
			last = idx;
		}

        // top is the row's lower extent below y = 0. Centered rows reach maxheight / 2. South
        // alignment reaches minheight / 2. North alignment reaches maxheight - minheight / 2.
        double top = maxheight / 2.0;
		if (FamilyTreeLayouter2.getAlignmentOf(layouter) == 1) {
			top = minheight / 2.0;
		} else if (FamilyTreeLayouter2.getAlignmentOf(layouter) == -1) {
			top = maxheight - minheight / 2.0;
        }
        double bottom = top;

		// place the intermediate nodes
        for (int i = 0; i < familyNodes.size(); i++) {

            final Node n = (Node) familyNodes.get(i);
            final int idx = (Integer) positions.get(i);
            int dist = 0;

            for (final NodeCursor nc = n.predecessors(); nc
					.hasCurrent(); nc.next()) {

                final Node tn = nc.node();
                final int idx2 = sortedNodes.indexOf(tn);
                final int first = Math.min(idx, idx2);
                final int last2 = Math.max(idx, idx2);
                int sum = 0;
				for (int j = first; j <= last2; j++) {
                    sum += flags[j];
                }
                dist = Math.max(sum, dist);
            }
            final NodeLayout rn = context.getNodeRect(n);
            // dist counts the flagged families between this family and its farthest parent. It
            // includes the family's own flag, so it is at least 1. For example, top 20, spacing
            // 10, height 15 and dist 2 give 20 + 10 + 25 = 55.
            final double newYPos = top
                    + FamilyTreeLayouter2.getNodeSpacingOf(layouter)
                    + (rn.getHeight() + FamilyTreeLayouter2.getNodeSpacingOf(layouter))
                    * (dist - 1);
            rn.setLocation(rn.getX(), newYPos);

            // lowest extent of the placed family nodes
            bottom = Math.max(bottom, newYPos + rn.getHeight());
		}

		// draw the edges
		for (int i = 0; i < topNodes.size(); i++) {

            final Node cur = (Node) topNodes.get(i);
            final int idx = sortedNodes.indexOf(cur);
            int unamount = 0;
            final EdgeList ue = new EdgeList();
            for (EdgeCursor ec = cur.edges(); ec.hasCurrent(); ec
                    .next()) {
                final Edge e = ec.edge();

                if (flags[sortedNodes.indexOf(e.target())] > 0) {

					// found an edge to a family node below the row
					ue.add(e);

					unamount++;
				}
            }
			if (unamount > 0) {

				// there are edges from this node to family nodes below the row

				// distance between the egdes
                final double distance = context.getNodeRect(cur).getWidth()
						/ (unamount + 1);

				// relative positions of the targets in the row
				final int[] indemap = new int[ue.size()];

				// start positions of the edges starting here
				final double[] positions2 = new double[ue.size()];

				// sort the to-positions of the edges
                for (int j = 0; j < ue.size(); j++) {

					indemap[j] = sortedNodes.indexOf(
									((Edge) ue.get(j)).target())
									- idx;
					// Subtracting twice the list size makes every rightward key smaller than every
					// leftward key. For example, with size 10, targets at +1 and +3 become -19 and
					// -17, while -1 stays -1.
					if (indemap[j] > 0) {

						// this target element is rightwards
						indemap[j] -= sortedNodes.size() * 2;
					}

					positions2[j] = distance;

                    for (int k = 0; k < j; k++) {
						// Whichever of the two edges has the smaller key moves one slot right.
						// Slots therefore fill from left to right in descending key order.
						if (indemap[j] > indemap[k]) {

							// increment the edge one place to the right
							positions2[k] += distance;
						} else {
							positions2[j] += distance;
						}
					}
				}
				// draw the edges
                for (int j = 0; j < ue.size(); j++) {
                    final Edge e = (Edge) ue.get(j);

                    final EdgePath ep = context.getEdgePath(e);
                    //clear the path and assign the center of the target as end point
                    ep.clearPoints();
                    ep.setTargetPoint(new Point(0.0, 0.0));
					// the x-position of the edge in relation to the node's
					// left side
					final double dx = positions2[j];
					final NodeLayout rn2 = context.getNodeRect(e.target());
					// bend at the vertical center of the target node
					final double bottomEdge = rn2.getY()
							+ rn2.getHeight() / 2.0;

					// fix the port on the source node
					final NodeLayout rn3 = context.getNodeRect(cur);

					// The source point is relative to the node center. The bend uses absolute x,
					// and its y is the target's vertical center, so the last segment runs
					// horizontally into the target.
					ep.setSourcePoint(new Point(dx - rn3.getWidth() / 2.0, 0.0));

					ep.addPoint(rn3.getX() + dx, bottomEdge);
				}
			}
		}

		final NodeBox2 topNodeBox = (NodeBox2) FamilyTreeLayouter2.getNodeBounds(layouter)
                .get(topNodes.get(0));

        double boxTop = topNodeBox.top;
        double boxBottom = topNodeBox.bottom;

		if (topNodeBox != null
                && FamilyTreeLayouter2.getAlignmentOf(layouter)
                == 0) {

			// For centered rows the top value becomes the depth of the families below the row,
			// bottom - top. For south alignment, the bottom value becomes top - bottom.
			boxTop = bottom - top;
        } else if (topNodeBox != null
                && FamilyTreeLayouter2.getAlignmentOf(layouter)
                == 1) {

			boxBottom = top - bottom;
        }
		FamilyTreeLayouter2.getNodeBounds(layouter).set(
                topNodes.get(0), new NodeBox2(boxTop, topNodeBox.left, boxBottom, topNodeBox.right));
	}

    /**
     * Inserts the families of the current node and their other parents into
     * the sorted list and continues recursively with those parents.
     * @param persons        persons not yet placed
     * @param families       family nodes not yet placed
     * @param sortedNodes    the nodes from left to right
     * @param currentNode    the person to continue with
     */
	private void layoutSubtree(final NodeList persons,
          final NodeList families, final NodeList sortedNodes,
          final Node currentNode) {
		long key = decodeKey ^ 0x456bb3f00bc5L;

		// families of the current node that are not placed yet
		final NodeList nl2 = new NodeList();

		// sort the children
		for (NodeCursor nc = currentNode.successors(); nc
				.hasCurrent(); nc.next()) {

			final Node n = nc.node();

			// remove succeeds only for families not yet placed, so each family is inserted once.
			if (families.remove(n)) {

                final int currentDepth = countSubtreeNodes(n,
						currentNode, new NodeList(currentNode));

				// set its size w.r.t. the current node
                depthMap.setInt(n, currentDepth);

                nl2.add(n);
			}
        }
		nl2.sort(childComparator);

        // When there is a single family and the current node is rightmost, the family goes to its
        // right and not its left.
        final boolean lastchild = nl2.size() == 1
				// and the current node is the last one in the list
				&& sortedNodes.indexOf(currentNode) == sortedNodes
						.size() - 1;

		final DataMap gendermap = currentNode.getGraph()
                .getDataMap("y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE");

		// Modes 2 and 4 put every family at one end of the whole list, chosen by mode and by
		// whether the current node is "MALE". Repeated inserts at 0 reverse the order of those
		// families.
		if (FamilyTreeLayouter2.getFamilyModeOf(layouter) == 2
                || FamilyTreeLayouter2.getFamilyModeOf(layouter) == 4) {

			for (int i = 0; i < nl2.size(); i++) {
				if ((FamilyTreeLayouter2.getFamilyModeOf(layouter) == 4)
						== "MALE".equals(gendermap
								.get(currentNode))) {

					sortedNodes.add(nl2.get(i));
				} else {

					sortedNodes.add(0, nl2.get(i));
				}
			}
		} else if (FamilyTreeLayouter2.getFamilyModeOf(layouter) != 0
				&& sortedNodes.size() == 1 && nl2.size() == 1) {

			// In mode 3 a "MALE" node gets the family on its right. In the other modes a "MALE"
			// node gets it on its left.
			if ((FamilyTreeLayouter2.getFamilyModeOf(layouter) == 3)
                        == "MALE".equals(gendermap
                        .get(currentNode))) {
				sortedNodes.add(nl2.get(0));
			} else {

				// add it to the left of the parent
				sortedNodes.add(0, nl2.get(0));
			}
		} else {

			// insert the families alternately left and right of the current node
			final int lp1 = sortedNodes.indexOf(currentNode);
			int rp1 = sortedNodes.indexOf(currentNode) + 1;

            for (int i = 0; i < nl2.size(); i++) {
				if (i % 2 == 0 && !lastchild) {
					sortedNodes.add(lp1, nl2.get(i));
				} else {
					sortedNodes.add(rp1, nl2.get(i));
                }
				// Each insert, left or right, shifts the right insertion point by one. For
				// example, [P] with families A, B, C becomes [A,P], then [A,P,B], then [C,A,P,B].
				rp1++;
			}
		}

		// other parents of the families that are placed here
		final NodeList added = new NodeList();

		for (int j = 0; j < nl2.size(); j++) {

			boolean hasOther = false;
			final Node n = (Node) nl2.get(j);
			Node partner = null;

			for (final NodeCursor nc = n.predecessors(); nc.hasCurrent(); nc.next()) {
				partner = nc.node();

				if (partner != currentNode) {
					hasOther = true;
					break;
				}
            }
			// Without another parent, partner is currentNode or null. currentNode was already
			// taken out of persons, so this removal fails.
			if (persons.remove(partner)) {
				added.add(partner);
				final int indexOf = sortedNodes.indexOf(n);
				// The partner goes on the far side of the family, so the family sits between its
				// two parents.
				if (sortedNodes.indexOf(currentNode) > indexOf) {
					sortedNodes.add(sortedNodes.indexOf(n), partner);
				} else {
					sortedNodes.add(sortedNodes.indexOf(n) + 1, partner);
				}
			} else if (hasOther) {

				// move the family to the right-most of its parents
				int pos = 0;
				// The family is removed first so the indices ignore it. add(pos, n) then places it
				// directly left of its rightmost parent.
				sortedNodes.remove(n);
				for (final NodeCursor nc = n.predecessors(); nc.hasCurrent(); nc.next()) {
					pos = Math.max(sortedNodes.indexOf(nc.node()), pos);
				}
				sortedNodes.add(pos, n);
			}
        }

        // recursion to layout the next level.

		for (int i = 0; i < added.size(); i++) {
			layoutSubtree(persons, families, sortedNodes, (Node) added
					.get(i));
		}
	}

	/**
	 * Counts the nodes in a subtree. This is implemented by a depth-first
	 * search that does not go back to the given start node.
	 * @param currentNode to start from
	 * @param blockStartNode for the search
     * @param closeSet already visited nodes
	 */
	private int countSubtreeNodes(final Node currentNode,
			final Node blockStartNode, final NodeList closeSet) {

        // Counts currentNode plus every family reached through a parent other than blockStartNode.
        // closeSet makes sure each parent is expanded only once.
        int r = 1;
		for (final NodeCursor toUnvisitedNodes = currentNode.predecessors();
			 toUnvisitedNodes.hasCurrent(); toUnvisitedNodes.next()) {

			final Node u = toUnvisitedNodes.node();

			if (u == blockStartNode) {

				continue;
			}
			if (closeSet.indexOf(u) != -1) {

				continue;
			}
			closeSet.add(u);

			for (final NodeCursor nc = u.successors(); nc.hasCurrent(); nc.next()) {
				final Node v = nc.node();

				if (v == currentNode) {
					continue;
				}
				r += countSubtreeNodes(v, u, closeSet);
			}
		}
		return r;
	}

	FamilyTreeStage(final FamilyTreeLayouter2 layouter, final AccessMarker marker) {
		this(layouter);
	}
}
