package com.apple.android.music.playback;

/**
 * Stand-in: the transport stream payload reader of the media engine that the Apple MusicKit SDK
 * bundles, under the name that the PES reader gives it.
 */
public interface TsPayloadConsumer extends TsPayloadReader {
}
