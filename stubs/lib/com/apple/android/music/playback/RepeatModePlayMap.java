package com.apple.android.music.playback;

import java.util.HashMap;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * the repeat modes (0 none, 1 one, 2 all) to the repeat-play-mode values a queue item carries,
 * each mode plus one, as the tree's RepeatModeMap does for the shuffle modes.
 */
public final class RepeatModePlayMap extends HashMap<Integer, Integer> {
    public RepeatModePlayMap() {
        put(0, 1);
        put(1, 2);
        put(2, 3);
    }
}
