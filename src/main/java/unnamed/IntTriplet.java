/*
 * Immutable holder for three ints, taken from the constructor's third, fourth and fifth arguments.
 */
package unnamed;

public final class IntTriplet {
    public final int firstValue;
    public final int secondValue;
    public final int thirdValue;

    public IntTriplet(int unusedFirst, int unusedSecond, int first, int second, int third, h2b marker) {
        this.firstValue = first;
        this.secondValue = second;
        this.thirdValue = third;
    }
}
