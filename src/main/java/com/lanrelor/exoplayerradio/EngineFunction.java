package com.lanrelor.exoplayerradio;

import androidx.media3.common.Player;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import queue.ItemResolver;

// Callable reference to RadioPlayerService.engineFor.
final class EngineFunction extends FunctionReferenceImpl implements Function1 {
    EngineFunction(Object service) {
        // The name and signature only describe the reference for equality and toString; calls go
        // through invoke.
        super(1, service, RadioPlayerService.class, "engineFor", "engineFor(Lcom/lanrelor/exoplayerradio/queue/ItemResolver$Engine;)Landroidx/media3/common/Player;", 0);
    }

    @Override
    public Object invoke(Object p1) {
        return engineFor2((ItemResolver.Engine) p1);
    }

    public final Player engineFor2(ItemResolver.Engine target) {
        // Casts the bound receiver, so constructing with anything other than a RadioPlayerService
        // fails here with ClassCastException.
        return RadioPlayerService.selectPlayerFor((RadioPlayerService) receiver, target);
    }
}
