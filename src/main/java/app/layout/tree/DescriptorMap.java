package app.layout.tree;

import app.util.DoubleProvider;

/**
 * A simple {@link DoubleProvider} delegate that always returns
 * the same descriptor
 */
class DescriptorMap extends DoubleProvider {
  private final Descriptor descriptor;
  private final DescriptorSource owner;

  DescriptorMap(DescriptorSource owner, Descriptor descriptor) {
    this.owner = owner;
    this.descriptor = descriptor;
  }

  /**
   * The key is ignored; every lookup yields the single descriptor passed to the constructor.
   */
  public Object get(Object node) {
    return descriptor;
  }
}
