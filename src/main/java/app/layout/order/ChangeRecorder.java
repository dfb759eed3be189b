package app.layout.order;

import app.graph.ChangeList;
import app.graph.EdgeLike;
import app.graph.ObjectMap;
import app.util.MapFactory;
import app.util.ValueWrapper;

/**
 * Observer that records change entries per object.
 */
class ChangeRecorder implements TrackedObserver {

  private EdgeLike registry;
  private ObjectMap pending;
  
  /**
   * Creates a recorder and registers its map with the given registry, if any.
   */
  public ChangeRecorder(EdgeLike registry) {
    this.registry = registry;
    this.pending = MapFactory.create();

    // The registry is optional. When it is given, the pending map is published under KEY until
    // release is called.
    if (registry != null) {
      registry.addDataProvider(TrackedObserver.KEY, ValueWrapper.wrap((Object) this.pending));
    }
  }
  
  /**
   * Returns the recorded pending changes.
   */
  public Object getPending() {
    return this.pending;
  }

  /**
   * Releases the registry binding.
   */
  public void release() {
    if (this.registry != null) {
      this.registry.removeDataProvider(TrackedObserver.KEY);
      this.registry = null;
    }

    // Any record call after this fails, because pending is null.
    this.pending = null;
  }

  /**
   * Records the addition of one item.
   */
  public void addOne(Object item, Object context) {
    // The event code gives the direction: 1 for an addition, -1 for a removal, 0 for a touch, and
    // 2 and -2 for the context itself.
    record(
      context, new TypedEntry((byte) 1, item, 1)
    );
  }
  
  /**
   * Records the addition of one item with explicit size.
   */
  public void addCount(Object item, Object context, int size) {
    record(
      context, new TypedEntry((byte) 1, item, size)
    );
  }

  /**
   * Records the addition of a positioned range.
   */
  public void addRange(Object item, Object context, int location, int count) {
    record(
      context, new TypedEntry((byte) 1, item, location, count)
    );
  }
  
  /**
   * Records the removal of one item.
   */
  public void removeOne(Object item, Object context) {
    record(
      context, new TypedEntry((byte) -1, item, 1)
    );
  }
  
  /**
   * Records the removal of one item with explicit size.
   */
  public void removeCount(Object item, Object context, int size) {
    record(
      context, new TypedEntry((byte) -1, item, size)
    );
  }

  /**
   * Records the removal of a positioned range.
   */
  public void removeRange(Object item, Object context, int location, int count) {
    record(
      context, new TypedEntry((byte) -1, item, location, count)
    );
  }
  
  /**
   * Records a touched item.
   */
  public void touchOne(Object item, Object context) {
    record(
      context, new TypedEntry((byte) 0, item, 0)
    );
  }

  /**
   * Records that the context itself was added.
   */
  public void markAdded(Object context) {
    record(
      context, new TypedEntry((byte) 2, null, 0)
    );
  }

  /**
   * Records that the context itself was removed.
   */
  public void markRemoved(Object context) {
    record(
      context, new TypedEntry((byte) -2, null, 0)
    );
  }
  
  /**
   * Removes all recorded changes for one context.
   */
  public void forget(Object context) {
    // The key is kept with a null value, so the next record for this context starts a fresh list.
    this.pending.put(context, null);
  }
  
  /**
   * Creates the list for a context on first use; events are appended in call order.
   */
  private void record(Object context, TypedEntry event) {
    ChangeList changes = (ChangeList) this.pending.get(context);
    
    if (changes == null) {
      changes = new ChangeList();
      this.pending.put(context, changes);
    }
    
    changes.add(event);
  }
  
}
