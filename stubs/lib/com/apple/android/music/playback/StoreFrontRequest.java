package com.apple.android.music.playback;

import com.apple.android.music.playback.player.MediaPlayerContext;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * the user's storefront request as the catalog provider names it. The tree holds that request as
 * PlaybackRequestController; this hands on to it.
 */
public final class StoreFrontRequest {
    private final PlaybackRequestController request;

    public StoreFrontRequest(MediaPlayerContext playerContext, RequestParams params) {
        this.request = new PlaybackRequestController(playerContext, params);
    }

    public void execute() {
        request.refreshSession();
    }

    public StoreFrontResponse getResponse() {
        return request.resolveStoreConfig();
    }
}
