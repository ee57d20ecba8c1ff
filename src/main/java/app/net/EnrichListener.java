package app.net;

/** Callback interface that receives progress and completion reports for enrichment jobs. */
public interface EnrichListener {
    /**
     * done, total and errors are the counts so far for jobId.
     */
    void onProgress(long jobId, EnrichKind kind, String filePath, int done, int total, int errors);

    void onComplete(long jobId, EnrichKind kind, EnrichResult result);
}
