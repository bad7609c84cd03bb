/*
 * Immutable final wrapper holding one String name, stored as given.
 */
package app.model2;

public final class Tag {
    public final String name;

    public Tag(String name) {
        this.name = name;
    }
}
