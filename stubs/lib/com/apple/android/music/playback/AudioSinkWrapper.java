package com.apple.android.music.playback;

import android.os.ConditionVariable;

/**
 * Stand-in for the audio sink of the media engine that the Apple MusicKit SDK bundles (no registry
 * serves it; the engine is not rebuilt): the condition that an {@link AudioTrackReleaseThread}
 * opens once its track is released.
 */
public final class AudioSinkWrapper {
    public final ConditionVariable releasedCondition = new ConditionVariable(true);
}
