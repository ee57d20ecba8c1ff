package com.apple.android.music.playback;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Apple MusicKit SDK's play-asset response handler (no registry serves the SDK):
 * parses the answer's asset list into its request's response.
 */
public final class ResponseHandler {
    public final PlayAssetRequest request;

    public ResponseHandler(PlayAssetRequest request) {
        this.request = request;
    }

    public void handle(InputStream body) throws IOException {
        request.response = AssetListParser.parseResponse(body);
    }
}
