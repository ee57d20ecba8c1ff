package com.apple.android.music.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.IOException;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): one load of a {@link Loader}: runs the loadable on the loader's executor and
 * reports its end on the starting thread, where a failed load is retried, dropped or made the
 * loader's fatal error as the callback's action says.
 */
public final class LoadTask extends Handler implements Runnable {
    private static final int MSG_END = 0;
    private static final int MSG_ERROR = 1;

    public final Loader loader;
    public final Loadable loadable;
    public final LoadCallback callback;
    public final int minRetryCount;
    public final long startTimeMs;
    public IOException currentError;
    public int errorCount;
    private volatile boolean canceled;
    private volatile boolean released;
    private volatile Thread executorThread;

    public LoadTask(Loader loader, Looper looper, Loadable loadable, LoadCallback callback, int minRetryCount, long startTimeMs) {
        super(looper);
        this.loader = loader;
        this.loadable = loadable;
        this.callback = callback;
        this.minRetryCount = minRetryCount;
        this.startTimeMs = startTimeMs;
    }

    /** Stops the load; a released task reports nothing, otherwise its cancellation is reported. */
    public void cancel(boolean released) {
        this.released = released;
        canceled = true;
        loadable.cancelLoad();
        Thread thread = executorThread;
        if (thread != null) {
            thread.interrupt();
        }
        removeCallbacksAndMessages(null);
        loader.currentTask = null;
        if (!released) {
            long now = SystemClock.elapsedRealtime();
            callback.onLoadCanceled(loadable, now, now - startTimeMs, false);
        }
    }

    @Override
    public void run() {
        executorThread = Thread.currentThread();
        try {
            if (!canceled) {
                loadable.load();
            }
            if (!released) {
                sendEmptyMessage(MSG_END);
            }
        } catch (IOException e) {
            if (!released) {
                obtainMessage(MSG_ERROR, e).sendToTarget();
            }
        } catch (InterruptedException e) {
            if (!released) {
                sendEmptyMessage(MSG_END);
            }
        } catch (RuntimeException e) {
            if (!released) {
                obtainMessage(MSG_ERROR, new IOException(e)).sendToTarget();
            }
        } finally {
            executorThread = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (released || canceled) {
            return;
        }
        loader.currentTask = null;
        long now = SystemClock.elapsedRealtime();
        long durationMs = now - startTimeMs;
        if (msg.what == MSG_END) {
            callback.onLoadCompleted(loadable, now, durationMs);
            return;
        }
        currentError = (IOException) msg.obj;
        errorCount++;
        LoadErrorAction action = callback.onLoadError(loadable, now, durationMs, currentError, errorCount);
        if (action.type == 3) {
            loader.fatalError = currentError;
        } else if (action.type != 2) {
            if (action.type == 1) {
                errorCount = 1;
            }
            long delayMs = action.retryDelayMs != -9223372036854775807L ? action.retryDelayMs : Math.min((errorCount - 1) * 1000L, 5000L);
            loader.currentTask = this;
            postDelayed(() -> loader.executorService.execute(this), delayMs);
        }
    }
}
