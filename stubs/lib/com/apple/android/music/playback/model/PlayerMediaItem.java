package com.apple.android.music.playback.model;

import android.os.Parcelable;

import java.util.Date;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): a playable item's metadata, with the getters the player reads. */
public interface PlayerMediaItem extends Parcelable {
    String getLibraryId();
    int getContentRating();
    long getSizeBytes();
    String getLocalFileUrl();
    int getDownloadState();
    String getAlbumArtistName();
    int getAlbumDiscCount();
    int getAlbumDiscNumber();
    String getAlbumSubscriptionStoreId();
    String getAlbumTitle();
    int getAlbumTrackCount();
    int getAlbumTrackNumber();
    String getArtistName();
    String getArtistSubscriptionStoreId();
    String getArtworkUrl();
    String getArtworkUrl(int width, int height);
    String getCloudLibraryUniversalId();
    String getComposerName();
    long getDuration();
    String getGenreName();
    String getPlaybackStoreId();
    Date getReleaseDate();
    String getSubscriptionStoreId();
    String getTitle();
    int getType();
    String getUrl();
    String getLocalUri();
    boolean isExplicitContent();
    boolean isLiveRadio();
    boolean isPlayableContent();
    String getCodec();
    boolean isOffline();
    int getRating();
    boolean isSong();
    boolean isFavorite();
    String getDescription();
    boolean isRadioStation();
    String getPlaybackType();

    /** Where a downloaded item's file lies: its local file url. */
    default String getFilePath() {
        return getLocalFileUrl();
    }

    /** 1 purchased, 2 uploaded, 3 catalog; an item that holds no asset type (PlaybackItem) gives 0, unknown. */
    default int getAssetType() {
        return 0;
    }

    /** The key an item's asset is asked for by: its store id. */
    default String getCacheKey() {
        return getPlaybackStoreId();
    }

    /** Which catalogue endpoint serves the item: its type. */
    default int getEndpointType() {
        return getType();
    }
}
