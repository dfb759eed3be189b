package app.realizer;

import java.beans.PropertyChangeEvent;

/**
 * The source is always the graph, so getGraph can cast it. The owner is stored separately because
 * PropertyChangeEvent holds only one source.
 */
public class GraphPropertyEvent extends PropertyChangeEvent {
	
	/**
	 * Constructs a new GraphPropertyEvent.
	 *
	 * @param graph the source instance
	 * @param owner the owner of the gproperty
	 * @param propertyName the name of the gproperty that has changed
	 * @param oldValue the old value of the gproperty
	 * @param newValue the new value of the gproperty
	 */
	public GraphPropertyEvent(DiagramGraph graph, Object owner, String propertyName, Object oldValue, Object newValue) {
		super(graph, propertyName, oldValue, newValue);
		this.owner = owner;
	}
	
	/**
	 * Returns the graph which has fired this event.
	 */
	public DiagramGraph getGraph() {
		return (DiagramGraph) getSource();
	}
	
	/**
	 * Returns the owner of the gproperty.
	 */
	public Object getOwner() {
		return this.owner;
	}

	/**
	 * Returns the name of the gproperty that has changed.
	 */
	public String getPropertyName() {
		return super.getPropertyName();
	}

	private Object owner;
}
