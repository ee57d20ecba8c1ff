/*
 * Runs a provider's loadItems on a worker thread. If it throws, the runnable posts message 2
 * carrying the exception to the provider's handler, while loadItems itself sends the success
 * message.
 */
package com.apple.android.music.playback.queue;

public final class ProviderLoadRunnable implements Runnable {

    public final BasePlaybackQueueItemProvider provider;

    public ProviderLoadRunnable(BasePlaybackQueueItemProvider basePlaybackQueueItemProvider) {
        this.provider = basePlaybackQueueItemProvider;
    }

    @Override
    public final void run() {
        try {
            this.provider.loadItems();
        } catch (Exception e) {
            int defaultValue = BasePlaybackQueueItemProvider.DEFAULT_VALUE;
            String obj = e.toString();

            this.provider.handler.obtainMessage(2, e).sendToTarget();
        }
    }
}
