/*
 * Collects a stack snapshot of every live thread into one text block: a banner, then one line per
 * thread and one tab-indented line per stack frame.
 */
package com.apple.android.music.playback;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public abstract class ThreadDumper {

   // Builds a dump of all thread stacks; the text is not written anywhere
   public static void dumpAllThreads() {
      String str = "";
      str = str + "====================================================\n";
      str = str + "DUMP ALL THREADS\n";

      Map<Thread, StackTraceElement[]> threadMap = Thread.getAllStackTraces();
      // Kotlin's Intrinsics.checkNotNull throws if the map is null.
      Intrinsics.checkNotNull(threadMap);

      // Threads appear in whatever order the map iterates them.
      for (Map.Entry<Thread, StackTraceElement[]> threadEntry : threadMap.entrySet()) {
         Thread thread = threadEntry.getKey();
         StackTraceElement[] trace = threadEntry.getValue();
         str = str + thread.toString() + "\n";
         int len = trace.length;

         for (int i = 0; i < len; ++i) {
            StackTraceElement element = trace[i];
            str = str + "\t" + element + "\n";
         }
      }
   }
}
