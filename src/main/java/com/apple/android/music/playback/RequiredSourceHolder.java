/*
 * Wraps a PlaybackSource and rejects null at construction, since Preconditions.checkNotNull throws
 * NullPointerException.
 */
package com.apple.android.music.playback;

import com.google.common.base.Preconditions;

public final class RequiredSourceHolder {
    public final PlaybackSource source;

    public RequiredSourceHolder(PlaybackSource source) {
        this.source = (PlaybackSource) Preconditions.checkNotNull(source);
    }
}
