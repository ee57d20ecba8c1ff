/*
 * Maps the integer playback type codes 1 to 8 to their names for display. Any other code,
 * including 0 or a negative value, yields the literal string "null" rather than a null reference.
 */
package com.apple.android.music.playback;

public abstract class PlaybackTypes
{

    public static String typeName(int i)
    {
        switch (i)
        {
        default:
            return "null";

        case 1:
            return "UNKNOWN";

        case 2:
            return "DOWNLOADED";

        case 3:
            return "CACHED";

        case 4:
            return "PROGRESSIVE_DOWNLOAD";

        case 5:
            return "PROGRESSIVE_DOWNLOAD_WITH_MINISINF";

        case 6:
            return "CACHE_WITH_MINISINF";

        case 7:
            return "HLS_FAST_PATH";

        case 8:
            return "HLS_SUBPLAYBACK_DISPATCH";
        }
    }
}
