/*
 * Mutable pair linking a character index to an offset, searched by TextAnimUtils.
 */
package app.text.effect;

public class CharPosition {
    public int charIndex;
    public int offset;
}
