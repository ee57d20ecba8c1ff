package com.apple.android.music.playback

/**
 * Waits for the tracker's job; yields null when there is no tracker or no job.
 */
class ReleaseCoroutine {
    /**
     * Suspends until the job finishes; Unit means a wait actually happened.
     */
    suspend fun release(): Unit? {
        val service = AssetAnalyticsTracker.instance ?: return null
        val job = service.job ?: return null
        job.await()
        return Unit
    }
}
