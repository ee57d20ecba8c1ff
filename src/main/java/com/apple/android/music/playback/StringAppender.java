/*
 * Appends four strings to the builder in order and returns the same builder for chaining.
 */
package com.apple.android.music.playback;

public abstract class StringAppender {

    public static StringBuilder appendAll(StringBuilder builder, String string1, String string2, String string3, String string4) {

        // A null string is appended as the text "null".
        builder.append(string1);
        builder.append(string2);
        builder.append(string3);
        builder.append(string4);

        return builder;
    }

}
