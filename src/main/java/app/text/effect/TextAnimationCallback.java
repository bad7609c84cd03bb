/*
 * Empty interface with no methods, used only as a listener type.
 */
package app.text.effect;

public interface TextAnimationCallback {
}
