/*
 * Holds a double value together with an int index.
 */
package app.labeling;

class ValuePair {

    double value;
    int index;

    private ValuePair(double value, int index) {
        this.value = value;
        this.index = index;
    }
}
