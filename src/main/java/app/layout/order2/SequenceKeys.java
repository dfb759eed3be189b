package app.layout.order2;

/**
 * Data provider keys; the string contents act as the lookup identity.
 */
class SequenceKeys {
   static final Object ID_2_NODE_KEY = "y.layout.hierarchic.incremental.GraphBasedSequenceConstraintKeys.ID_2_NODE_DPKEY";
   static final Object HEAD_TAIL_KEY = "y.layout.hierarchic.incremental.GraphBasedSequenceConstraintKeys.HEAD_TAIL_DPKEY";
}
