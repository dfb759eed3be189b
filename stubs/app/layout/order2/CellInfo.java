package app.layout.order2;

// Stand-in for the weighted cell record sorted by the package-private DescendingWeightComparator.

class CellInfo {
    double weight;

    double getWeight() {
        return weight;
    }
}
