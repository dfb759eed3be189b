package app.layout.order2;

// Stand-in for the sequence entry sorted by the package-private order2 PositionComparator.

class SequenceEntry {
    final Key key = new Key();

    Key getKey() {
        return key;
    }

    static class Key {
        int position;
    }
}
