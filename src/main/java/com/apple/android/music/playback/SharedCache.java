/*
 * Holds one static HashMap shared across the process, created with an initial capacity of zero.
 */
package com.apple.android.music.playback;

import java.util.HashMap;

public abstract class SharedCache {
    public static final HashMap entries = new HashMap<>(0);
}
