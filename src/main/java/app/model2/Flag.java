/*
 * Mutable wrapper around one boolean; holders may change value after construction.
 */
package app.model2;

public class Flag {
    public boolean value;

    public Flag(boolean value) {
        this.value = value;
    }
}
