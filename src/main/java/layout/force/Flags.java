package layout.force;

/**
 * Guard flags of the force-directed layout code.
 */
public final class Flags {
  /** Guard flag; it stays false. */
  public static boolean flag;
}
