package com.apple.android.music.playback;

/**
 * Stand-in for the audio processor of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): a step that an audio sink runs PCM through (see {@link AudioProcessorBase}).
 */
public interface AudioProcessor2 {
}
