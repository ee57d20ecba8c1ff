package com.apple.android.music.playback;

import android.net.Uri;

import com.apple.android.music.playback.player.MediaPlayerContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the Apple MusicKit SDK's play-asset request (no registry serves the SDK): asks the
 * playback API for an item's assets with the user's tokens and keeps the parsed answer in
 * {@link #response}; an answer other than 200 becomes a failure of that status.
 */
public final class PlayAssetRequest {
    public final MediaPlayerContext playerContext;
    public final String query;
    public MediaItemList response;

    public PlayAssetRequest(MediaPlayerContext playerContext, String assetKey) {
        this.playerContext = playerContext;
        this.query = "id=" + Uri.encode(assetKey);
    }

    public void execute(Uri uri, ResponseHandler handler) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try {
            connection.setRequestProperty("Authorization", "Bearer " + playerContext.getDeveloperToken());
            connection.setRequestProperty("Music-User-Token", playerContext.getMusicUserToken());
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                response = new MediaItemList(String.valueOf(status), connection.getResponseMessage(), null);
                return;
            }
            try (InputStream body = connection.getInputStream()) {
                handler.handle(body);
            }
        } finally {
            connection.disconnect();
        }
    }
}
