// Stand-in: the per-node descriptor that the package-private DescriptorMap and EdgeBundler pass
// around; nothing reads a member of it.
package app.layout.tree;

/**
 * A per-node descriptor of the tree layouter.
 */
class Descriptor {
}
