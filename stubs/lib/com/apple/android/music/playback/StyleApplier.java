package com.apple.android.music.playback;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

/**
 * Stand-in for the timed-text span writer of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): marks a range of a cue's text with the attributes a style sets.
 */
public final class StyleApplier {
    private StyleApplier() {
    }

    public static void apply(SpannableStringBuilder builder, int start, int end, TtmlStyle style) {
        int flags = SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (style.fontColor != null) {
            builder.setSpan(new ForegroundColorSpan(style.fontColor), start, end, flags);
        }
        int typeface = (Boolean.TRUE.equals(style.bold) ? android.graphics.Typeface.BOLD : 0)
                | (Boolean.TRUE.equals(style.italic) ? android.graphics.Typeface.ITALIC : 0);
        if (typeface != 0) {
            builder.setSpan(new StyleSpan(typeface), start, end, flags);
        }
        if (Boolean.TRUE.equals(style.underline)) {
            builder.setSpan(new UnderlineSpan(), start, end, flags);
        }
    }
}
