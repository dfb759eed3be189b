/*
 * Unchecked exception that carries only a message, for a graph whose structure a layout cannot
 * use.
 */
package app.graph;

/**
 * Thrown when a graph does not have the structure a layout needs.
 */
public class GraphStructureException extends RuntimeException {
  /** Creates the exception with the message. */
  public GraphStructureException(String message) {
    super(message);
  }
}
