/*
 * Event listener that receives each LayoutEvent through its onEvent callback.
 */
package app.layout.selection;

import java.util.EventListener;

public interface LayoutListener extends EventListener {
	
	public void onEvent(LayoutEvent e);
	
}
