/*
 * Forwards token and subscription change notices to the playback store configuration of the media
 * player context, fetching it again on each call and casting it to PlaybackStoreConfigurationImpl,
 * so any other implementation makes the call throw ClassCastException.
 */
package com.apple.android.music.playback.configuration

import android.content.Context
import com.apple.android.music.playback.player.MediaPlayerContext
import com.apple.android.sdk.authentication.TokenProvider

class PlaybackStoreConfigurationProxy(private val mediaPlayerContext: MediaPlayerContext) {

    companion object {
        @JvmField
        var instance: PlaybackStoreConfigurationProxy? = null
    }

    fun notifyTokenChanged(context: Context, tokenProvider: TokenProvider) {
        val playbackStoreConfiguration = mediaPlayerContext.getPlaybackStoreConfiguration()
        (playbackStoreConfiguration as PlaybackStoreConfigurationImpl).notifyTokenChanged(
            context,
            tokenProvider
        )
    }

    fun notifySubscriptionChanged() {
        (mediaPlayerContext.getPlaybackStoreConfiguration() as PlaybackStoreConfigurationImpl).notifySubscriptionChanged()
    }
}
