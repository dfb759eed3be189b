package app.layout.order2;

// Stand-in for the clearance record sorted by the package-private Field- and ValueComparator.

class ClearanceInfo {
    double clearance;
    double value;
}
