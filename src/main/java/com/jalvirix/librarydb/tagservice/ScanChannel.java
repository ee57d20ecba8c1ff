package com.jalvirix.librarydb.tagservice;

import java.util.List;

/**
 * Channel to the scanner worker process. The production implementation is [ScannerProcessClient].
 */
public interface ScanChannel {
    /**
     * Waits up to timeoutMs for a connection and returns true only when a worker messenger is
     * ready.
     */
    boolean bind(final long timeoutMs) throws InterruptedException;

    /**
     * Died events carry this value, so a stale connection's death can be told apart.
     */
    int getBindGeneration();

    // True if the request was handed to the worker's messenger without error.
    boolean sendBatch(final long token, final long chunkToken, final List targets);

    // The next queued event, or null if none arrives within the timeout; a non-positive
    // timeout only takes what is already queued.
    WorkerEvent pollResult(final long timeoutMs) throws InterruptedException;

    /**
     * hintPid may be null.
     */
    void killScanner(final Integer hintPid);

    void unbind();

    void close();

    // The last in-flight record left by the worker, or null if there is none.
    InflightMarker.Entry lastExitRecord();

    // Whether the scanner process's matching exit was a crash; null below API 30 or when no
    // matching exit record turns up after a few short retries.
    Boolean readExitReason(final Integer pid) throws InterruptedException;
}
