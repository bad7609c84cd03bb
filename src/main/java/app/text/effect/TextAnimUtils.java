/*
 * Static helpers for character-based text transitions: one blends an x position, two search
 * CharPosition lists.
 */
package app.text.effect;

import java.util.List;

public class TextAnimUtils {

    // Moves from the old x position toward the new one as progress goes from 0 to 1.
    public static float interpolate(int oldSize, int newSize, float progress, float baseX,
                                    float oldBaseX, List<Float> newCharWidths, List<Float> oldCharWidths) {
        // Sums the first newSize widths onto baseX and the first oldSize onto oldBaseX, then
        // blends linearly; with newX 30, oldX 10 and progress 0.25 the result is 15. Sizes larger
        // than the lists throw.
        float newX = baseX;
        float oldX = oldBaseX;

        for (int i = 0; i < newSize; i++) {
            newX += newCharWidths.get(i);
        }

        for (int j = 0; j < oldSize; j++) {
            oldX += oldCharWidths.get(j);
        }

        return oldX + (newX - oldX) * (progress);
    }

    /**
     * Compares i with each entry's offset field, not charIndex; an empty list gives false.
     */
    public static boolean hasCharIndex(int i, List<CharPosition> start) {
        for (CharPosition cs : start) {
            if (cs.offset == i)
                return true;
        }
        return false;
    }

    /**
     * Returns the offset of the first entry whose charIndex matches, or -1 when none does.
     */
    public static int getCharOffset(int charOffset, List<CharPosition> startCharOffsets) {
        for (CharPosition cp : startCharOffsets) {
            if (cp.charIndex == charOffset)
                return cp.offset;
        }
        return -1;
    }
}
