package app.layout;

import lib.base.DataMap;
import lib.geom.Dimension;
import lib.util.DoubleProvider;

class ConvertingMap extends DoubleProvider {

    DataMap backing;
    private final GraphMapper graphMapper;

    ConvertingMap(GraphMapper mapper, DataMap backingMap) {
        super();
        graphMapper = mapper;
        backing = backingMap;
    }

    /**
     * Only Dimension values go through the mapper; anything else, including null, is returned
     * unchanged.
     */
    public Object get(Object obj) {
        Object value = backing.get(obj);
        if (value instanceof Dimension) {
            value = graphMapper.mapDimension((Dimension)value);
        }
        return value;
    }
}
