/*
 * Holds a single boolean fixed at construction and readable within its package.
 */
package app.model;

public class FlagHolder {

    /**
     * Package-private with no accessor, so only classes in this package can read or change it.
     */
    boolean enabled;

    public FlagHolder(boolean value) {
        this.enabled = value;
    }
}
