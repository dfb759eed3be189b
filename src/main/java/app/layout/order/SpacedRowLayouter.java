/*
 * Lays out a node's children in one horizontal row, packing each child's subtree after the ones
 * placed before it with spacing between them. It then centres the parent on the middle child, or
 * on the midpoint of the two middle children. A node without out-edges yields just its own proxy.
 * Otherwise the parent proxy is returned with the chain of child proxies appended to it.
 */
package app.layout.order;

import app.layout.tree.AbstractNodePlacer;
import app.layout.tree.NodeProxy;
import app.layout.tree.Transform;
import app.geom.Envelope;
import app.graph.Edge;
import app.graph.Node;

public class SpacedRowLayouter extends AbstractNodePlacer
{
  private final double spacing;

  public SpacedRowLayouter(final double spacing)
  {
    super(Transform.DEFAULT);
    this.spacing = spacing;
  }

  protected byte childConnector(final Node node)
  {
    return -2;
  }

  protected NodeProxy createSubtree(final Node node, final byte trapezoidSide)
  {
    if (node.outDegree() == 0) return createLayoutNode(node);

    NodeProxy ret = null;

    final NodeProxy lnRet = createLayoutNode(node);
    final double superCenterX = lnRet.getCenterX();

    double rightBound = Double.MAX_VALUE;
    int nodeCount = 0;
    double leftX = -Double.MAX_VALUE;
    Envelope rightEnvelope = null;
    double xCenter = 0.0d;
    final Edge siblings = node.firstOutEdge();
    for (Edge sibling = siblings; sibling != null; sibling = sibling.nextOutEdge())
    {
      final NodeProxy ln = getLayoutNode(sibling.target());

      ln.setConnector(ln.getX(), ln.getY(), ln.getX(), 0.0d);

      if (rightEnvelope == null)
      {
        rightEnvelope = ln.getBorderLine(1);
      }
      else
      {
        ln.moveBy(-rightEnvelope.distanceTo(ln.getBorderLine(3)) + spacing, 0.0d);
        rightEnvelope.merge(ln.getBorderLine(1));
      }

      rightBound = Math.min(rightBound, ln.getX());
      leftX = Math.max(leftX, ln.getX());

      //Append the node to the chain of child nodes
      if (ret == null) ret = ln;
      else ret.append(ln);

      //save the x-coord of the middle node
      final boolean isEven = node.outDegree()%2 == 0;
      // Example: 5 children give middleIndex 2, so the third child's x is taken. 4 children give
      // middleIndex 1, so xCenter averages the x of the second and third children.
      final int middleIndex = node.outDegree()%2 == 1 ? (node.outDegree()-1)/2 : node.outDegree()/2 - 1;
      if (isEven)
      {
        if (nodeCount == middleIndex)
        {
          xCenter = ln.getX();
        }
        if (nodeCount == middleIndex + 1)
        {
          xCenter = (xCenter + ln.getX()) * 0.5d;
        }
      }
      else
      {
        if (nodeCount == middleIndex)
        {
          xCenter = ln.getX();
        }
      }

      nodeCount++;
    }

    // Moves the parent by xCenter minus its center X. For example, a center of 10 and an xCenter
    // of 40 move it right by 30.
    lnRet.moveBy(xCenter - superCenterX, 0.0d);
    lnRet.append(ret);

    return lnRet;

  }

}
