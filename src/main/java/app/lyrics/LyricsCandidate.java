/*
 * Immutable value describing one lyrics candidate, compared field by field over all five
 * properties. id and title are required because hashCode dereferences them directly; artist, album
 * and durationMs may be null and then contribute 0 to the hash.
 */
package app.lyrics;

/** A lyrics candidate: id and title, with optional artist, album and duration. */
public final class LyricsCandidate {
  private final String id;
  public final String getTitle() {
    return this.title;
  }

  public final String getArtist() {
    return this.artist;
  }

  public final String getAlbum() {
    return this.album;
  }

  /**
   * Boxed so that an unknown duration can be null; equality compares the boxed values by content,
   * so two candidates holding 1000L in separate Long objects are still equal.
   */
  public final Long getDurationMs() {
    return this.durationMs;
  }

  public LyricsCandidate(String id, String title, String artist, String album, Long durationMs) {
    super();
    this.id = id;
    this.title = title;
    this.artist = artist;
    this.album = album;
    this.durationMs = durationMs;
  }

  public final String getId() {
    return this.id;
  }

  private final String title;
  private final String artist;
  private final String album;
  private final Long durationMs;

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof LyricsCandidate)) return false;
    LyricsCandidate that = (LyricsCandidate) other;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.id, that.id)) return false;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, that.title)) return false;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.artist, that.artist)) return false;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.album, that.album)) return false;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.durationMs, that.durationMs)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order with multiplier 31, the same fields equals checks, so
    // equal candidates always hash alike.
    int result = this.id.hashCode();
    result = result * 31 + this.title.hashCode();
    result = result * 31 + (this.artist == null ? 0 : this.artist.hashCode());
    result = result * 31 + (this.album == null ? 0 : this.album.hashCode());
    result = result * 31 + (this.durationMs == null ? 0 : this.durationMs.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "LyricsCandidate(id=" + this.id + ", title=" + this.title + ", artist=" + this.artist + ", album=" + this.album + ", durationMs=" + this.durationMs + ")";
  }
}
