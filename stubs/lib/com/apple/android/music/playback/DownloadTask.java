package com.apple.android.music.playback;

import java.io.IOException;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): one asset download: reads the request through the download source to its end,
 * recording the progress, the end or the error in the result.
 */
public final class DownloadTask implements Runnable {
    public final DownloadResult result;
    public final DownloadSource source;
    public final AssetRequest2 request;
    public final MediaAssetDownloadManager manager;

    public DownloadTask(DownloadResult result, DownloadSource source, AssetRequest2 request, MediaAssetDownloadManager manager) {
        this.result = result;
        this.source = source;
        this.request = request;
        this.manager = manager;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[16384];
        try {
            source.open(request);
            int read;
            while ((read = source.read(buffer, 0, buffer.length)) != -1) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                result.bytesDownloaded += read;
            }
            result.complete = true;
        } catch (IOException e) {
            result.error = e;
        } finally {
            try {
                source.close();
            } catch (IOException ignored) {
                // the download's outcome is already recorded
            }
        }
    }
}
