// Stand-in: the owner type of the package-private DescriptorMap, which nothing creates.
package app.layout.tree;

/**
 * The owner of a descriptor map.
 */
interface DescriptorSource {
}
