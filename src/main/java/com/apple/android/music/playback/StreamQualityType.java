/*
 * Source-only annotation whose constant lists five stream quality names.
 */
package com.apple.android.music.playback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StreamQualityType {
   String [] qualityTypes = {"HLS", "HQ", "LWHQ", "LW", "SLW"};
}
