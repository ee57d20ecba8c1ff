/*
 * Reads the queue's owner under the queue's lock, only while unlocked.
 */
package com.apple.android.music.playback

internal suspend fun AssetAnalyticsTracker.inspectQueue() {
        synchronized(this.queue) {
            if (!this.queue.isLocked) {
                this.queue.owner.javaClass
            }
        }
    }
