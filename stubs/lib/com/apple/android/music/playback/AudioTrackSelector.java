package com.apple.android.music.playback;

/**
 * Stand-in for the audio track selector of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it; the engine is not rebuilt): which codec family a track's format is, by
 * its MIME type or codec string.
 */
public final class AudioTrackSelector {
    private AudioTrackSelector() {
    }

    public static boolean isAacFormat(Format format) {
        return "audio/mp4a-latm".equals(format.sampleMimeType) || startsWith(format.codecs, "mp4a");
    }

    public static boolean isAlacFormat(Format format) {
        return "audio/alac".equals(format.sampleMimeType) || startsWith(format.codecs, "alac");
    }

    public static boolean isEc3Codec(Format format) {
        return "audio/eac3".equals(format.sampleMimeType) || "audio/eac3-joc".equals(format.sampleMimeType)
                || startsWith(format.codecs, "ec-3") || startsWith(format.codecs, "eac3-joc");
    }

    private static boolean startsWith(String codecs, String prefix) {
        return codecs != null && codecs.startsWith(prefix);
    }
}
