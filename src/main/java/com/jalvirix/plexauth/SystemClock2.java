/*
 * Default clock for PlexTokenGuard, returning wall-clock milliseconds from
 * System.currentTimeMillis, so verification ages follow changes to the device time.
 */
package com.jalvirix.plexauth;

import kotlin.jvm.functions.Function0;

final class SystemClock2 implements Function0<Long> {
    public static final SystemClock2 INSTANCE = new SystemClock2();

    @Override
    public final Long invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
