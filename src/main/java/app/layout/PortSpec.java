/*
 * Immutable triple of an int index, a double weight and a boolean read back through isFlag; all
 * three are fixed in the constructor and have no setters.
 */
package app.layout;

public class PortSpec
{
    private final int index;
    private final double weight;
    private final boolean available;

    public PortSpec(int index, double weight, boolean available)
    {
        this.index = index;
        this.weight = weight;
        this.available = available;
    }

    public int getIndex()
    {
        return index;
    }

    public double getWeight()
    {
        return weight;
    }

    public boolean isFlag()
    {
        return available;
    }

}
