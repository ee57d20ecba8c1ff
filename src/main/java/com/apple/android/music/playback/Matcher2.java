/*
 * A single-method predicate reporting whether a given object matches.
 */
package com.apple.android.music.playback;

public interface Matcher2 {
    boolean matches(Object obj);
}
