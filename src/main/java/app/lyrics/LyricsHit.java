/*
 * Pairs the time-ordered synced lines with trimmed plain text; LyricsTools.toLyricsHit builds it
 * only when at least one of the two is non-empty, and toCacheJson writes both to the cache.
 */
package app.lyrics;

import java.util.List;

/** The usable part of one lookup result. */
public final class LyricsHit {
  /**
   * A List of LrcLine in ascending time order when built by parseSyncedLyrics; it can be empty
   * while plain holds text.
   */
  private final List synced;
  public final String getPlain() {
    return this.plain;
  }

  public LyricsHit(List synced, String plain) {
    super();
    this.synced = synced;
    this.plain = plain;
  }

  public final List getSynced() {
    return this.synced;
  }

  private final String plain;

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof LyricsHit)) return false;
    LyricsHit that = (LyricsHit) other;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.synced, that.synced)) return false;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.plain, that.plain)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = this.synced.hashCode();
    result = result * 31 + this.plain.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "LyricsHit(synced=" + this.synced + ", plain=" + this.plain + ")";
  }
}
