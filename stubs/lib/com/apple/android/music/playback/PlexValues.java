package com.apple.android.music.playback;

import androidx.media3.common.MimeTypes;
import androidx.media3.extractor.ts.Ac3Reader;

/**
 * Stand-in for the AC-3 reader of the media engine that the Apple MusicKit SDK bundles (no registry
 * serves it), under the name that the program stream extractor gives it: hands the stream to
 * media3's AC-3 reader.
 */
public final class PlexValues extends Media3StreamReader {
    public PlexValues(String language) {
        super(new Ac3Reader(language, 0, MimeTypes.VIDEO_PS));
    }
}
