/*
 * Declares access to first and last elements and two boolean flags selected by the kind constants
 * 1 and 2.
 */
package app.layout.order;

public interface LayerInfo {
   byte KIND_PRIMARY = 1;
   byte KIND_SECONDARY = 2;

   Object getFirst();

   void setFirst(Object value);

   Object getLast();

   void setFlag(byte kind, boolean value);

   boolean getFlag(byte kind);
}
