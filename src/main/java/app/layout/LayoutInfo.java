/*
 * Read-only view answering bounds, edge path, ports and bends for layout objects passed as untyped
 * keys, plus the viewport rectangle.
 */
package app.layout;

import java.awt.Rectangle;

public interface LayoutInfo {
    public NodeLayout getBounds(Object nodedp);
    
    public EdgePath getNodeInfo(Object edgedp);
    
    public BendPath[] getPorts(Object nodedp);

    public StageContext[] getBends(Object nodedp);
    
    public Rectangle getViewport();
}
