/*
 * Creates a Pipeline either with default settings or from a given PipelineConfig.
 */
package com.apple.android.music.playback;

public interface PipelineFactory {
    Pipeline createDefault();

    Pipeline create(PipelineConfig config);
}
