/*
 * Adapts RadioPlayerService's player selection to a Kotlin one-argument function: invoke takes a
 * TrackResolver.PlaybackEngine and returns the Player that the bound service selects for it.
 */
package com.lanrelor.exoplayerradio;

import androidx.media3.common.Player;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import app.playback.TrackResolver;

// Callable reference to RadioPlayerService.engineFor.
final class EngineFunction extends FunctionReferenceImpl implements Function1 {
    EngineFunction(Object service) {
        super(1, service, RadioPlayerService.class, "engineFor", "engineFor(Lcom/lanrelor/exoplayerradio/queue/ItemResolver$Engine;)Landroidx/media3/common/Player;", 0);
    }

    @Override
    public Object invoke(Object p1) {
        return engineFor2((TrackResolver.PlaybackEngine) p1);
    }

    public final Player engineFor2(TrackResolver.PlaybackEngine target) {
        // receiver is the service from the constructor; a non-PlaybackEngine argument to invoke
        // fails at the cast.
        return ((RadioPlayerService) receiver).selectPlayer(target);
    }
}
