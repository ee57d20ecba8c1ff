/*
 * Appends tabs and a name to the caller's builder, then prints the builder's whole contents,
 * including anything it already held.
 */
package com.apple.android.music.playback;

import java.io.PrintWriter;

public abstract class LogUtil {

   public static void appendAndPrint(StringBuilder stringBuilder, String tabs, String name, PrintWriter printWriter) {
      stringBuilder.append(tabs);
      stringBuilder.append(name);
      printWriter.println(stringBuilder.toString());
   }

}
