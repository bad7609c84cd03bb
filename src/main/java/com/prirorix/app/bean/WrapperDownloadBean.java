/*
 * Immutable holder for one download: its URL, title, episode name and cover image URL, set in the
 * constructor and exposed only through getters.
 */
package com.prirorix.app.bean;

import java.io.Serializable;

public class WrapperDownloadBean implements Serializable {
    private static final long serialVersionUID = -3058432111063914223L;
    private String downloadEpisodeName;
    private String downloadImgUrl;
    private String downloadName;
    private String downloadUrl;

    /**
     * The arguments come in the order URL, name, episode name, image URL, which differs from the
     * field order. Keep this order in mind when calling.
     */
    public WrapperDownloadBean(String downloadUrl, String downloadName, String downloadEpisodeName, String downloadImgUrl) {
        this.downloadUrl = downloadUrl;
        this.downloadName = downloadName;
        this.downloadEpisodeName = downloadEpisodeName;
        this.downloadImgUrl = downloadImgUrl;
    }

    public String getDownloadEpisodeName() {
        return downloadEpisodeName;
    }

    public String getDownloadImgUrl() {
        return downloadImgUrl;
    }

    public String getDownloadName() {
        return downloadName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
