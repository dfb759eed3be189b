package app.layout.order;

/**
 * Holds a mutable index together with its start value.
 */
class IndexSlot {
  final int startIndex;
  /**
   * Starts equal to startIndex; only currentIndex can change afterwards.
   */
  int currentIndex;

  IndexSlot(int index) {
    super();
    this.startIndex = index;
    currentIndex = index;
  }
}
