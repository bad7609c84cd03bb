/*
 * Empty class with no fields; only its type distinguishes one instance from another.
 */
package app.model2;

public class CancelPlayingEvent {
}
