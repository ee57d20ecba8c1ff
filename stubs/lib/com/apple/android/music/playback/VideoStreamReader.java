package com.apple.android.music.playback;

import androidx.media3.extractor.ts.H262Reader;

/**
 * Stand-in for the MPEG video reader of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): hands the stream to media3's H.262 reader.
 */
public final class VideoStreamReader extends Media3StreamReader {
    public VideoStreamReader(String containerMimeType) {
        super(new H262Reader(containerMimeType));
    }
}
