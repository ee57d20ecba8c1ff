/*
 * Describes a radio station with an id, title, stream and image URLs, and video and live flags.
 * isExplicit and hasWidevineEncryption always return false, and no provider name is kept. equals
 * and hashCode cover the four strings and the two flags, so stations with equal values behave as
 * equal keys in maps and sets.
 */
package com.apple.android.music.playback;

import java.io.Serializable;
import java.util.Objects;

public final class PlayerRadioStation implements Serializable {
    public final String stationId;
    public final String title;
    public final String url;
    public final String imageUrl;
    public final boolean isMediaKindVideo;
    public final boolean isLiveRadio;

    public PlayerRadioStation(String stationId, String title, String url, String imageUrl, boolean isMediaKindVideo, boolean isLiveRadio) {
        this.stationId = stationId;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.isMediaKindVideo = isMediaKindVideo;
        this.isLiveRadio = isLiveRadio;
    }

    public final boolean hasWidevineEncryption() {
        return false;
    }

    public final String getStationId() { return this.stationId; }

    public final String getImageUrl() { return this.imageUrl; }

    public final boolean isExplicit() { return false; }

    public final boolean isLiveRadio() {
        return this.isLiveRadio;
    }

    public final boolean isMediaKindVideo() {
        return this.isMediaKindVideo;
    }

    public final String getTitle() { return this.title; }

    public final String getUrl() { return this.url; }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayerRadioStation)) {
            return false;
        }
        PlayerRadioStation playerRadioStation = (PlayerRadioStation) obj;
        // Strings are compared with Objects.equals, so two null ids, titles or URLs count as
        // equal.
        if (!Objects.equals(this.stationId, playerRadioStation.stationId) || !Objects.equals(this.title, playerRadioStation.title) || !Objects.equals(this.url, playerRadioStation.url) || !Objects.equals(this.imageUrl, playerRadioStation.imageUrl) || !Objects.equals("", "") || this.isMediaKindVideo != playerRadioStation.isMediaKindVideo || this.isLiveRadio != playerRadioStation.isLiveRadio) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        String stationId = this.stationId;
        int imageUrlHash = 0;
        int stationIdHash = (stationId == null ? 0 : stationId.hashCode()) * 31;
        String title = this.title;
        int titleHash = (stationIdHash + (title == null ? 0 : title.hashCode())) * 31;
        String url = this.url;
        int urlHash = (titleHash + (url == null ? 0 : url.hashCode())) * 31;
        String imageUrl = this.imageUrl;
        if (imageUrl != null) {
            imageUrlHash = imageUrl.hashCode();
        }
        // The hash chains a 31 multiplier through stationId, title and url, adds imageUrl, then
        // mixes in both flags and two fixed Boolean.hashCode(false) terms of 1237 each, so only
        // fields that equals compares change it. With every string null and both flags false, the
        // result is 38079808.
        return Boolean.hashCode(this.isLiveRadio) + (((Boolean.hashCode(false) + (((Boolean.hashCode(this.isMediaKindVideo) + (((Boolean.hashCode(false) + ((urlHash + imageUrlHash) * 961)) * 31)) * 31)) * 31)) * 31));
    }

    /**
     * stationProviderName, isExplicit and hasWidevineEncryption are printed as the same constants
     * the class reports elsewhere.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PlayerRadioStation(id=");
        sb.append(this.stationId);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", imageUrl=");
        sb.append(this.imageUrl);
        sb.append(", stationProviderName=");
        sb.append("");
        sb.append(", isExplicit=");
        sb.append(false);
        sb.append(", isMediaKindVideo=");
        sb.append(this.isMediaKindVideo);
        sb.append(", hasWidevineEncryption=");
        sb.append(false);
        sb.append(", isLiveRadio=");
        sb.append(this.isLiveRadio);
        sb.append(")");
        return sb.toString();
    }
}
