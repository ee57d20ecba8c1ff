/*
 * Reads the device's secure android_id setting and passes it to FootHillConfig.config; the context
 * is used only for its content resolver.
 */
package com.apple.android.music.playback;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.apple.android.music.foothill.javanative.FootHillConfig;

public abstract class FootHillInitializer {

    public static void initFootHill(Context context) {
        String codeName = Build.VERSION.CODENAME;

        String androidId = Settings.Secure.getString(context.getContentResolver(),
                "android_id");
        FootHillConfig.config(androidId);
    }
}
