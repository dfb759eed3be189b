package app.layout.order2;

// Stand-in for the distance interface that the package-private SequenceDistanceCalculator
// implements.

interface ConstraintCost {
}
