package app.realizer;

/** Parameter type of the package-private constructor of RealizerConfigRegistry. */
class AccessMarker {}
