package yext.layout.orthogonal;

/**
 * The configuration of an orthogonal layout that a layouter hands to its pipeline.
 */
public class LayoutConfig
{
}
