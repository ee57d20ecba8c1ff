/*
 * invoke returns the current wall-clock time in milliseconds since the epoch, boxed as Long, on
 * each call; the super arguments describe the referenced method as taking no arguments and
 * returning a long.
 */
package com.jalvirix.server.emby;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

// reference to System.currentTimeMillis, the default clock of EmbyPrefs
final class SystemClock2 extends FunctionReferenceImpl implements Function0 {
    public static final SystemClock2 INSTANCE = new SystemClock2();

    SystemClock2() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long invoke() {
        return System.currentTimeMillis();
    }
}
