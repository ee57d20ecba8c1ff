package com.apple.android.music.playback;

import java.lang.ref.WeakReference;

/**
 * Stand-in for a type of the Apple MusicKit SDK (no registry serves it): a weak hold on the
 * listener that the FairPlay key manager reports licence failures to.
 */
public class MetadataListenerHolder {
    public final WeakReference<MetadataListener2> listenerRef;

    public MetadataListenerHolder(MetadataListener2 listener) {
        this.listenerRef = new WeakReference<>(listener);
    }
}
