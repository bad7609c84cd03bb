/*
 * Immutable holder wrapping one constant of the nested three-value Tab enum.
 */
package app.model2;

public class DetailTabs {

    public final Tab tab;

    public DetailTabs(Tab tab) {
        this.tab = tab;
    }

    public enum Tab {
        COMMENTS,
        EPISODE,
        BASIC_INFO
    }
}
