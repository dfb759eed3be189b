/*
 * Stand-in for the data source type that AbstractLayoutData implements; nothing reads it.
 */
package layout.force;

/** A source of layout data. */
interface LayoutDataSource {
}
