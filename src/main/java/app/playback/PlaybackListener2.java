/*
 * Callback contract reporting track changes and playback progress with an end reason.
 */
package app.playback;


public interface PlaybackListener2 {
    void onTrackChanged(String trackId, Long playCount, String source);

    void onPlaybackProgress(String trackId, EndReason reason, long positionMs, long durationMs);
}
