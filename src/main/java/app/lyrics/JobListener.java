package app.lyrics;

/** Progress and completion callbacks for a lyrics batch job. */
public interface JobListener {
  /**
   * No errors or cancellation are passed here; only onFinished reports them, through
   * LyricsJobResult.
   */
  void onProgress(long token, int total, int done, int found);

  void onFinished(LyricsJobResult result);
}
