/*
 * Wraps a one-argument callback that casts its argument to Throwable and forwards it to the
 * target's postError, returning Unit. The target must be a MediaPlaybackController, or the cast
 * fails.
 */
package com.apple.android.music.playback;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PlaybackConstantsFirst extends Lambda implements Function1 {

    public PlaybackConstantsFirst(PlaybackListener4 target) {
        super(1);
        this.target = target;
    }

    @Override
    public final Object invoke(Object o) {
        onError((Throwable) o);
        return Unit.INSTANCE;
    }

    public final void onError(Throwable error) {
        Objects.toString(error);
        ((MediaPlaybackController)target).postError(error);
    }

    public final PlaybackListener4 target;
}
