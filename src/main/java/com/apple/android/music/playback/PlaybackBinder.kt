/*
 * Connects SVAudioRenderer instances among the given renderers to this binder by setting their
 * audioSinkHolder, and leaves other renderer types untouched.
 */
package com.apple.android.music.playback

import com.apple.android.music.playback.queue.PlaybackQueueController
import com.apple.android.music.playback.queue.PlaybackQueueManager

class PlaybackBinder {
    var queueManager: PlaybackQueueManager? = null

    // The given queue manager is not kept.
    fun setQueueManager(playbackQueueManager: PlaybackQueueController) {
    }

    fun bindRenderers(renderers: Array<BaseRenderer>) {
        for (renderer in renderers) {
            if (renderer is SVAudioRenderer) {
                renderer.audioSinkHolder = this
            }
        }
    }
}
