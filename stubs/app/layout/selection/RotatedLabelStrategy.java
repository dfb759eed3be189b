/*
 * Stand-in for the rotated label strategy preset of LabelStrategy (package-private, nothing runs
 * it): it keeps the base behaviour, which registers the placer map and the handler only.
 */
package app.layout.selection;

/** Stand-in: the base strategy. */
class RotatedLabelStrategy extends LabelStrategy {
}
