/*
 * Cue that also carries its start and end time in microseconds; the text and layout values pass to
 * Cue unchanged.
 */
package com.apple.android.music.playback;

public final class TimedTextCue extends Cue {
    public final long startTimeUs;
    public final long endTimeUs;

    public TimedTextCue(long startTimeUs, long endTimeUs, CharSequence text, float line, int lineType, int lineAnchor, float position, int positionAnchor, float size) {
        super(text, line, lineType, lineAnchor, position, positionAnchor, size);
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }
}
