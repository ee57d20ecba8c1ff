package com.apple.android.music.playback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the tracker's two child coroutines in the given scope.
 */
class PlaybackSyncCoroutine(private val service: AssetAnalyticsTracker) {
    /**
     * Both children run concurrently; sync returns without waiting for either.
     */
    fun CoroutineScope.sync() {
        launch(block = FlushCacheAction(service))
        launch(block = ReleaseLockAction(service))
    }
}
