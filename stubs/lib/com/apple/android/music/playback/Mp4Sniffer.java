package com.apple.android.music.playback;

import java.io.IOException;

/**
 * Stand-in for the MP4 sniffer of the media engine that the Apple MusicKit SDK bundles (no registry
 * serves it): whether the input starts as an MP4 file (fragmented or not, as asked), handed on to
 * media3's MP4 extractors, which sniff the same boxes.
 */
public final class Mp4Sniffer {
    private Mp4Sniffer() {
    }

    public static boolean sniff(StreamBuffer input, boolean fragmented) throws IOException {
        androidx.media3.extractor.Extractor extractor = fragmented
                ? new androidx.media3.extractor.mp4.FragmentedMp4Extractor()
                : new androidx.media3.extractor.mp4.Mp4Extractor();
        return extractor.sniff(new StreamBufferInput(input));
    }
}
