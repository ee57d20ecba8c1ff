package com.apple.android.music.playback;

import java.util.concurrent.atomic.AtomicReference;

/** Stand-in for the Apple MusicKit SDK's track selector (the SDK is not served by any registry): its parameters, the last mapped tracks and the player it tells of changes. */
public final class PlayerTrackSelector {
    public final AtomicReference<SelectorParameters> parameters = new AtomicReference<>(SelectorParameters.DEFAULT);
    public MappedTracks mappedTracks;
    public InvalidationListener invalidationListener;
}
