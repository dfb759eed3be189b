/*
 * Holds a version number starting at 0 and a hash map of entries, both accessible within the
 * package.
 */
package app.layout.order;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class SerializableCache implements Serializable {
   int version;
   Map entries;

   SerializableCache() {
      this.version = 0;
      this.entries = new HashMap();
   }
}
