/*
 * Immutable final wrapper holding one int position, set only at construction.
 */
package app.model2;

public final class Position {
    public final int value;

    public Position(int value) {
        this.value = value;
    }
}
