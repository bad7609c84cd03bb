/*
 * Immutable pairing of a PlayPagePartsBean with a flag marking whether that item is selected.
 */
package app.model2;

import com.prirorix.app.bean.PlayPagePartsBean;

public class PlayPageParts {
    public final PlayPagePartsBean bean;
    public final boolean selected;

    public PlayPageParts(PlayPagePartsBean bean, boolean selected) {
        this.bean = bean;
        this.selected = selected;
    }
}
