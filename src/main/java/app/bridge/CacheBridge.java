package app.bridge;

import android.os.Trace;

/**
 * Entries are sections and counters of the system trace, as androidx.tracing writes them. Every
 * id-taking call passes the id through truncateName, so two ids sharing their first 127
 * characters address the same entry.
 */
public abstract class CacheBridge {
  public static void putEntry(String id, int chapterCount) {
    Trace.beginAsyncSection(truncateName(id), chapterCount);
  }

  public static void removeEntry(String id) {
    Trace.beginSection(truncateName(id));
  }

  public static void updateEntry(String id, int newCount) {
    Trace.setCounter(truncateName(id), newCount);
  }

  public static void clearAll() {
    Trace.endSection();
  }

  public static boolean isEnabled() {
    return Trace.isEnabled();
  }

  // Names longer than 127 characters are cut off.
  private static String truncateName(String id) {
    return id.length() > 127 ? id.substring(0, 127) : id;
  }
}
