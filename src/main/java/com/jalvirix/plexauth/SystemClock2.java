package com.jalvirix.plexauth;

import s8.a_2;

import t8.j_2;

final class SystemClock2 extends j_2 implements a_2 {
    public static final SystemClock2 INSTANCE = new SystemClock2();

    SystemClock2() {
        // Wall-clock milliseconds, which can move backwards. isMachineVerified rejects the
        // resulting negative ages.
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long b() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
