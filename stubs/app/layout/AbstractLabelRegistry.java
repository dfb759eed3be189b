// Stand-in: the base class of the package-private LabelLayoutRegistry, which no public class
// reaches; the registry calls nothing of it.
package app.layout;

/**
 * Base of the label registries of a layout graph.
 */
abstract class AbstractLabelRegistry {
}
