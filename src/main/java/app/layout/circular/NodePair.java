/*
 * An unordered pair of vertices, used as the key in the registry's pair map. Two pairs are equal
 * when their vertices have the same owners in either order, and the hash is the XOR of the two
 * vertex hashes, so swapping them keeps the hash.
 */
package app.layout.circular;

class NodePair {
    Vertex first;
    Vertex second;
    private final PairRegistry registry;

    public NodePair(PairRegistry registry, Vertex nodeOrEdge, Vertex edgeOrNode) {
        this.registry = registry;
        first = nodeOrEdge;
        second = edgeOrNode;
    }

    public boolean equals(Object o) {
        if (o instanceof NodePair) {
            NodePair other = (NodePair) o;
            return (Vertex.ownerOf(this.first) == Vertex.ownerOf(other.first) && Vertex.ownerOf(this.second) == Vertex.ownerOf(other.second)) || (Vertex.ownerOf(this.first) == Vertex.ownerOf(other.second) && Vertex.ownerOf(this.second) == Vertex.ownerOf(other.first));
        }
        return false;
    }

    public int hashCode() {
        return first.hashCode() ^ second.hashCode();
    }
}
