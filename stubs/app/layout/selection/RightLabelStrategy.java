/*
 * Stand-in for the right label strategy preset of LabelStrategy (package-private, nothing runs
 * it): it keeps the base behaviour, which registers the placer map and the handler only.
 */
package app.layout.selection;

/** Stand-in: the base strategy. */
class RightLabelStrategy extends LabelStrategy {
}
