/*
 * Realizer that adds a kind, a per-edge data list and cached port points to the base defaults. The
 * ChangeList is created lazily by getEdgeDataFor, so getEdgeData and getSize report null and 0
 * before that, and setEdgeData needs it to exist already. computePoint fills a four-slot cache
 * from a node rectangle, and getPoint only reads that cache.
 */
package app.layout.core;

import app.geom.Envelope;
import app.layout.NodeLayout;
import app.layout.order2.LayoutContext2;
import app.layout.order2.PortAssigner;
import app.layout.order.model.Side;
import app.graph.ChangeList;
import app.graph.Edge;
import app.graph.ListCell;

class GenericNodeRealizer extends AbstractNodeRealizer implements NodeRealizer {

    final LayoutContext2 kind;
    
    ChangeList dataList;
    
    Envelope[] portPoints; 

    
    GenericNodeRealizer(final PortAssigner owner, final Side style, final LayoutContext2 kind) {
        super(owner, style);
        // A null kind falls back to DEFAULT, so getKind never returns null.
        this.kind = kind != null ? kind : LayoutContext2.DEFAULT;
    }

    public LayoutContext2 getKind() {
        return this.kind;
    }
    
    /**
     * Reports LEFT regardless of the style field.
     */
    public byte getSide() {
        return PortPosition.LEFT;
    }

    public ListCell getEdgeData() {
        return dataList != null ? dataList.firstCell() : null;
    }

    public ListCell getEdgeDataFor(final Edge edge) {
        if(dataList == null) {
            dataList = new ChangeList();
        }
        return dataList.cellOf(edge);
    }   
    
    public void setEdgeData(final ListCell cell) {
        dataList.append(cell.getInfo());
    }

   
    public int getSize() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * portId must be 0 to 3 or the array access throws. Each slot is computed once: for port 1 and
     * a 40 by 20 rect it stores Envelope(0, 20, 40), and later calls return that same value even
     * for a different rect.
     */
    public Envelope computePoint(final int portId, final NodeLayout rect) {
        if(this.portPoints == null) {
            this.portPoints = new Envelope[4];
        }
        
        
        if(this.portPoints[portId] == null) {                
            switch(portId) {
            case 0:
                this.portPoints[portId] = new Envelope(0, rect.getWidth(), 0);
                break;
            case 1:
                this.portPoints[portId] = new Envelope(0, rect.getHeight(), rect.getWidth());
                break;
            case 2:
                this.portPoints[portId] = new Envelope(0, rect.getWidth(), rect.getHeight() );
                break;
            case 3:
                this.portPoints[portId] = new Envelope(0, rect.getHeight(), 0);
                break;
            }
        }
        
        return this.portPoints[portId];
    }
    
    public Envelope getPoint(final int portId) { 
        if(this.portPoints == null) {
            return null;
        }
        
        return this.portPoints[portId];
    }
}
