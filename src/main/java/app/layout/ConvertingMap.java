package app.layout;

import app.graph.DataMap;
import app.geom.Size;
import app.util.DoubleProvider;

class ConvertingMap extends DoubleProvider {

    DataMap backing;
    private final GraphMapper graphMapper;

    ConvertingMap(GraphMapper mapper, DataMap backingMap) {
        super();
        graphMapper = mapper;
        backing = backingMap;
    }

    /**
     * Only Size values go through the mapper; anything else, including null, is returned
     * unchanged.
     */
    public Object get(Object obj) {
        Object value = backing.get(obj);
        if (value instanceof Size) {
            value = graphMapper.mapDimension((Size)value);
        }
        return value;
    }
}
