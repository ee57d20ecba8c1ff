/*
 * Returns the two strings joined, with a null operand written as "null".
 */
package com.apple.android.music.playback;

public abstract class StringUtil2 {

    public static String concat(String first, String second) {
        return first + second;
    }

}
