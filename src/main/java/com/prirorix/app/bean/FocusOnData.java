/*
 * Extends a saved entry with follow-up state: a current message, a fetch time in milliseconds and
 * a cached play data bean. Equality is inherited, so it still keys only on targetUrl and
 * sourceNetName.
 */
package com.prirorix.app.bean;

import androidx.annotation.Keep;

@Keep
public class FocusOnData extends CollectionData {
    private static final long serialVersionUID = 1979176911191253897L;
    private String currentMsg;
    private long getDataTimeInMillis;
    /**
     * transient, so Java serialization and Gson's toString both drop it; it is null after
     * deserialization until updatePlayVideoDataBean sets it.
     */
    private transient PlayVideoDataBean playVideoDataBean;

    public FocusOnData(String currentMsg, CollectionData collectionData) {
        this.currentMsg = currentMsg;
        // Copies all seven inherited fields through the setters; the description passes
        // setDescription again, which leaves an already shortened text unchanged.
        setCollectionTime(collectionData.getCollectionTime());
        setImageUrl(collectionData.getImageUrl());
        setDescription(collectionData.getDescription());
        setTargetUrl(collectionData.getTargetUrl());
        setName(collectionData.getName());
        setSourceNetName(collectionData.getSourceNetName());
        setFocusOn(collectionData.getFocusOn());
    }


    public String getCurrentMsg() {
        return currentMsg;
    }

    public long getGetDataTimeInMillis() {
        return getDataTimeInMillis;
    }

    public PlayVideoDataBean getPlayVideoDataBean() {
        return playVideoDataBean;
    }

    public void updateCurrentMsg(String currentMsg) {
        this.currentMsg = currentMsg;
    }

    public void updateGetDataTimeInMillis(long getDataTimeInMillis) {
        this.getDataTimeInMillis = getDataTimeInMillis;
    }

    public void updatePlayVideoDataBean(PlayVideoDataBean playVideoDataBean) {
        // A null argument is ignored, so this method cannot clear a cached bean.
        if (playVideoDataBean != null) {
            this.playVideoDataBean = playVideoDataBean;
        }
    }
}
