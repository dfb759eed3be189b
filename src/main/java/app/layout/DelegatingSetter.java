/*
 * Forwards typed writes to a wrapped DataAcceptor after translating each key through the inherited
 * mapKey, so callers write under their own keys while the target receives the mapped ones.
 */
package app.layout;

import app.graph.DataAcceptor;
import app.graph.DataMap;

class DelegatingSetter extends KeyMappingProvider implements DataAcceptor {
    private final ContextLayoutWrapper owner;
    DataAcceptor target;

    DelegatingSetter(final ContextLayoutWrapper wrapper, final DataMap delegate) {
        super(wrapper, delegate);
        owner = wrapper;
        // The delegate must also be a DataAcceptor, or this cast throws ClassCastException.
        this.target = (DataAcceptor)delegate;
    }
    
    public void set(Object key, Object value) {
      key = mapKey(key);
      // A key that maps to null drops the write without error; each overload keeps its primitive
      // type so the target's matching overload receives it.
      if(key != null) {
        target.set(key, value);
      }
    }
    
    public void set(Object key, int value) {
      key = mapKey(key);
      if(key != null) {
        target.set(key, value);
      }
    }
    
    public void set(Object key, double value) {
      key = mapKey(key);
      if(key != null) {
        target.set(key, value);
      }
    }
    
    public void set(Object key, boolean value) {
      key = mapKey(key);
      if(key != null) {
        target.set(key, value);
      }
    }

}
