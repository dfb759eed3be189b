package a.e.router;

/**
 * Two cells are equal, if their coordinates are equal.
 * @see Cell#getCoordinate()
 */
class CoordinateEquality extends EqualityTest {

  public boolean isEqual(Object o1, Object o2) {
    Cell c1 = (Cell) o1;
    Cell c2 = (Cell) o2;
    // Only the coordinates are compared. All other state of the two cells is ignored.
    return c1.getCoordinate() == c2.getCoordinate();
  }

}
