/*
 * Flushes and releases an AudioTrack on its own thread, then opens the owner's releasedCondition
 * so anything waiting on that condition can go on.
 */
package com.apple.android.music.playback;

import android.media.AudioTrack;

public final class AudioTrackReleaseThread extends Thread {
    public final AudioSinkWrapper owner;
    public final AudioTrack track;

    public AudioTrackReleaseThread(AudioSinkWrapper owner, AudioTrack track) {
        super();
        this.owner = owner;
        this.track = track;
    }

    @Override
    public final void run() {
        try {
            this.track.flush();
            this.track.release();
        } finally {
            // This runs in finally, so waiters are woken even when flush or release throws.
            this.owner.releasedCondition.open();
        }
    }
}
