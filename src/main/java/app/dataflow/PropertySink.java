/*
 * Extends DataMap with setters that store a value under a NodeComparator key, one per value type.
 */
package app.dataflow;

import app.graph.DataMap;

public interface PropertySink extends DataMap {
   void setObjectValue(NodeComparator comparator, Object value);

   void setBooleanValue(NodeComparator comparator, boolean value);

   void setDoubleValue(NodeComparator comparator, double value);

   void setIntValue(NodeComparator comparator, int value);
}
