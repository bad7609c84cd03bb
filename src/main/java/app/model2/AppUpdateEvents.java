/*
 * Groups three small event types with two static fields, which two of them write when constructed.
 * Label only carries its text. reset puts the fields back to 0 and false, the state that a later
 * Finish or IndexHolder starts from.
 */
package app.model2;

public class AppUpdateEvents {

    /**
     * Shared static state: every IndexHolder constructed overwrites index, and only a Finish
     * sets enabled to true.
     */
    public static int index = 0;
    public static boolean enabled;

    public static class Finish {
        public Finish() {
            enabled = true;
        }
    }

    public static class IndexHolder {
        public final int value;

        public IndexHolder(int value) {
            index = this.value = value;
        }
    }

    public static class Label {

        public final String text;

        public Label(String text) {
            this.text = text;
        }
    }

    public static void reset() {
        index = 0;
        enabled = false;
    }
}
