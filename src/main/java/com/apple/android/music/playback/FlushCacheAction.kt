/*
 * Suspending extension on AssetAnalyticsTracker that flushes the tracker's cache.
 */
package com.apple.android.music.playback

internal suspend fun AssetAnalyticsTracker.flushCache() {
    this.cache.flush()
}
