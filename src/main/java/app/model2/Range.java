/*
 * Immutable pair of int start and end, stored as given without checking their order.
 */
package app.model2;

public class Range {

    public final int start;
    public final int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
