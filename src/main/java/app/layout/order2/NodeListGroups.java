/*
 * Holds four lists for left, right, top and bottom items, each an ArrayList created with initial
 * capacity 120.
 */
package app.layout.order2;

import java.util.ArrayList;
import java.util.List;

final class NodeListGroups {
   final List leftItems;
   final List rightItems;
   final List topItems;
   final List bottomItems;

   NodeListGroups() {
      this.leftItems = new ArrayList(120);
      this.rightItems = new ArrayList(120);
      this.topItems = new ArrayList(120);
      this.bottomItems = new ArrayList(120);
   }
}
