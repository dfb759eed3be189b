package yext.layout.orthogonal;

/**
 * Keys of the data providers of the orthogonal layouts.
 */
public interface OrthogonalLayoutKeys
{
    /** Key of the edge data that marks the edges whose direction is inverted. */
    Object externalName = "yext.layout.orthogonal.OrthogonalLayoutKeys.externalName";
}
