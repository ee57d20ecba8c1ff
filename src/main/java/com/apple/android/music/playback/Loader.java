/*
 * Runs at most one Loadable at a time on an executor created from a name, through a LoadTask that
 * is given the calling thread's Looper and the LoadCallback. startLoading must be called from a
 * Looper thread while no task is current. maybeThrowError rethrows a fatal error, or a task error
 * once the task is past its retry limit. release cancels the task and shuts the executor down.
 */
package com.apple.android.music.playback;

import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

public final class Loader {
    public static final LoadErrorAction RETRY_ACTION = new LoadErrorAction(3, -9223372036854775807L);
    public static final LoadErrorAction RESTART_ACTION = new LoadErrorAction(2, -9223372036854775807L);
    public final ExecutorService executorService;
    public LoadTask currentTask;
    public IOException fatalError;

    public Loader(String str) {
        this.executorService = Util.createExecutor(str);
    }

    /**
     * Throws IllegalStateException when the thread has no Looper or a task is already current.
     * Otherwise it returns the start time as elapsedRealtime.
     */
    public final long startLoading(Loadable loadable, LoadCallback loadCallback, int defaultMinRetryCount) {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            this.fatalError = null;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            LoadTask loadTask = new LoadTask(this, looper, loadable, loadCallback, defaultMinRetryCount, elapsedRealtime);
            if (this.currentTask == null) {
                this.currentTask = loadTask;
                loadTask.currentError = null;
                this.executorService.execute(loadTask);
                return elapsedRealtime;
            } else {
                throw new IllegalStateException();
            }
        }
        throw new IllegalStateException();
    }

    /**
     * Integer.MIN_VALUE means the task's own minRetryCount is used. Example: with a limit of 3,
     * the stored error is thrown only once errorCount reaches 4.
     */
    public final void maybeThrowError(int i) {
        try {
            IOException iOException = this.fatalError;
            if (iOException != null) {
                throw iOException;
            }
            LoadTask loadTask = this.currentTask;
            if (loadTask != null) {
                if (i == Integer.MIN_VALUE) {
                    i = loadTask.minRetryCount;
                }
                IOException iOException2 = loadTask.currentError;
                if (iOException2 != null && loadTask.errorCount > i) {
                    throw iOException2;
                }
            }
        } catch (Throwable throwable) {
            // Lets a checked IOException pass out of a method with no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * ReleaseTask is queued before shutdown, and an executor still runs tasks submitted before
     * shutdown. currentTask is not cleared here.
     */
    public final void release(CacheSizeListener cacheSizeListener) {
        LoadTask loadTask = this.currentTask;
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        if (cacheSizeListener != null) {
            this.executorService.execute(new ReleaseTask(cacheSizeListener));
        }
        this.executorService.shutdown();
    }

    public final boolean isLoading() {
        return this.currentTask != null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
