package com.kyant.taglib;

import l8.a_2;
import l8.b_2;

public enum AudioPropertiesReadStyle {
    Fast,
    Average,
    Accurate;

    private static final a_2 ENTRIES;

    static {
        // ENTRIES is built once here from values(), in declaration order.
        AudioPropertiesReadStyle[] entries = AudioPropertiesReadStyle.values();
        ENTRIES = b_2.a(entries);
    }

    public static a_2 getEntries() {
        return ENTRIES;
    }
}
