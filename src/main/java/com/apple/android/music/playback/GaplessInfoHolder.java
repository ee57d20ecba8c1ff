/*
 * Reads encoder delay and padding from iTunSMPB metadata, found either in a comment frame or in an
 * internal frame of the com.apple.iTunes domain. setFromMetadata scans the entries in order and
 * stops at the first one setFromComment accepts; until then both fields stay -1.
 */
package com.apple.android.music.playback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GaplessInfoHolder {
    public static final Pattern gaplessPattern;
    public int delay = -1;
    public int padding = -1;

    static {
        gaplessPattern = Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");
    }

    public final void setFromMetadata(ParseResult parser) {
        int i = 0;
        while (true) {
            if (!(i < parser.entries.length)) {
                return;
            }
            PlaybackPayload item = parser.entries[i];
            if ((item instanceof CommentFrame) && "iTunSMPB".equals(((CommentFrame) item).description)) {
                if (setFromComment(((CommentFrame) item).text)) {
                    return;
                }
                i++;
            } else if ((item instanceof InternalFrame) && "com.apple.iTunes".equals(((InternalFrame) item).domain) && "iTunSMPB".equals(((InternalFrame) item).description) && setFromComment(((InternalFrame) item).text)) {
                return;
            } else {
                i++;
            }
        }
    }

    public final boolean setFromComment(String input) {
        Matcher matcher = gaplessPattern.matcher(input);
        if (matcher.find()) {
            try {
                // Groups 1 and 2 are the second and third hex words: " 00000000 00000840 000001CA"
                // gives delay 2112 and padding 458. A word above 7FFFFFFF overflows int and
                // throws, which is caught.
                int parsedDelay = Integer.parseInt(matcher.group(1), 16);
                int parsedPadding = Integer.parseInt(matcher.group(2), 16);
                // When both values are zero the text counts as carrying no information, so the
                // scan moves on to later entries.
                if (parsedDelay > 0 || parsedPadding > 0) {
                    this.delay = parsedDelay;
                    this.padding = parsedPadding;
                    return true;
                }
            } catch (NumberFormatException e) {
                // Malformed values leave the holder unchanged.
            }
        }
        return false;
    }
}
