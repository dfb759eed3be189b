/*
 * Hook that runs one step over a layout graph given two data maps.
 */
package app.layout;

import app.graph.DataMap;

public interface StepFunction
{
    void apply(LayoutGraph g, DataMap layout, DataMap nodeids);
}
