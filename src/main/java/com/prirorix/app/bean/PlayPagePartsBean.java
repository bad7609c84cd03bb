/*
 * Describes one episode on a play page: its label, an intermediate play URL, the final play URL
 * and how the video is to be played. It can pass between Android components as a Parcelable and
 * also implements Serializable. compareTo orders episodes numerically when both labels yield
 * digits and falls back to text order otherwise. equals and hashCode cover all four fields, so a
 * part's identity changes once its final URL is set.
 */
package com.prirorix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prirorix.app.utils.EpisodeTextUtils;

import java.io.Serializable;

import com.google.gson.Gson;

/**
 * 播放页的分集信息
 */
public class PlayPagePartsBean implements Serializable, Parcelable, Comparable<PlayPagePartsBean> {

    private static final long serialVersionUID = 8361329173088348770L;
    private String episode;
    private String tempPlayVideoUrl;
    private String finalPlayVideoUrl;
    /**
     * Kept as VideoSniff by the no-argument constructor; the two constructors that take a
     * VideoPlayType replace it with their argument.
     */
    private VideoPlayType videoPlayType = VideoPlayType.VideoSniff;

    public PlayPagePartsBean(String episode, String tempPlayVideoUrl, VideoPlayType videoPlayType) {
        this.episode = episode;
        this.tempPlayVideoUrl = tempPlayVideoUrl;
        this.videoPlayType = videoPlayType;
    }

    public PlayPagePartsBean() {
    }

    public PlayPagePartsBean(VideoPlayType videoPlayType) {
        this.videoPlayType = videoPlayType;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: episode, tempPlayVideoUrl,
     * videoPlayType, then finalPlayVideoUrl; changing one side without the other misreads the
     * parcel.
     */
    public PlayPagePartsBean(Parcel in) {
        episode = in.readString();
        tempPlayVideoUrl = in.readString();
        videoPlayType = (VideoPlayType) in.readSerializable();
        finalPlayVideoUrl = (String) in.readSerializable();
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<PlayPagePartsBean> CREATOR = new Creator<PlayPagePartsBean>() {
        @Override
        public PlayPagePartsBean createFromParcel(Parcel in) {
            return new PlayPagePartsBean(in);
        }

        @Override
        public PlayPagePartsBean[] newArray(int size) {
            return new PlayPagePartsBean[size];
        }
    };

    @Override
    public int compareTo(PlayPagePartsBean playPagePartsBean) {
        String episode1 = EpisodeTextUtils.extractNumbers(episode);
        String episode2 = EpisodeTextUtils.extractNumbers(playPagePartsBean.episode);
        // Both extracted strings must be non-empty and digits only before parsing; labels yielding
        // "10" and "9" give 10 - 9 = 1, so 10 sorts after 9, where plain text order would put it
        // first.
        if (!TextUtils.isEmpty(episode1)
                && !TextUtils.isEmpty(episode2)
                && TextUtils.isDigitsOnly(episode1)
                && TextUtils.isDigitsOnly(episode2)) {
            try {
                int int1 = Integer.parseInt(episode1);
                int int2 = Integer.parseInt(episode2);
                // Both values are non-negative ints, so the subtraction cannot overflow; digit
                // strings too long for an int make parseInt throw and drop to the text comparison.
                return int1 - int2;
            } catch (Exception ignore) {
            }
        }
        // Lexicographic fallback on the raw labels.
        return episode.compareTo(playPagePartsBean.episode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PlayPagePartsBean)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        PlayPagePartsBean playPagePartsBean = (PlayPagePartsBean) obj;

        return TextUtils.equals(episode, playPagePartsBean.episode)
                && TextUtils.equals(tempPlayVideoUrl, playPagePartsBean.tempPlayVideoUrl)
                && TextUtils.equals(finalPlayVideoUrl, playPagePartsBean.finalPlayVideoUrl)
                && videoPlayType == playPagePartsBean.videoPlayType;
    }

    public String getEpisode() {
        return episode;
    }

    public String getFinalPlayVideoUrl() {
        return finalPlayVideoUrl;
    }

    public String getTempPlayVideoUrl() {
        return tempPlayVideoUrl;
    }

    public VideoPlayType getVideoPlayType() {
        return videoPlayType;
    }

    private int getHashCode(Object propertyHashObj) {
        return propertyHashObj != null ? propertyHashObj.hashCode() : 1;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal parts hash alike; a null field counts as
        // 1.
        return getHashCode(episode)
                + getHashCode(tempPlayVideoUrl) * 31
                + getHashCode(finalPlayVideoUrl) * 31
                + getHashCode(videoPlayType) * 31;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setFinalPlayVideoUrl(String finalPlayVideoUrl) {
        this.finalPlayVideoUrl = finalPlayVideoUrl;
    }

    public void setTempPlayVideoUrl(String tempPlayVideoUrl) {
        this.tempPlayVideoUrl = tempPlayVideoUrl;
    }

    public void setVideoPlayType(VideoPlayType videoPlayType) {
        this.videoPlayType = videoPlayType;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(episode);
        dest.writeString(tempPlayVideoUrl);
        dest.writeSerializable(videoPlayType);
        // A String written with writeSerializable, matching the cast in the Parcel constructor.
        dest.writeSerializable(finalPlayVideoUrl);
    }
}
