package com.apple.android.music.playback;

/**
 * Stand-in for the parser error of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): media data that cannot be parsed. It is the tree's {@link ParserException2}
 * under the name that the extractors throw.
 */
public class PlaybackIoException extends ParserException2 {
    public PlaybackIoException() {
    }

    public PlaybackIoException(String message) {
        super(message);
    }
}
