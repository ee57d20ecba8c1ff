/*
 * Holds a replaceable callback that takes a long. The field is volatile, so a handler set on one
 * thread is seen by callers on others.
 */
package com.jalvirix.server.subsonic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TickHandler {
    /** Replaceable callback taking a long value; the default does nothing. */
    private static volatile Function1 handler = (Function1) x -> TickHandler.onTick((Long) x);

    public static final TickHandler INSTANCE = new TickHandler();

    private TickHandler() {
    }

    public final Function1 getHandler() {
        return handler;
    }

    public final void setHandler(Function1 value) {
        handler = value;
    }

    /**
     * Ignores its argument and returns Unit.
     */
    private static final Unit onTick(long epoch) {
        return Unit.INSTANCE;
    }
}
