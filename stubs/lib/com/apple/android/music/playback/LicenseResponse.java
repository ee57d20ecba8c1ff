package com.apple.android.music.playback;

/**
 * Stand-in for a type of the Apple MusicKit SDK (no registry serves it): a FairPlay licence
 * server's answer: its status, the key it grants (none on refusal) and how long the key lasts.
 */
public final class LicenseResponse {
    public final String status;
    public final String key;
    public final long durationSeconds;

    public LicenseResponse(int status, String key, Long durationSeconds) {
        this.status = String.valueOf(status);
        this.key = key == null ? "" : key;
        this.durationSeconds = durationSeconds == null ? 0L : durationSeconds;
    }
}
