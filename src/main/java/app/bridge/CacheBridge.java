package app.bridge;

/**
 * Every id-taking call passes the id through truncateName, so two ids sharing their first 127
 * characters address the same entry.
 */
public abstract class CacheBridge {
  public static void putEntry(String id, int chapterCount) {
    CacheWriter.putEntry(truncateName(id), chapterCount);
  }

  public static void removeEntry(String id) {
    CacheCleaner.removeEntry(truncateName(id));
  }

  public static void updateEntry(String id, int newCount) {
    CacheWriter.updateEntry(truncateName(id), newCount);
  }

  public static void clearAll() {
    CacheCleaner.clearAll();
  }

  public static boolean isEnabled() {
    return CacheWriter.isEnabled();
  }

  // Names longer than 127 characters are cut off.
  private static String truncateName(String id) {
    return id.length() > 127 ? id.substring(0, 127) : id;
  }
}
