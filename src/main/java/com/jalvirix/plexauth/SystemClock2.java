package com.jalvirix.plexauth;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class SystemClock2 extends FunctionReferenceImpl implements Function0<Long> {
    public static final SystemClock2 INSTANCE = new SystemClock2();

    SystemClock2() {
        // Wall-clock milliseconds, which can move backwards. isMachineVerified rejects the
        // resulting negative ages.
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
