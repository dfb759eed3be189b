/*
 * Stand-in for the viewer's value comparison.
 */
package app.ui.editor;

/**
 * Compares values.
 */
final class ValueUtil {
    /** Returns whether the values differ; two nulls are equal. */
    static boolean differs(Object a, Object b) {
        return a == null ? b != null : !a.equals(b);
    }
}
