/*
 * Stand-in for the configuration of the viewer's generic node realizer: one implementation per
 * feature.
 */
package app.realizer;

import app.realizer.hierarchy.GroupFeature;

/**
 * A named set of features for generic node realizers.
 */
class RealizerConfiguration {
    Painter painter;
    ContainsTest containsTest;
    IntersectionTest intersectionTest;
    CellInfo cellInfo;
    HotSpotPainter hotSpotPainter;
    HotSpotHitTest hotSpotHitTest;
    UnionRectCalculator unionRectCalculator;
    SizeConstraintProvider sizeConstraintProvider;
    UserDataHandler userDataHandler;
    LabelBoundsHandler labelBoundsHandler;
    MouseInputEditorProvider mouseInputEditorProvider;
    GroupFeature groupFeature;
    PortCandidateHandler portCandidateHandler;
    BoundsHandler boundsHandler;
    LayerHandler layerHandler;
    ButtonHandler buttonHandler;
    EditFeature editFeature;

    RealizerConfiguration(String name) {
    }
}
