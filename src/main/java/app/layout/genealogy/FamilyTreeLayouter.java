/*
 * Lays out a family tree in two passes around a delegate layout stage. Before the first pass,
 * groups whose members form a simple family are marked, and the target anchors of their persons'
 * incoming edges are cleared. After that pass, members whose left-right order disagrees with the
 * recorded edge port order are mirrored inside the group box. Those incoming edges are then pinned
 * to the top center of each person. A second delegate pass follows, with group insets supplied,
 * the Flags core switched to mode 0 and sorting enabled on the shared FamilyTreeStage. Both
 * settings are restored afterwards.
 */
package app.layout.genealogy;

import app.geom.NodeBox;
import app.geom.Point;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.layout.AbstractLayoutStage;
import app.layout.DelegatingLayouter;
import app.layout.EdgeSide;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.ConnectivityHelper;
import app.layout.grouping.GroupingKeys;
import app.layout.order.Flags;
import app.util.MapFactory;

class FamilyTreeLayouter extends AbstractLayoutStage {
   /**
    * Shared stage whose sorting is switched on only for the second delegate pass.
    */
   private FamilyTreeStage context;
   /**
    * Recorder holding the absolute target points of edges from a delegate pass; its own delegate
    * is where the Flags core is found.
    */
   private NodeLayoutRecorder edgeLayouter;
   /**
    * Supplies the root nodes, the target-anchor map, the node bounds used as group insets, and the
    * check for core layout support.
    */
   private final FamilyTreeLayouter2 layouter;
   private static final long KEY = com.jetbrains.python.psi.KeySource.create(8017479393041258490L, 8462798738921978529L, null)
           .derive(261506203284760L);


   FamilyTreeLayouter(FamilyTreeLayouter2 layouter, LayoutStage core, FamilyTreeStage context, NodeLayoutRecorder edgeLayouter) {
      super(core);
      this.layouter = layouter;
      this.context = context;
      this.edgeLayouter = edgeLayouter;
   }

   /**
    * Support is decided entirely by the delegate.
    */
   public boolean canLayout(LayoutGraph graph) {
      return this.getDelegate().canLayout(graph);
   }

   // A family is simple when at most one family node has children and the persons have two incoming edges in total.
   private boolean isSimpleFamily(NodeList members, DataMap familyTypes) {
      long seed = KEY ^ 0x5e8872298d5eL;
      boolean flag = FamilyTreeLayouter2.stateFlag;
      boolean simple = false;
      // Sum of in-degrees over non-family members only; family nodes contribute to
      // familiesWithChildren instead.
      int inDegreeSum = 0;
      // Counts family nodes with at least one outgoing edge, e.g. one family with children and one
      // without gives 1.
      int familiesWithChildren = 0;
      NodeCursor cursor = members.nodes();

      int count;
      while(true) {
         if (cursor.ok()) {
            Node node = cursor.node();
            // 1 marks a family node and 0 a person, as read from the family-type data provider.
            count = "FAMILY".equals(familyTypes.get(node)) ? 1 : 0;
            if (flag) {
               break;
            }

            if (count != 0) {
               if (node.outDegree() > 0) {
                  ++familiesWithChildren;
                  if (flag) {
                     inDegreeSum += node.inDegree();
                  }
               }
            } else {
               inDegreeSum += node.inDegree();
            }

            cursor.next();
            if (!flag) {
               continue;
            }
         }

         // After the member scan, count holds the number of families with children. An empty
         // member list leaves both counts at 0, so it is not simple, because the in-degree sum
         // must be exactly 2.
         count = familiesWithChildren;
         break;
      }

      // Example: two persons with one incoming edge each plus one family node with children gives
      // inDegreeSum 2 and count 1, so simple. A third person with an incoming edge raises the sum
      // to 3 and the group is rejected.
      if (count <= 1 && inDegreeSum == 2) {
         simple = true;
      }

      return simple;
   }

   /**
    * Records in simpleFamilies which root groups pass isSimpleFamily. It must run before the first
    * delegate pass so the cleared anchors are in effect for that pass.
    */
   private void markFamilies(ConnectivityHelper helper, LayoutGraph graph, NodeIntMap simpleFamilies) {
      long seed = KEY ^ 0x354c852692d4L;
      boolean flag = FamilyTreeLayouter2.stateFlag;
      // Node-to-type data provider; a member counts as a family node when its value equals
      // "FAMILY", otherwise it is treated as a person.
      DataMap familyTypes = graph.getDataProvider("y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE");
      // Each root node is a group, and helper.getChildren yields its members.
      NodeCursor rootCursor = FamilyTreeLayouter2.getRootNodes(this.layouter).nodes();

      while(true) {
         boolean condition = rootCursor.ok();
         outer:
         while(true) {
            if (condition) {
               Node root = rootCursor.node();
               NodeList members = helper.getChildren(root);
               // Only simple groups are marked; unmarked roots keep their anchors and are skipped
               // by alignSiblings and routeFamilyEdges.
               if (this.isSimpleFamily(members, familyTypes)) {
                  simpleFamilies.setBool(root, true);
                  NodeCursor memberCursor = members.nodes();

                  inner:
                  do {
                     if (!memberCursor.ok()) {
                        break;
                     }

                     Node member = memberCursor.node();
                     condition = "FAMILY".equals(familyTypes.get(member));
                     if (flag) {
                        continue outer;
                     }

                     if (!condition) {
                        EdgeCursor edgeCursor = member.inEdges();

                        do {
                           if (!edgeCursor.ok()) {
                              break;
                           }

                           Edge edge = edgeCursor.edge();
                           // Clearing the target anchor leaves the first delegate pass free to
                           // choose where these edges enter the person.
                           FamilyTreeLayouter2.getTargetAnchors(this.layouter).set(edge, null);
                           edgeCursor.next();
                           if (flag) {
                              continue inner;
                           }
                        } while(!flag);
                     }

                     memberCursor.next();
                  } while(!flag);
               }

               rootCursor.next();
               if (!flag) {
                  break;
               }
            }

            return;
         }
      }
   }

   /**
    * For each marked group, compares the horizontal order of two persons with the order of the
    * recorded target points of their first incoming edges. It expects the recorder to hold points
    * for those edges from the first delegate pass.
    */
   private void alignSiblings(LayoutGraph graph, ConnectivityHelper helper, DataMap simpleFamilies, NodeLayoutRecorder recorder) {
      long seed = KEY ^ 0x20d338b84665L;
      boolean flag = FamilyTreeLayouter2.stateFlag;
      DataMap familyTypes = graph.getDataProvider("y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE");
      NodeCursor rootCursor = FamilyTreeLayouter2.getRootNodes(this.layouter).nodes();

      while(true) {
         boolean condition = rootCursor.ok();
         outer:
         while(true) {
            if (condition) {
               Node root = rootCursor.node();
               block:
               {
                  // Groups not marked by markFamilies are left as laid out.
                  if (simpleFamilies.getBool(root)) {
                     NodeList members = helper.getChildren(root);
                     Node first = null;
                     Node second = null;
                     NodeCursor memberCursor = members.nodes();

                     while(memberCursor.ok()) {
                        Node member = memberCursor.node();
                        condition = "FAMILY".equals(familyTypes.get(member));
                        if (flag) {
                           continue outer;
                        }

                        // Only persons with an incoming edge are considered. first keeps the
                        // earliest such member and second is overwritten by each later one, so it
                        // ends as the last.
                        if (!condition && member.inDegree() > 0) {
                           if (first == null) {
                              first = member;
                              if (flag) {
                                 second = member;
                              }
                           } else {
                              second = member;
                           }
                        }

                        memberCursor.next();
                        if (flag) {
                           break;
                        }
                     }

                     // With fewer than two qualifying persons there is no order to compare.
                     if (first != null && second != null) {
                        double firstX = graph.getCenterX(first);
                        double secondX = graph.getCenterX(second);
                        // Recorded absolute target points; equal x values on either side count as
                        // agreement, so nothing is mirrored.
                        double firstPortX = recorder.getLayout(first.firstInEdge()).x;
                        double secondPortX = recorder.getLayout(second.firstInEdge()).x;
                        // The recorded edge order disagrees with the node order: mirror the members inside the box.
                        boolean swapped = false;
                        if (firstX > secondX && firstPortX < secondPortX || firstX < secondX && firstPortX > secondPortX) {
                           swapped = true;
                        }

                        if (swapped) {
                           NodeBox box = graph.getBox(root);
                           NodeCursor cursor = members.nodes();

                           do {
                              if (!cursor.ok()) {
                                 break;
                              }

                              Node node = cursor.node();
                              double centerX = graph.getCenterX(node);
                              double centerY = graph.getCenterY(node);
                              // Reflects each member about the box's vertical center line, keeping
                              // y: box x 100, width 200 and center 130 give 100 + 200 - 30 = 270.
                              graph.setCenter(node, box.getX() + box.getWidth() - (centerX - box.getX()), centerY);
                              cursor.next();
                              if (flag) {
                                 break block;
                              }
                           } while(!flag);
                        }
                     }
                  }

                  rootCursor.next();
               }

               if (!flag) {
                  break;
               }
            }

            return;
         }
      }
   }

   /**
    * Runs after alignSiblings, so the top-center ports are set on the final positions before the
    * second delegate pass.
    */
   private void routeFamilyEdges(LayoutGraph graph, ConnectivityHelper helper, DataMap simpleFamilies) {
      long seed = KEY ^ 0x46447993ebd3L;
      boolean flag = FamilyTreeLayouter2.stateFlag;
      DataMap familyTypes = graph.getDataProvider("y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE");
      NodeCursor rootCursor = FamilyTreeLayouter2.getRootNodes(this.layouter).nodes();

      while(true) {
         boolean condition = rootCursor.ok();
         outer:
         while(true) {
            if (condition) {
               Node root = rootCursor.node();
               if (simpleFamilies.getBool(root)) {
                  NodeCursor memberCursor = helper.getChildren(root).nodes();

                  inner:
                  do {
                     if (!memberCursor.ok()) {
                        break;
                     }

                     Node member = memberCursor.node();
                     condition = "FAMILY".equals(familyTypes.get(member));
                     if (flag) {
                        continue outer;
                     }

                     if (!condition) {
                        // Attach the incoming edges of each person to the top of the node.
                        EdgeCursor edgeCursor = member.inEdges();

                        do {
                           if (!edgeCursor.ok()) {
                              break;
                           }

                           Edge edge = edgeCursor.edge();
                           // Relative to the node center, so -height/2 is the top border: a
                           // 40-high person gets the port at (0, -20).
                           graph.setTargetPointRel(edge, new Point(0.0D, -graph.getLayout((Object)member).getHeight() / 2.0D));
                           // Fixes the edge to that side for the second pass, replacing the null
                           // anchor set by markFamilies.
                           FamilyTreeLayouter2.getTargetAnchors(this.layouter).set(edge, EdgeSide.create((byte)1, true));
                           edgeCursor.next();
                           if (flag) {
                              continue inner;
                           }
                        } while(!flag);
                     }

                     memberCursor.next();
                  } while(!flag);
               }

               rootCursor.next();
               if (!flag) {
                  break;
               }
            }

            return;
         }
      }
   }

   /**
    * Without core layout support, the graph gets a single delegate pass and none of the family
    * handling.
    */
   public void doLayout(LayoutGraph graph) {
      if (!FamilyTreeLayouter2.isCoreLayoutSupported(this.layouter)) {
         this.getDelegate().doLayout(graph);
         if (!FamilyTreeLayouter2.stateFlag) {
            return;
         }
      }

      ConnectivityHelper helper = new ConnectivityHelper(graph);
      NodeIntMap simpleFamilies = MapFactory.createNodeMap();
      // Marking must precede the first pass because it clears the anchors that pass reads.
      this.markFamilies(helper, graph, simpleFamilies);
      // First pass: its recorded edge ports feed alignSiblings.
      this.getDelegate().doLayout(graph);
      // Step order matters: alignment moves nodes, then routing pins ports to the moved nodes.
      this.alignSiblings(graph, helper, simpleFamilies, this.edgeLayouter);
      this.routeFamilyEdges(graph, helper, simpleFamilies);
      // The node bounds act as group insets only during the second pass and are removed
      // afterwards.
      graph.addDataProvider(GroupingKeys.groupInsetsKey, FamilyTreeLayouter2.getNodeBounds(this.layouter));
      // The recorder's delegate is the Flags core or, as canUseCoreLayouter allows, a layouter
      // that wraps one.
      LayoutStage core = this.edgeLayouter.getDelegate();
      Flags flags = (Flags)(core instanceof DelegatingLayouter ? ((DelegatingLayouter)core).getDelegate() : core);
      // Mode 0 applies only for the second pass; mode 1 is set again right after it.
      flags.setMode((byte)0);
      // Sorting on the shared stage is enabled just for this pass and switched off again below.
      this.context.setSortEnabled(true);
      this.getDelegate().doLayout(graph);
      flags.setMode((byte)1);
      this.context.setSortEnabled(false);
      // Removes the provider under groupInsetsKey and releases the connectivity helper built at
      // the start of this method.
      graph.removeDataProvider(GroupingKeys.groupInsetsKey);
      helper.dispose();
   }
}
