package a.e.router;

/** Defines a test for equality. */
abstract class EqualityTest {

  /** Tests whether the two objects are equal. */
  public abstract boolean isEqual(Object o1, Object o2);
}
