/*
 * Callback interface that receives an integer value, alone or together with a name string.
 */
package com.apple.android.music.playback;

public interface MetadataListener2 {
    public void onValue(int i);

    public void onNamedValue(int i, String str);
}
