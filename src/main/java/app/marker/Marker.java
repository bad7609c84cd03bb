/*
 * Empty final class with no members, so it cannot be subclassed.
 */
package app.marker;

public final class Marker {
}
