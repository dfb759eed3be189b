package app.dataflow;

/**
 * Stand-in for the interface of the dataflow layout's edge builders; its implementer declares
 * everything it offers itself.
 */
interface TreeLayoutSupport {
}
