/*
 * Three read styles, Fast, Average and Accurate, with a Kotlin EnumEntries list built once from
 * values() in the static initializer and returned by getEntries.
 */
package com.kyant.taglib;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AudioPropertiesReadStyle {
    Fast,
    Average,
    Accurate;

    private static final EnumEntries ENTRIES;

    static {
        AudioPropertiesReadStyle[] entries = AudioPropertiesReadStyle.values();
        ENTRIES = EnumEntriesKt.enumEntries(entries);
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
