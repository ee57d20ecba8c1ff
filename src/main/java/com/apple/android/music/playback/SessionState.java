/*
 * Mutable flag, source holder and track Format; reset returns them to false and null.
 */
package com.apple.android.music.playback;

public final class SessionState {
    public boolean active;
    public RequiredSourceHolder format;
    public Format trackInfo;

    public final void reset() {
        this.active = false;
        this.format = null;
        this.trackInfo = null;
    }
}
