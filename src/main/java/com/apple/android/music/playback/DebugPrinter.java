/*
 * Appends a number and a suffix to the caller's builder, then prints everything the builder holds
 * as one line.
 */
package com.apple.android.music.playback;

import java.io.PrintWriter;

public abstract class DebugPrinter {
    public static void printLine(StringBuilder builder, int value, String suffix, PrintWriter writer) {
        builder.append(value);
        builder.append(suffix);
        writer.println(builder.toString());
    }
}
