package com.apple.android.music.playback;

/**
 * Stand-in for a type of the Apple MusicKit SDK (no registry serves it): the asset requester's hold
 * on itself as the key manager's listener, so licence failures reach the requester's listener.
 */
public final class DownloadCallback extends MetadataListenerHolder {
    public DownloadCallback(AssetRequester requester) {
        super(requester);
    }
}
