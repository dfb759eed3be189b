// Stand-in: the marker type of a package-private constructor of LabelLayoutRegistry.
package app.layout;

/**
 * Marker type of a constructor; it has no instances.
 */
final class RegistryAccess {
}
