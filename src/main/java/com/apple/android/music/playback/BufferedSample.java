/*
 * Pairs an int result code, passed to ServerInfo, with a ParsableByteArray of sample data.
 */
package com.apple.android.music.playback;

public final class BufferedSample extends ServerInfo {
    public final ParsableByteArray data;

    public BufferedSample(int result, ParsableByteArray data) {
        super(result);
        this.data = data;
    }
}
