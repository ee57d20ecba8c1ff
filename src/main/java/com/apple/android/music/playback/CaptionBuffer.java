/*
 * Accumulates the text of one caption row, its style changes, finished rows and indent and tab
 * offsets, then turns them into a Cue. buildCue writes each finished line followed by a newline,
 * appends the styled current row, and derives horizontal placement from the offsets on a 32-column
 * grid and the cue's line from column. deleteLastChar and buildStyledText both read styles as
 * ordered by start index. reset clears everything except channel.
 */
package com.apple.android.music.playback;

import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

public final class CaptionBuffer {
    public final StringBuilder buffer;
    /**
     * Left alone by reset; only the constructor and setChannel assign it.
     */
    public int channel;
    /**
     * Row that buildCue turns into the cue's line; reset sets it to 15.
     */
    public int column;
    /**
     * Only 1 and 2 change buildCue: 2 allows automatic placements 1 and 2, and 1 always applies
     * the column - 17 line.
     */
    public int mode;
    /**
     * Finished rows, each a CharSequence, written before the current buffer with a newline after
     * each.
     */
    public final ArrayList lines = new ArrayList();
    /**
     * Added to tabOffset to give the count of empty columns before the text.
     */
    public int indentOffset;
    public int tabOffset;
    /**
     * StyleSpan2 entries that mark where style changes begin within buffer.
     */
    public final ArrayList styles = new ArrayList();

    public CaptionBuffer(int captionMode, int channel) {
        this.buffer = new StringBuilder();
        // reset also sets column and the offsets, so construction and later resets start from the
        // same state.
        this.reset(captionMode);
        this.setChannel(channel);
    }

    public final Cue buildCue(int position) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        for (int i = 0; i < this.lines.size(); ++i) {
            builder.append((CharSequence) this.lines.get(i));
            builder.append('\n');
        }

        builder.append(this.buildStyledText());
        // No finished lines and an empty buffer give no cue at all.
        if (builder.length() == 0) {
            return null;
        }

        int startPadding = this.indentOffset + this.tabOffset;
        // The builder length includes every finished line and its newline, so multi-line text can
        // push endPadding below zero. Example: indent 4, tab 0 and 20 characters give startPadding
        // 4 and endPadding 8.
        int endPadding = 32 - startPadding - builder.length();
        int paddingDelta = startPadding - endPadding;
        // Integer.MIN_VALUE asks for automatic placement. In mode 2, a padding difference under 3
        // or overflowing text picks 1, extra space on the left picks 2, and all else picks 0.
        // Example: padding 4 and 8 gives delta -4 and so 0, while padding 10 with 12 characters
        // gives endPadding 10, delta 0 and so 1.
        if (position == Integer.MIN_VALUE) {
            if (this.mode == 2 && (Math.abs(paddingDelta) < 3 || endPadding < 0)) {
                position = 1;
            } else if (this.mode == 2 && paddingDelta > 0) {
                position = 2;
            } else {
                position = 0;
            }
        }

        // Position 1 is fixed at 0.5, position 2 anchors at the text's right edge 32 - endPadding,
        // and any other position at startPadding; a column from 0 to 32 maps into 0.1 to 0.9.
        // Example: startPadding 4 gives 4 / 32 * 0.8 + 0.1 = 0.2.
        float linePosition = position != 1
                ? (position == 2 ? 32 - endPadding : startPadding) / 32.0F * 0.8F + 0.1F
                : 0.5F;

        int line;
        // The assignment inside the condition runs only when mode is not 1. In mode 1, or when the
        // column is above 7, the line becomes column - 17, so the default 15 gives -2; otherwise a
        // column up to 7 is kept as it is.
        if (this.mode == 1 || (line = this.column) > 7) {
            line = this.column - 17;
        }

        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        return new Cue(builder, line, linePosition, position);
    }

    /**
     * Drops the last buffer character, then walks styles from the end and moves back by one each
     * style that began at the old end, stopping at the first that did not. Those styles still
     * begin at the new end. Example: buffer ab with a style at 2 leaves a with that style at 1.
     */
    public final void deleteLastChar() {
        int length = this.buffer.length();
        if (length > 0) {
            this.buffer.delete(length - 1, length);

            for (int i = this.styles.size() - 1; i >= 0; --i) {
                StyleSpan2 style = (StyleSpan2) this.styles.get(i);
                if (style.start != length) {
                    return;
                }

                --style.start;
            }
        }
    }

    /**
     * Replays the style entries over a copy of buffer, keeping at most one open underline, italic
     * and color span, and closes each span when its state changes or the text ends.
     */
    public final SpannableString buildStyledText() {
        SpannableStringBuilder builder = new SpannableStringBuilder(this.buffer);
        int length = builder.length();
        int underlineStart = -1;
        int italicStart = -1;
        int color = -1;
        int nextColor = -1;
        int index = 0;
        int colorStart = 0;
        boolean italic = false;

        while (index < this.styles.size()) {
            StyleSpan2 style = (StyleSpan2) this.styles.get(index);
            boolean underline = style.underline;
            int styleId = style.style;
            // Id 8 keeps both italic and color. Id 7 turns italic on and keeps the color. Any
            // other id turns italic off and looks up its color in ColorTable.STYLE_COLORS, so an
            // id beyond that table throws.
            if (styleId != 8) {
                italic = styleId == 7;
                if (styleId != 7) {
                    nextColor = ColorTable.STYLE_COLORS[styleId];
                }
            }

            int start = style.start;
            index++;
            // A style with an empty range, because the next entry starts at the same index or it
            // sits at the text's end, opens or closes no span, but the italic and nextColor values
            // set above stay for the next entry.
            if (start == (index < this.styles.size() ? ((StyleSpan2) this.styles.get(index)).start : length)) {
                continue;
            }

            // A span opens at the first style that turns it on and closes at the first that turns
            // it off. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Example: styles at 0 with underline and
            // at 3 without, over 5 characters, underline 0 to 3.
            if (underlineStart != -1 && !underline) {
                builder.setSpan(new UnderlineSpan(), underlineStart, start, 33);
                underlineStart = -1;
            } else if (underlineStart == -1 && underline) {
                underlineStart = start;
            }

            if (italicStart != -1 && !italic) {
                // Style 2 is Typeface.ITALIC.
                builder.setSpan(new StyleSpan(2), italicStart, start, 33);
                italicStart = -1;
            } else if (italicStart == -1 && italic) {
                italicStart = start;
            }

            // The color span closes only on an actual change, so neighbouring styles with one
            // color merge into a single span; -1 means no color chosen yet.
            if (nextColor != color) {
                if (color != -1) {
                    builder.setSpan(new ForegroundColorSpan(color), colorStart, start, 33);
                }
                colorStart = start;
                color = nextColor;
            }
        }

        // Spans still open at the end close at the text length unless they would be empty.
        if (underlineStart != -1 && underlineStart != length) {
            builder.setSpan(new UnderlineSpan(), underlineStart, length, 33);
        }

        if (italicStart != -1 && italicStart != length) {
            builder.setSpan(new StyleSpan(2), italicStart, length, 33);
        }

        if (colorStart != length && color != -1) {
            builder.setSpan(new ForegroundColorSpan(color), colorStart, length, 33);
        }

        return new SpannableString(builder);
    }

    /**
     * Sets the given mode and returns to the start state: no text, styles or finished lines, row
     * 15 and zero offsets.
     */
    public final void reset(int captionMode) {
        this.mode = captionMode;
        this.styles.clear();
        this.lines.clear();
        this.buffer.setLength(0);
        this.column = 15;
        this.indentOffset = 0;
        this.tabOffset = 0;
    }

    public final void setChannel(int channel) {
        this.channel = channel;
    }
}
