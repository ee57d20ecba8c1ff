/*
 * Immutable summary of a finished lyrics batch: the job token, counters for total, done, found and
 * errors, a cancelled flag and an optional stopped text. It is handed to JobListener.onFinished,
 * whose onProgress reports the same token and the total, done and found counters while the job
 * runs, so a listener can match the final result to earlier progress by token.
 */
package app.lyrics;

/** Outcome of one lyrics batch job, passed to [JobListener.onFinished]. */
public final class LyricsJobResult {
  private final long token;
  public final long getToken() {
    return this.token;
  }

  public LyricsJobResult(long token, int total, int done, int found, int errors, boolean cancelled, String stopped) {
    this.token = token;
    this.total = total;
    this.done = done;
    this.found = found;
    this.errors = errors;
    this.cancelled = cancelled;
    this.stopped = stopped;
  }

  public final int getTotal() {
    return this.total;
  }

  public final int getDone() {
    return this.done;
  }

  public final int getFound() {
    return this.found;
  }

  public final int getErrors() {
    return this.errors;
  }

  public final boolean isCancelled() {
    return this.cancelled;
  }

  public final String getStopped() {
    return this.stopped;
  }

  private final int total;
  private final int done;
  private final int found;
  private final int errors;
  private final boolean cancelled;
  /**
   * May be null; hashCode maps null to 0 and equals compares it with areEqual, so two results
   * differing only in a null versus a set stopped value are unequal.
   */
  private final String stopped;

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof LyricsJobResult)) return false;
    LyricsJobResult that = (LyricsJobResult) other;
    if (this.token != that.token) return false;
    if (this.total != that.total) return false;
    if (this.done != that.done) return false;
    if (this.found != that.found) return false;
    if (this.errors != that.errors) return false;
    if (this.cancelled != that.cancelled) return false;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.stopped, that.stopped)) return false;
    return true;
  }

  /**
   * Combines all seven fields in declaration order, multiplying by 31 at each step, matching the
   * fields equals compares.
   */
  @Override
  public int hashCode() {
    int result = Long.hashCode(this.token);
    result = result * 31 + Integer.hashCode(this.total);
    result = result * 31 + Integer.hashCode(this.done);
    result = result * 31 + Integer.hashCode(this.found);
    result = result * 31 + Integer.hashCode(this.errors);
    result = result * 31 + Boolean.hashCode(this.cancelled);
    result = result * 31 + (this.stopped == null ? 0 : this.stopped.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "LyricsJobResult(token=" + this.token + ", total=" + this.total + ", done=" + this.done + ", found=" + this.found + ", errors=" + this.errors + ", cancelled=" + this.cancelled + ", stopped=" + this.stopped + ")";
  }
}
