/*
 * Static helpers for text playlists: one converts a colon-separated timestamp to microseconds, and
 * one finds the next tag line while skipping NOTE blocks.
 */
package com.apple.android.music.playback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PlaylistParser {
    public static final Pattern NOTE_PATTERN = Pattern.compile("^NOTE([ \t].*)?$");

    /**
     * Folds each colon field into seconds base 60, converts to milliseconds, adds any fraction as
     * milliseconds and scales to microseconds. For example, 01:02.500 gives 62 s, then 62500 ms,
     * then 62500000 us.
     */
    public static long parseTimeUs(String value) {
        int sdkInt = Util.SDK_INT;
        String[] parts = value.split("\\.", 2);
        String[] fieldsBytes = parts[0].split(":", -1);
        long d = 0;
        for (String field : fieldsBytes) {
            d = (d * 60) + Long.parseLong(field);
        }
        long j = d * 1000;
        long j2 = j;
        if (parts.length == 2) {
            j2 = j + Long.parseLong(parts[1]);
        }
        return j2 * 1000;
    }

    public static Matcher findNextTagLine(ParsableByteArray lineReader) {
        while (true) {
            String line = lineReader.readLine();
            String line2 = line;
            if (line == null) {
                return null;
            }
            // A NOTE line starts a block that runs up to and including the next empty line; the
            // whole block is discarded, and other non-tag lines are skipped too.
            if (NOTE_PATTERN.matcher(line2).matches()) {
                do {
                    line2 = lineReader.readLine();
                } while (line2 != null && !line2.isEmpty());
            } else {
                Matcher matcher = HlsPatterns.TAG_LINE_PATTERN.matcher(line2);
                Matcher tagMatcher = matcher;
                if (matcher.matches()) {
                    return tagMatcher;
                }
            }
        }
    }
}
