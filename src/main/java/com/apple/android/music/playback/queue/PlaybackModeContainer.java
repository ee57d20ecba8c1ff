package com.apple.android.music.playback.queue;

/**
 * Holds the shuffle, repeat and continuous playback modes as nullable Integers, where a non-null
 * value counts as a change. The getters fall back to 0, 0 and 1 when a value is null.
 */
public class PlaybackModeContainer {

    private Integer shuffleMode;

    private Integer repeatMode;

    private Integer continuousPlaybackMode;

    /**
     * All three modes start non-null, so a new container reports a change for each until a setter
     * passes null.
     */
    public PlaybackModeContainer() {
        shuffleMode = 0;
        repeatMode = 0;
        continuousPlaybackMode = 1;
    }

    public boolean didRepeatModeChanged() {
        return repeatMode != null;
    }

    public boolean didShuffleModeChange() {
        return shuffleMode != null;
    }

    public boolean didContinuousPlaybackModeChanged() {
        return continuousPlaybackMode != null;
    }

    /**
     * True when at least one mode is non-null.
     */
    public boolean didAnythingChanged() {
        return didShuffleModeChange() || didRepeatModeChanged() || didContinuousPlaybackModeChanged();
    }

    public void setRepeatMode(Integer repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setShuffleMode(Integer shuffleMode) {
        this.shuffleMode = shuffleMode;
    }

    public void setContinuousPlaybackMode(Integer continuousPlaybackMode) {
        this.continuousPlaybackMode = continuousPlaybackMode;
    }

    public int getContinuousPlaybackMode() {
        // Null gives 1, the same value the constructor starts with.
        return continuousPlaybackMode != null ? continuousPlaybackMode : 1;
    }

    public int getRepeatMode() {
        return repeatMode != null ? repeatMode : 0;
    }

    public int getShuffleMode() {
        return shuffleMode != null ? shuffleMode : 0;
    }
}
