/*
 * Holds one timed lyric row: the time in milliseconds parsed from an LRC stamp and the text that
 * followed the stamps. A row carrying several stamps becomes several LrcLine values with the same
 * text, and parseSyncedLyrics returns them sorted by time through ByTime.
 */
package app.lyrics;

/** One synced lyric line. [text] may be empty when the LRC row holds only a timestamp. */
public final class LrcLine {
  private final long time;
  public final String getText() {
    return this.text;
  }

  public LrcLine(long time, String text) {
    super();
    this.time = time;
    this.text = text;
  }

  public final long getTime() {
    return this.time;
  }

  private final String text;

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof LrcLine)) return false;
    LrcLine that = (LrcLine) other;
    if (this.time != that.time) return false;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.text, that.text)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = Long.hashCode(this.time);
    result = result * 31 + this.text.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "LrcLine(time=" + this.time + ", text=" + this.text + ")";
  }
}
