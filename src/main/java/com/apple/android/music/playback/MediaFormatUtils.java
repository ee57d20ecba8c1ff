/*
 * Sets an integer key on a MediaFormat only when the value is not -1.
 */
package com.apple.android.music.playback;

import android.media.MediaFormat;

public abstract class MediaFormatUtils
{

    public static void setOptionalInteger(MediaFormat mediaformat, String s, int i)
    {
        if (i != -1)
        {
            mediaformat.setInteger(s, i);
        }
    }
}
