/*
 * Immutable final wrapper around a single int, set only at construction.
 */
package app.model2;

public final class IntValue {
    public final int value;
    public IntValue(int value) {
        this.value = value;
    }
}
