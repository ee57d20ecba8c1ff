/*
 * Bridges a web layer to a Media3 playback service. Plugin methods read call arguments, move work
 * onto the main thread and drive a lazily connected MediaController, the service's queue engine,
 * Cast, EQ, the sleep timer and the device music-stream volume. Most player calls go through
 * withController, which posts work to the main looper and lets concurrent first calls share one
 * connection. Queue calls also pass through withQueue and resolveWith, which turn future results
 * and failures into resolve or reject codes. Player, volume, Cast and service callbacks flow back
 * as notifyListeners events, and handleOnDestroy undoes every registration made in load.
 */
package com.lanrelor.exoplayerradio

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.media.MediaRouteSelector
import com.jalvirix.librarydb.bridge.BridgeException
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import app.playback.DirectItemStore
import app.playback.PlaybackResolver
import app.playback.PlaybackScope
import app.playback.PositionStore
import app.playback.QueueController
import app.playback.RepeatMode
import app.playback.BrowseMode
import app.imagecache.ServerTrackResolver
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.ExecutionException
import org.json.JSONException
import org.json.JSONObject

/**
 * Capacitor bridge to the Media3 playback service ([RadioPlayerService]): live
 * radio and on-demand items, the native queue, Cast, EQ, sleep timer and the
 * system media volume.
 */
@CapacitorPlugin(name = "ExoPlayerRadio")
class ExoPlayerRadioPlugin : Plugin() {

    /**
     * Main-looper handler. Controller work, position ticks and results from worker threads are all
     * posted here, so the controller is used only on the looper it was built on.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * The pending or completed connect future. withController reuses it so that concurrent first
     * calls join one connection, and clears it after a failed connect so the next call retries.
     */
    private var controllerFuture: ListenableFuture<MediaController>? = null
    /**
     * Set on main once the future completes; while this is non-null, playerListener is already
     * attached to it.
     */
    private var controller: MediaController? = null
    /**
     * True from handleOnPause until handleOnResume; read by pollIntervalMs and queueHidden.
     */
    private var uiBackgrounded = false
    /**
     * The self-rescheduling poll runnable while polling is active, otherwise null. A non-null
     * value stops updatePositionPolling from starting a second chain.
     */
    private var positionPoll: Runnable? = null

    /**
     * Created lazily by quizPlay and reused for later clips; handleOnDestroy cancels and drops it.
     */
    private var quizAudio: AudioClipPlayer? = null

    /**
     * Kept so handleOnDestroy can unregister it.
     */
    private var volumeObserver: ContentObserver? = null
    private var volumeReceiver: BroadcastReceiver? = null
    /**
     * Becomes true only after a successful registration, so a Cast failure leaves it false and the
     * next Cast call tries again.
     */
    private var castListenerRegistered = false
    /**
     * The last fraction sent as systemVolumeChange. Because -1 lies outside 0..1, the first real
     * reading is always emitted.
     */
    private var lastEmittedVolume = -1f

    /**
     * Turns controller callbacks into web events. withController attaches it once per controller,
     * and handleOnDestroy removes it before release.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // In READY the label depends on playWhenReady, so an item that is ready but not set to
            // play reports "paused".
            emitState(stateString(playbackState, controller?.playWhenReady ?: false), null)
            // Polling is re-evaluated on every state change: it starts ticking when playback
            // begins and sends a final position when playback stops.
            updatePositionPolling()
        }
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // The label comes only from isPlaying, so buffering while playWhenReady is set is
            // reported as "paused" by this callback.
            emitState(if (isPlaying) "playing" else "paused", null)
            updatePositionPolling()
        }
        override fun onPlayerError(error: PlaybackException) {
            // The message falls back to the error code name when the exception has no message. The
            // numeric code and its name are both sent so the web layer can branch on them.
            emitState("error", error.message ?: error.errorCodeName,
                errorCode = error.errorCode, errorCodeName = error.errorCodeName)
            // After an error the chain is cancelled outright, without the final update that
            // updatePositionPolling would send.
            stopPositionPolling()
        }
        override fun onMediaMetadataChanged(metadata: MediaMetadata) {
            val title = metadata.title?.toString()
            val artist = metadata.artist?.toString()
            val track = metadata.displayTitle?.toString()
            // An update with no title, artist or display title is dropped rather than sent as an
            // empty event.
            if (title.isNullOrEmpty() && artist.isNullOrEmpty() && track.isNullOrEmpty()) return
            // Only non-empty fields are added, so every key is optional for the web layer;
            // displayTitle is sent as trackTitle.
            notifyListeners("metadata", JSObject().apply {
                if (!title.isNullOrEmpty()) put("title", title)
                if (!artist.isNullOrEmpty()) put("artist", artist)
                if (!track.isNullOrEmpty()) put("trackTitle", track)
            })
        }
    }

    /**
     * Registers the two volume watchers and the two service hooks. Each registration has its own
     * try, so one failure does not stop the plugin from loading.
     */
    override fun load() {
        super.load()
        // System volume (STREAM_MUSIC) is device-global: notify the web layer on
        // every change via a ContentObserver plus the VOLUME_CHANGED_ACTION broadcast.
        val observer = object : ContentObserver(main) {
            // Runs on the main handler given to the observer. Because emitSystemVolume skips
            // unchanged values, changes to unrelated settings under the observed URI send nothing.
            override fun onChange(selfChange: Boolean) { emitSystemVolume() }
        }
        try {
            // Watches all of Settings.System, descendants included, so it also fires for changes
            // that are not volume changes.
            context.contentResolver.registerContentObserver(
                Settings.System.CONTENT_URI, /* notifyForDescendants = */ true, observer)
        } catch (_: Exception) {
        }
        // Stored even when registration threw, so handleOnDestroy always attempts the unregister
        // inside its own try.
        volumeObserver = observer

        val vr = object : BroadcastReceiver() {
            override fun onReceive(c: Context?, i: Intent?) { emitSystemVolume() }
        }
        try {
            // One volume change can reach the plugin through both this broadcast and the observer;
            // emitSystemVolume drops the repeat.
            val filter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
            // From API 33 the registration takes an explicit export flag, and this receiver is
            // registered as not exported. Older releases use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(vr, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                @Suppress("DEPRECATION")
                context.registerReceiver(vr, filter)
            }
        } catch (_: Exception) {
        }
        volumeReceiver = vr

        // Forward queue commands and queue status events from the service to the web layer.
        RadioPlayerService.commandListener =
            { command: Any? -> notifyListeners("queueCommand", JSObject().put("command", command)) }
        // Both casts are unchecked: a name that is not a String or a payload that is not a
        // JSONObject throws, the catch below handles it, and the service hook itself is never
        // affected.
        RadioPlayerService.statusCallback = { name: Any?, data: Any? ->
            try {
                notifyListeners(name as String, JSObject.fromJSONObject(data as JSONObject))
            } catch (_: Throwable) {
                // Malformed payload — drop the single event.
            }
        }
    }

    /**
     * Stops the quiz clip and polling, removes the volume watchers, clears the service's static
     * hooks, then detaches and releases the controller and cancels any pending connect.
     */
    override fun handleOnDestroy() {
        quizAudio?.cancel()
        quizAudio = null
        stopPositionPolling()
        volumeObserver?.let {
            try {
                context.contentResolver.unregisterContentObserver(it)
            } catch (_: Exception) {
            }
        }
        volumeObserver = null
        volumeReceiver?.let {
            try {
                context.unregisterReceiver(it)
            } catch (_: Exception) {
            }
        }
        volumeReceiver = null
        // With both hooks nulled, the service has no path left to call into this destroyed
        // instance.
        RadioPlayerService.commandListener = null
        RadioPlayerService.statusCallback = null
        controller?.let {
            // The listener is removed before release so that no callback reaches this plugin while
            // the controller shuts down.
            it.removeListener(playerListener)
            it.release()
        }
        controller = null
        // Cancels a connect that is still pending. Because controllerFuture is also nulled, a
        // later withController builds a new connection.
        controllerFuture?.cancel(true)
        controllerFuture = null
        super.handleOnDestroy()
    }

    /**
     * Load a new media item. [contentType] (live | vod) is applied to
     * [RadioPlayerService.contentType]; VOD starts at [startPositionMs] with repeat
     * off and reports [durationMs], everything else repeats all.
     */
    private fun startPlayback(
        url: String, name: String, subtitle: String?,
        artworkUrl: String?, artworkHash: String?, artworkTrackId: String?,
        contentType: String, startPositionMs: Long, durationMs: Long,
        playWhenReady: Boolean,
    ) {
        // Every item is marked playable and not browsable. A title is always present, since the
        // callers default a missing name to "Media".
        val meta = MediaMetadata.Builder()
            .setTitle(name).setIsBrowsable(false).setIsPlayable(true)
        if (!subtitle.isNullOrEmpty()) meta.setSubtitle(subtitle)
        // A duration is attached only for vod with a positive value. The callers' default of -1,
        // or an explicit 0, leaves it unset.
        if (contentType == "vod" && durationMs > 0) meta.setDurationMs(durationMs)
        // Artwork is applied to the same builder before the item is built; any failure there only
        // drops the artwork.
        applyArtwork(meta, artworkUrl, artworkHash, artworkTrackId)
        val item = MediaItem.Builder().setUri(url).setMediaMetadata(meta.build()).build()
        // The block runs on main with a connected controller. The service's static contentType is
        // written before setMediaItem and prepare run.
        withController { mc ->
            RadioPlayerService.contentType = contentType
            val svc = RadioPlayerService.instance
            // When the service reports isCastActiveNow, playWhenReady is set before the item is
            // swapped as well as after prepare.
            if (svc != null && svc.isCastActiveNow()) {
                mc.playWhenReady = playWhenReady
            }
            // Example: "vod" with startPositionMs 90000 turns repeat off and starts at 1:30.
            // "live", or any other value, ignores startPositionMs and repeats all.
            if (contentType == "vod") {
                mc.repeatMode = Player.REPEAT_MODE_OFF
                mc.setMediaItem(item, startPositionMs)
            } else {
                mc.repeatMode = Player.REPEAT_MODE_ALL
                mc.setMediaItem(item)
            }
            // prepare follows setMediaItem. playWhenReady is set last, so the new item starts or
            // stays paused according to the caller.
            mc.prepare()
            mc.playWhenReady = playWhenReady
        }
    }

    /**
     * Loads an item without starting it: contentType defaults to vod and playWhenReady is false.
     * Unlike play, a PLS or M3U URL is passed through without being resolved.
     */
    @PluginMethod
    fun load(call: PluginCall) {
        // Returning call.reject exits the method after rejecting; url is the only required
        // argument.
        val url = call.getString("url") ?: return call.reject("'url' is required")
        val name = call.getString("name") ?: "Media"
        val subtitle = call.getString("subtitle")
        val artworkUrl = call.getString("artworkUrl")
        val artworkHash = call.getString("artworkHash")
        val artworkTrackId = call.getString("artworkTrackId")
        val contentType = call.getString("contentType") ?: "vod"
        // readMillis accepts integers or doubles, so 1500.9 becomes 1500. Missing values default
        // to 0 for the start and -1 for the duration.
        val startPositionMs = readMillis(call, "startPositionMs") ?: 0L
        val durationMs = readMillis(call, "durationMs") ?: -1L

        // A stored ref is resolved on a worker thread. The call resolves once startPlayback has
        // been invoked on main, while the controller work runs in a later main-loop turn.
        if (url.isStoredRef()) {
            resolveStoredRef(call, url) { resolved ->
                startPlayback(resolved, name, subtitle, artworkUrl, artworkHash, artworkTrackId,
                    contentType, startPositionMs, durationMs, playWhenReady = false)
                call.resolve()
            }
            return
        }

        startPlayback(url, name, subtitle, artworkUrl, artworkHash, artworkTrackId,
            contentType, startPositionMs, durationMs, playWhenReady = false)
        // Resolves without waiting for loading. Load failures arrive later as a stateChange
        // "error" event, not as a rejection.
        call.resolve()
    }

    /**
     * Takes the same arguments as load but starts playback, defaults contentType to live, and
     * resolves PLS and M3U playlist URLs before loading.
     */
    @PluginMethod
    fun play(call: PluginCall) {
        val url = call.getString("url") ?: return call.reject("'url' is required")
        val name = call.getString("name") ?: "Media"
        val subtitle = call.getString("subtitle")
        val artworkUrl = call.getString("artworkUrl")
        val artworkHash = call.getString("artworkHash")
        val artworkTrackId = call.getString("artworkTrackId")
        val contentType = call.getString("contentType") ?: "live"
        val startPositionMs = readMillis(call, "startPositionMs") ?: 0L
        val durationMs = readMillis(call, "durationMs") ?: -1L

        // Resolve a server-stored ref to its stream URL off the main thread, then
        // start playback. A ref that can't resolve rejects.
        if (url.isStoredRef()) {
            // The stored-ref check runs before the playlist check, so a ref is never fetched as a
            // playlist.
            resolveStoredRef(call, url) { resolved ->
                startPlayback(resolved, name, subtitle, artworkUrl, artworkHash, artworkTrackId,
                    contentType, startPositionMs, durationMs, playWhenReady = true)
                call.resolve()
            }
            return
        }

        if (url.looksLikePlaylist()) {
            // PLS/M3U carry a stream URL, not media — resolve off the main thread
            // first, then load the real stream. Unresolvable falls back to the raw URL.
            Thread {
                // A network or parse exception is logged and becomes null. A body with no usable
                // entry also yields null, and in both cases the raw URL is played.
                val resolved = try { resolvePlaylist(url) } catch (e: Throwable) {
                    Log.w(TAG, "playlist resolve failed for $url", e); null
                }
                // The result is handed back to main before startPlayback and the resolve run; the
                // worker thread only does the fetch.
                main.post {
                    startPlayback(resolved ?: url, name, subtitle, artworkUrl, artworkHash,
                        artworkTrackId, contentType, startPositionMs, durationMs, playWhenReady = true)
                    call.resolve()
                }
            }.start()
        } else {
            startPlayback(url, name, subtitle, artworkUrl, artworkHash, artworkTrackId,
                contentType, startPositionMs, durationMs, playWhenReady = true)
            call.resolve()
        }
    }

    /**
     * Set the lock-screen artwork URI: a valid hash → hash route; else a track id →
     * track route; else the remote art URL (data: URLs are skipped).
     */
    private fun applyArtwork(
        meta: MediaMetadata.Builder,
        artworkUrl: String?,
        blurhash: String?,
        trackId: String?,
    ) {
        try {
            // URIs are built with NpodArtProvider's helpers under an authority derived from the
            // package name.
            val authority = NpodArtProvider.ARTWORK_URIS.artAuthority(context.packageName)
            // Example: a hash that fails isValidHash plus trackId "42" gives the track URI. With
            // no hash or id and an artworkUrl starting with "data:", no artwork is set.
            val uri: Uri? = if (!blurhash.isNullOrEmpty() && NpodArtProvider.ARTWORK_URIS.isValidHash(blurhash))
                NpodArtProvider.ARTWORK_URIS.hashUri(authority, blurhash)
            else if (!trackId.isNullOrEmpty()) NpodArtProvider.ARTWORK_URIS.trackUri(authority, trackId)
            else if (!artworkUrl.isNullOrEmpty() && !artworkUrl.startsWith("data:")) Uri.parse(artworkUrl)
            else null
            if (uri != null) meta.setArtworkUri(uri)
        } catch (_: Throwable) {
            // Artwork must never break playback — the item just shows no artwork.
        }
    }

    /** Transport stop + clear media items + stop position polling. */
    @PluginMethod
    fun stop(call: PluginCall) {
        // After stop and clearMediaItems the player is idle and empty, so resume alone has nothing
        // to play until the next load or play.
        withController {
            it.stop()
            it.clearMediaItems()
            stopPositionPolling()
            call.resolve()
        }
    }

    @PluginMethod
    fun pause(call: PluginCall) {
        // Only playWhenReady is cleared; the item and position stay, so resume continues from the
        // same spot.
        withController { it.playWhenReady = false; call.resolve() }
    }

    @PluginMethod
    fun resume(call: PluginCall) {
        // Does not call prepare, so it restarts only an item that is still prepared. After stop or
        // an error the player stays idle.
        withController { it.playWhenReady = true; call.resolve() }
    }

    @PluginMethod
    fun seek(call: PluginCall) {
        // Negative values are clamped to 0, so -500 seeks to the start.
        val positionMs = readMillis(call, "positionMs") ?: return call.reject("'positionMs' is required")
        withController {
            it.seekTo(positionMs.coerceAtLeast(0L))
            // Immediate feedback for the seek gesture.
            emitPositionUpdate()
            call.resolve()
        }
    }

    @PluginMethod
    fun setVolume(call: PluginCall) {
        val volume = call.getFloat("volume") ?: return call.reject("'volume' is required (0..1)")
        withController {
            // Example: 1.4 becomes 1.0 and -0.2 becomes 0.0. The saved value is read back from the
            // controller after it is set.
            it.volume = volume.coerceIn(0f, 1f)
            PlaybackPrefs.saveVolume(context, it.volume)
            call.resolve()
        }
    }

    @PluginMethod
    fun setPlaybackSpeed(call: PluginCall) {
        val speed = call.getFloat("speed") ?: return call.reject("'speed' is required")
        withController {
            // Speed is clamped to 0.25..4 with pitch fixed at 1, so a request of 6 plays at 4x.
            it.setPlaybackParameters(PlaybackParameters(speed.coerceIn(0.25f, 4f), 1f))
            call.resolve()
        }
    }

    /** Cross-fade duration (seconds) — from the running service, else the saved pref. */
    @PluginMethod
    fun getCrossfade(call: PluginCall) {
        // The service instance is read on main. With no running service, the saved preference
        // supplies the answer.
        main.post {
            val seconds = RadioPlayerService.instance?.getCrossfadeSeconds()
                ?: PlaybackPrefs.crossfadeSeconds(context)
            call.resolve(crossfadeJson(seconds))
        }
    }

    /** Persist the clamped cross-fade duration and apply it to the running service. */
    @PluginMethod
    fun setCrossfade(call: PluginCall) {
        val seconds = call.getDouble("seconds") ?: return call.reject("'seconds' is required")
        // Clamping and saving happen before the post, so the preference is stored even when no
        // service is running. The reply echoes the clamped value, not the input.
        val clamped = PlaybackPrefs.clampCrossfade(seconds)
        PlaybackPrefs.saveCrossfade(context, clamped)
        main.post {
            RadioPlayerService.instance?.setCrossfadeSeconds(clamped)
            call.resolve(crossfadeJson(clamped))
        }
    }

    /**
     * "supported" is always true in these replies.
     */
    private fun crossfadeJson(seconds: Int): JSObject = JSObject()
        .put("seconds", seconds).put("supported", true)

    @PluginMethod
    fun getKeepPlayingOnClose(call: PluginCall) {
        call.resolve(JSObject().put("enabled", PlaybackPrefs.keepPlayingOnClose(context)))
    }

    @PluginMethod
    fun setKeepPlayingOnClose(call: PluginCall) {
        // A missing enabled defaults to true, so a bare call turns the option on.
        val enabled = call.getBoolean("enabled", true) ?: true
        PlaybackPrefs.saveKeepPlayingOnClose(context, enabled)
        call.resolve(JSObject().put("enabled", enabled))
    }

    @PluginMethod
    fun setLocale(call: PluginCall) {
        val lang = call.getString("lang")
        // lang may be null and is passed through as is. The reply reads the language back from
        // LocaleManager, so it shows what was actually stored.
        LocaleManager.INSTANCE.saveLanguage(context, lang)
        val svc = RadioPlayerService.instance
        if (svc != null) {
            // The metadata refresh is posted only when a service instance exists at call time.
            Handler(Looper.getMainLooper()).post { svc.refreshLibraryMetadata() }
        }
        call.resolve(JSObject().put("lang", LocaleManager.INSTANCE.getSavedLanguage(context)))
    }

    @PluginMethod
    fun getPosition(call: PluginCall) {
        withController { mc ->
            call.resolve(JSObject().apply {
                // Position is clamped at 0, and C.TIME_UNSET becomes -1. bufferedMs is the amount
                // buffered ahead of the playhead: position 10000 with buffered position 25000
                // gives 15000.
                put("positionMs", mc.currentPosition.coerceAtLeast(0L))
                put("durationMs", if (mc.duration == C.TIME_UNSET) -1L else mc.duration)
                put("bufferedMs", (mc.bufferedPosition - mc.currentPosition).coerceAtLeast(0L))
            })
        }
    }

    @PluginMethod
    fun getState(call: PluginCall) {
        withController { mc ->
            call.resolve(JSObject().apply {
                // The state label uses the same mapping as the stateChange events.
                put("state", stateString(mc.playbackState, mc.playWhenReady))
                put("bufferedMs", mc.bufferedPosition - mc.currentPosition)
            })
        }
    }

    /** Current system media volume as a normalized 0..1 fraction. */
    @PluginMethod
    fun getSystemMediaVolume(call: PluginCall) {
        try {
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val cur = am.getStreamVolume(AudioManager.STREAM_MUSIC)
            // Example: level 7 of a maximum of 15 gives about 0.467. A maximum of 0 reports 0
            // instead of dividing by zero.
            val frac = if (max > 0) cur.toFloat() / max.toFloat() else 0f
            call.resolve(JSObject().apply { put("volume", frac); put("max", max) })
        } catch (e: Exception) {
            call.reject("getSystemMediaVolume failed: ${e.message}")
        }
    }

    /** Set the system media volume from a 0..1 fraction. */
    @PluginMethod
    fun setSystemMediaVolume(call: PluginCall) {
        val volume = call.getFloat("volume") ?: return call.reject("'volume' is required (0..1)")
        val vol = volume.coerceIn(0f, 1f)
        try {
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The fraction maps to the nearest index, so 0.5 of a maximum of 15 rounds 7.5 to 8.
            // Flags of 0 ask for no system volume UI.
            val idx = Math.round(vol * am.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
            am.setStreamVolume(AudioManager.STREAM_MUSIC, idx, 0)
            call.resolve()
        } catch (e: Exception) {
            call.reject("setSystemMediaVolume failed: ${e.message}")
        }
    }

    /**
     * Shared by both watchers. It computes the same fraction as getSystemMediaVolume and emits
     * only when that fraction differs from the last one sent.
     */
    private fun emitSystemVolume() {
        try {
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val cur = am.getStreamVolume(AudioManager.STREAM_MUSIC)
            val frac = if (max > 0) cur.toFloat() / max.toFloat() else 0f
            // An exact float comparison works here because the same index and maximum always
            // produce the same quotient.
            if (frac == lastEmittedVolume) return
            lastEmittedVolume = frac
            notifyListeners("systemVolumeChange", JSObject().apply {
                put("volume", frac); put("max", max)
            })
        } catch (_: Exception) { /* transient audio-service state — skip this tick */ }
    }

    // ── Cast — every method runs on the UI thread via activity.runOnUiThread ──

    /** Widened so that the cast volume listener can emit `castVolume`. */
    public override fun notifyListeners(eventName: String?, data: JSObject?) = super.notifyListeners(eventName, data)

    /** Register the Cast session listener once; emits `castState` on changes. */
    private fun ensureCastListener() {
        if (castListenerRegistered) return
        try {
            val cc = CastContext.getSharedInstance(activity.applicationContext)
            // The first lambda turns a connected flag and an optional device name into a castState
            // event, with "" standing in for no name. The second receives a CastSession and
            // attaches a VolumeNotifier built with this plugin and that session.
            cc.sessionManager.addSessionManagerListener(
                CastSessionListener(
                    { connected: Boolean, deviceName: String? ->
                        val obj = JSObject()
                        obj.put("connected", connected)
                        obj.put("deviceName", deviceName ?: "")
                        notifyListeners("castState", obj)
                    },
                    { session: CastSession ->
                        try {
                            session.addCastListener(VolumeNotifier(this, session))
                        } catch (_: Throwable) {
                        }
                    },
                ),
                CastSession::class.java,
            )
            // Set only after addSessionManagerListener returns without throwing.
            castListenerRegistered = true
        } catch (_: Throwable) {
        }
    }

    /** Present the Cast route chooser (or the controller dialog once connected). */
    @PluginMethod
    fun openCastPicker(call: PluginCall) {
        // The dialogs and CastContext are used on the UI thread. The call resolves once a dialog
        // is shown, not after a route is picked.
        activity.runOnUiThread {
            try {
                // The listener is registered before the dialog opens, so a session started from
                // the picker produces castState events.
                ensureCastListener()
                val cc = CastContext.getSharedInstance(activity.applicationContext)
                // When a session already exists, the controller dialog is shown instead of the
                // chooser.
                if (cc.sessionManager.currentCastSession != null) {
                    MediaRouteControllerDialog(activity).show()
                } else {
                    val dialog = MediaRouteChooserDialog(activity)
                    // CastContext's merged selector is preferred; the fixed category is used only
                    // when that selector is null.
                    val selector = cc.mergedSelector ?: MediaRouteSelector.Builder()
                        .addControlCategory(CastMediaControlIntent.categoryForCast("CC1AD845"))
                        .build()
                    dialog.setRouteSelector(selector)
                    dialog.show()
                }
                call.resolve(JSObject().put("ok", true))
            } catch (e: Throwable) {
                // Any failure, including Cast being unavailable, rejects with a cast_unavailable
                // prefix.
                call.reject("cast_unavailable: ${e.message}")
            }
        }
    }

    @PluginMethod
    fun castDisconnect(call: PluginCall) {
        activity.runOnUiThread {
            try {
                val cc = CastContext.getSharedInstance(activity.applicationContext)
                // The true argument asks the Cast SDK to also stop casting on the receiver, not
                // just end the sender side.
                cc.sessionManager.endCurrentSession(true)
                call.resolve(JSObject().put("ok", true))
            } catch (e: Throwable) {
                call.reject("cast_unavailable: ${e.message}")
            }
        }
    }

    /** Current session volume (0..1), or -1 when no session is active. */
    @PluginMethod
    fun castGetVolume(call: PluginCall) {
        activity.runOnUiThread {
            try {
                val cc = CastContext.getSharedInstance(activity.applicationContext)
                val session = cc.sessionManager.currentCastSession
                // Never rejects: both a missing session and any error report -1.0.
                call.resolve(JSObject().put("volume", session?.volume ?: -1.0))
            } catch (e: Throwable) {
                call.resolve(JSObject().put("volume", -1.0))
            }
        }
    }

    /** Set the session volume (0..1); rejects when no session. */
    @PluginMethod
    fun castSetVolume(call: PluginCall) {
        val volume = call.getFloat("volume") ?: return call.reject("'volume' is required (0..1)")
        // Clamped before the UI-thread hop, so 1.3 sets 1.0.
        val vol = volume.coerceIn(0f, 1f)
        activity.runOnUiThread {
            try {
                val cc = CastContext.getSharedInstance(activity.applicationContext)
                val session = cc.sessionManager.currentCastSession
                if (session == null) {
                    call.reject("no_cast_session")
                } else {
                    session.volume = vol.toDouble()
                    call.resolve(JSObject().put("ok", true))
                }
            } catch (e: Throwable) {
                call.reject("castSetVolume failed: ${e.message}")
            }
        }
    }

    /** Current Cast connection snapshot. */
    @PluginMethod
    fun getCastState(call: PluginCall) {
        activity.runOnUiThread {
            try {
                // Calling this also registers the Cast listener, so a state query is enough to
                // start receiving castState events.
                ensureCastListener()
                val cc = CastContext.getSharedInstance(activity.applicationContext)
                val session = cc.sessionManager.currentCastSession
                call.resolve(JSObject().apply {
                    // A session that exists but is not yet connected reports connected as false.
                    put("connected", session != null && session.isConnected)
                    put("deviceName", session?.castDevice?.friendlyName ?: "")
                })
            } catch (e: Throwable) {
                call.resolve(JSObject().apply {
                    put("connected", false)
                    put("deviceName", "")
                })
            }
        }
    }

    /** Parametric EQ curve; bands with a non-positive frequency are skipped. */
    @PluginMethod
    fun eqSetCurve(call: PluginCall) {
        // An empty array produces no bands, which the reject message describes as switching the EQ
        // off.
        val arr = call.getArray("bands") ?: return call.reject("'bands' is required (use [] for off)")
        val preamp = call.getFloat("preampDb") ?: 0f
        val bands = ArrayList<EqAudioProcessor.Band>()
        try {
            // Any malformed entry, such as one missing freqHz or gainDb, rejects the whole call,
            // so a partial curve is never applied.
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                val hz = o.getDouble("freqHz").toFloat()
                val db = o.getDouble("gainDb").toFloat()
                // q defaults to 1 and type to peaking. Type names match case-insensitively, and
                // any unknown name falls back to peaking.
                val q = o.optDouble("q", 1.0).toFloat()
                val typeName = o.optString("type", "peaking")
                if (!(hz <= 0f)) {
                    val type = when (typeName.lowercase(Locale.ROOT)) {
                        "lowshelf", "low_shelf" -> EqAudioProcessor.BandType.LOW_SHELF
                        "highshelf", "high_shelf" -> EqAudioProcessor.BandType.HIGH_SHELF
                        else -> EqAudioProcessor.BandType.PEAKING
                    }
                    bands.add(EqAudioProcessor.Band(hz, db, q, type))
                }
            }
        } catch (e: Throwable) {
            call.reject("Invalid bands: ${e.message}"); return
        }
        // Bands are parsed before the controller wait. ok is false when no service instance exists
        // once the controller is bound.
        withController {
            val ok = RadioPlayerService.instance?.applyEqCurve(bands, preamp) ?: false
            call.resolve(JSObject().put("ok", ok))
        }
    }

    // ── audiobook ──

    /** Start an audiobook through the queue engine; resolves with the queue state. */
    @PluginMethod
    fun audiobookPlay(call: PluginCall) {
        // An empty bookId is treated the same as a missing one.
        val bookId = call.getString("bookId")?.takeIf { it.isNotEmpty() }
            ?: return call.reject("'bookId' is required", "INVALID_ARGUMENT")
        // An empty chapterId becomes null and positionMs stays null when absent. restart defaults
        // to false and autoplay to true.
        val req = QueueController.AudiobookRequest(
            bookId = bookId,
            chapterId = call.getString("chapterId")?.takeIf { it.isNotEmpty() },
            positionMs = readMillis(call, "positionMs"),
            restart = call.getBoolean("restart") ?: false,
            autoplay = call.getBoolean("autoplay") ?: true,
        )
        // startAudiobook is chained into queueStateJson, so the reply is the queue state after the
        // start completes. Failures other than invalid arguments reject UNPLAYABLE.
        withQueue(call) { _, q, _ ->
            val state = Futures.transformAsync(
                q.startAudiobook(req),
                { _ -> q.queueStateJson() },
                MoreExecutors.directExecutor(),
            )
            resolveWith(call, state, "UNPLAYABLE")
        }
    }

    /** Sleep at the end of the current chapter; rejects with NO_AUDIOBOOK when no book is playing. */
    @PluginMethod
    fun audiobookSetSleepAtChapterEnd(call: PluginCall) {
        val enabled = call.getBoolean("enabled")
            ?: return call.reject("'enabled' is required", "INVALID_ARGUMENT")
        // enabled is passed to setAudiobookPlaying. A failed future that is not an
        // invalid-argument error rejects NO_AUDIOBOOK.
        withQueue(call) { _, q, _ -> resolveWith(call, q.setAudiobookPlaying(enabled), "NO_AUDIOBOOK") }
    }

    @PluginMethod
    fun audiobookSpeed(call: PluginCall) {
        val speed = call.getDouble("speed") ?: return call.reject("'speed' is required", "INVALID_ARGUMENT")
        // The speed is read as a double; queueSetSpeed reuses this method unchanged.
        withQueue(call) { _, q, _ -> resolveWith(call, q.setSpeed(speed), "NO_AUDIOBOOK") }
    }

    /** The last audiobook listened to, or an empty object when there is none. */
    @Throws(JSONException::class)
    @PluginMethod
    fun lastAudiobook(call: PluginCall) {
        // Read on the calling thread; there is no controller or service wait.
        val last = PositionStore.instance.loadLast(context)
        call.resolve(if (last == null) JSObject() else JSObject.fromJSONObject(last.toJson()))
    }

    // ── native queue engine ──

    /** Run a queue op on the main thread once the controller is up; rejects
     *  UNAVAILABLE without a service or queue. */
    private fun withQueue(
        call: PluginCall,
        run: (RadioPlayerService, QueueController, MediaController) -> Unit,
    ) {
        // The service and its queue are read only after the controller connects; if either is
        // null, the call rejects UNAVAILABLE.
        withController { mc ->
            val svc = RadioPlayerService.instance
            val q = svc?.getQueueManager()
            if (svc != null && q != null) {
                try {
                    // Only exceptions thrown synchronously by run are caught here. Failures inside
                    // the returned futures are mapped by resolveWith.
                    run(svc, q, mc)
                } catch (e: Throwable) {
                    call.reject("queue error: ${e.javaClass.simpleName}", "QUEUE_ERROR")
                }
                return@withController
            }
            call.reject("queue unavailable", "UNAVAILABLE")
        }
    }

    /** Resolve a future's JSON on the main thread; invalid-argument failures reject
     *  INVALID_ARGUMENT, everything else rejects with [unmappedCode]. */
    private fun resolveWith(
        call: PluginCall,
        future: ListenableFuture<out JSONObject?>,
        unmappedCode: String = "QUEUE_ERROR",
    ) {
        // The listener runs after the future completes and posts to main, so future.get() returns
        // without blocking and the call is settled on main.
        future.addListener(
            {
                try {
                    val result = future.get()
                    // A null result resolves as an empty object.
                    call.resolve(if (result == null) JSObject() else JSObject.fromJSONObject(result))
                } catch (e: ExecutionException) {
                    val cause = e.cause
                    // IllegalArgumentException and BridgeException from the queue both reject
                    // INVALID_ARGUMENT with their own message.
                    if (cause is IllegalArgumentException || cause is BridgeException) {
                        call.reject(cause.message ?: "invalid", "INVALID_ARGUMENT")
                    } else {
                        call.reject("queue error: ${cause?.javaClass?.simpleName}", unmappedCode)
                    }
                } catch (e: Throwable) {
                    // Covers cancellation and anything else get() throws outside
                    // ExecutionException.
                    call.reject("queue error: ${e.javaClass.simpleName}", unmappedCode)
                }
            },
            { main.post(it) },
        )
    }

    @PluginMethod
    fun queueClearUpNext(call: PluginCall) {
        withQueue(call) { _, q, _ ->
            q.clearUpNext()
            call.resolve()
        }
    }

    /** Add ids and/or a source to the queue, next (default) or at the end; resolves `{ count }`. */
    @PluginMethod
    fun queueEnqueue(call: PluginCall) {
        val idsArray = call.getArray("ids")
        // Entries that are empty or missing are dropped, so ["a", ""] yields ["a"]. An absent ids
        // array stays null.
        val ids: List<String>? = idsArray?.let { arr ->
            (0 until arr.length()).mapNotNull { i -> arr.optString(i, "").takeIf { it.isNotEmpty() } }
        }
        val source = call.getObject("source")?.let { PlaybackResolver.Descriptor.parse(it) }
        if (ids.isNullOrEmpty() && source == null) {
            call.reject("'ids' or 'source' is required"); return
        }
        // 2000 ids pass and 2001 reject; the message repeats the limit held in MAX_QUEUE_IDS.
        if ((ids?.size ?: 0) > MAX_QUEUE_IDS) {
            call.reject("'ids': at most 2000"); return
        }
        // Any value other than "end", including a missing where, inserts the items next.
        val atNext = call.getString("where") != "end"
        withQueue(call) { _, q, _ ->
            val counted = Futures.transform(
                q.enqueue(ids, source, atNext),
                { count -> JSONObject().put("count", count) },
                MoreExecutors.directExecutor(),
            )
            resolveWith(call, counted)
        }
    }

    @PluginMethod
    fun queueMoveUpNext(call: PluginCall) {
        // Both indices go to moveUpNext as given.
        val from = call.getInt("from") ?: return call.reject("'from' is required")
        val to = call.getInt("to") ?: return call.reject("'to' is required")
        withQueue(call) { _, q, _ ->
            q.moveUpNext(from, to)
            call.resolve()
        }
    }

    @PluginMethod
    fun queueNext(call: PluginCall) {
        withQueue(call) { _, q, _ ->
            q.skipNext()
            call.resolve()
        }
    }

    @PluginMethod
    fun queuePage(call: PluginCall) {
        // offset defaults to 0 and limit to 50.
        val offset = call.getInt("offset") ?: 0
        val limit = call.getInt("limit") ?: 50
        withQueue(call) { _, q, _ ->
            resolveWith(call, q.page(offset, limit))
        }
    }

    /** Pause the service's player when the queue is ready. */
    @PluginMethod
    fun queuePause(call: PluginCall) {
        // playWhenReady is cleared only when isCastActiveNow reports true; otherwise the call
        // resolves without touching the player.
        withQueue(call) { svc, _, mc ->
            if (svc.isCastActiveNow()) mc.playWhenReady = false
            call.resolve()
        }
    }

    /** Start playing a source through the queue engine; resolves with the queue state. */
    @PluginMethod
    fun queuePlay(call: PluginCall) {
        // A null from Descriptor.parse, for a missing source or one without a kind, rejects
        // INVALID_ARGUMENT.
        var source = PlaybackResolver.Descriptor.parse(call.getObject("source")) ?: run {
            call.reject("'source' with a 'kind' is required", "INVALID_ARGUMENT"); return
        }
        // A direct source carries its playable list as `source.items`.
        if (source.kind == "direct") {
            // A direct descriptor is rebuilt from source.items as parsed and cached by
            // DirectItemStore. Any ids from the first parse are replaced.
            source = PlaybackResolver.Descriptor(
                kind = "direct",
                ids = DirectItemStore.INSTANCE.parseAndCache(call.getObject("source")?.optJSONArray("items")),
            )
        }
        // Checked after the rebuild, so items that yield nothing playable reject.
        if (source.kind == "direct" && source.ids.isEmpty()) {
            call.reject("'source.items': nothing playable", "INVALID_ARGUMENT"); return
        }
        // The id cap applies to every kind of source.
        if (source.ids.size > MAX_QUEUE_IDS) {
            call.reject("'source.ids': at most 2000", "INVALID_ARGUMENT"); return
        }
        val isDirect = source.kind == "direct"
        val startId = call.getString("startId")?.takeIf { it.isNotEmpty() }
        // Example: direct ids [a, b, c] with startId "z" or none start at "a". For other kinds
        // startId passes through as given, even null. shuffle accepts a boolean or a string.
        val request = QueueController.PlayRequest(
            source = source,
            startId = if (isDirect && source.ids.none { it.toString() == startId }) source.ids.first().toString() else startId,
            startIndex = call.getInt("startIndex"),
            startPositionMs = readMillis(call, "positionMs") ?: 0L,
            shuffle = shuffleOf(call.data.opt("shuffle")),
            repeat = repeatOf(call.getString("repeat")),
            autoplay = call.getBoolean("autoplay") ?: true,
            scope = if (call.getString("positionScope") == "album")
                PlaybackScope.ALBUM else PlaybackScope.CONTEXT,
            hostList = !isDirect,
        )
        withQueue(call) { _, q, _ ->
            val state = Futures.transformAsync(
                q.startPlayback(request),
                { _ -> q.queueStateJson() },
                MoreExecutors.directExecutor(),
            )
            resolveWith(call, state, "UNPLAYABLE")
        }
    }

    /** Skip back; passes the current position when the queue is ready, else 0. */
    @PluginMethod
    fun queuePrev(call: PluginCall) {
        // The current position, clamped at 0, is passed only when isCastActiveNow is true;
        // otherwise previous always receives 0.
        withQueue(call) { svc, q, mc ->
            q.previous(if (svc.isCastActiveNow()) mc.currentPosition.coerceAtLeast(0L) else 0L)
            call.resolve()
        }
    }

    @PluginMethod
    fun queueRemoveUpNext(call: PluginCall) {
        val index = call.getInt("index") ?: return call.reject("'index' is required")
        withQueue(call) { _, q, _ ->
            q.removeUpNext(index)
            call.resolve()
        }
    }

    /** Resume the ready queue, or restore/start it and resolve with its state. */
    @PluginMethod
    fun queueResume(call: PluginCall) {
        withQueue(call) { svc, q, mc ->
            if (svc.isCastActiveNow()) {
                // An idle player is prepared first, because setting playWhenReady alone does not
                // start an idle player.
                if (mc.playbackState == Player.STATE_IDLE) mc.prepare()
                mc.playWhenReady = true
                call.resolve()
            } else {
                // Otherwise resumeOrStart(true, true) runs and the reply is the queue state.
                // Failures reject QUEUE_ERROR, resolveWith's default.
                val state = Futures.transformAsync(
                    q.resumeOrStart(true, true),
                    { _ -> q.queueStateJson() },
                    MoreExecutors.directExecutor(),
                )
                resolveWith(call, state)
            }
        }
    }

    /** Seek within the current item when the queue is ready. */
    @PluginMethod
    fun queueSeek(call: PluginCall) {
        // Reads ms and falls back to positionMs.
        val ms = readMillis(call, "ms") ?: readMillis(call, "positionMs")
            ?: return call.reject("'ms' is required")
        // The seek and its immediate position event happen only when isCastActiveNow is true; the
        // call resolves either way.
        withQueue(call) { svc, _, mc ->
            if (svc.isCastActiveNow()) {
                mc.seekTo(ms.coerceAtLeast(0L))
                emitPositionUpdate()
            }
            call.resolve()
        }
    }

    @PluginMethod
    fun queueSetShuffle(call: PluginCall) {
        // The raw value is used, so true maps to SONGS and "albums" to ALBUMS, while a number or
        // an unknown string rejects.
        val mode = shuffleOf(call.data.opt("mode")) ?: run {
            call.reject("'mode' must be off | songs | albums"); return
        }
        withQueue(call) { _, q, _ ->
            q.setShuffle(mode)
            call.resolve()
        }
    }

    @PluginMethod
    fun queueSetRepeat(call: PluginCall) {
        // Matching ignores case, so "ALL" maps to ALL; a missing mode rejects.
        val mode = repeatOf(call.getString("mode")) ?: run {
            call.reject("'mode' must be off | one | all"); return
        }
        withQueue(call) { _, q, _ ->
            q.setRepeat(mode)
            call.resolve()
        }
    }

    @PluginMethod
    fun queueSetSpeed(call: PluginCall) {
        // Delegates directly, so it reads "speed" and rejects NO_AUDIOBOOK exactly as
        // audiobookSpeed does.
        audiobookSpeed(call)
    }

    @PluginMethod
    fun queueSkipTo(call: PluginCall) {
        val offset = call.getInt("offset") ?: return call.reject("'offset' is required")
        withQueue(call) { _, q, _ ->
            q.playIndex(offset)
            call.resolve()
        }
    }

    @PluginMethod
    fun queueState(call: PluginCall) {
        withQueue(call) { _, q, _ ->
            resolveWith(call, q.queueStateJson())
        }
    }

    /** Toggle play/pause on the ready queue (resolves `{ playing }`), or restore/start it. */
    @PluginMethod
    fun queueToggle(call: PluginCall) {
        withQueue(call) { svc, q, mc ->
            if (svc.isCastActiveNow()) {
                // Flips playWhenReady, then prepares only when the flip turned playback on and the
                // player is idle. The reply reports the new value.
                mc.playWhenReady = !mc.playWhenReady
                if (mc.playWhenReady && mc.playbackState == Player.STATE_IDLE) mc.prepare()
                call.resolve(JSObject().put("playing", mc.playWhenReady))
            } else {
                val state = Futures.transformAsync(
                    q.resumeOrStart(true, true),
                    { _ -> q.queueStateJson() },
                    MoreExecutors.directExecutor(),
                )
                resolveWith(call, state)
            }
        }
    }

    /**
     * true maps to SONGS and false to OFF. Strings match case-insensitively, with "on", "true" and
     * "songs" all mapping to SONGS. Any other type or string returns null, which callers read as
     * absent or invalid.
     */
    private fun shuffleOf(value: Any?): BrowseMode? {
        if (value is Boolean) return if (value) BrowseMode.SONGS else BrowseMode.OFF
        if (value is String) {
            return when (value.lowercase(Locale.ROOT)) {
                "albums" -> BrowseMode.ALBUMS
                "on", "true", "songs" -> BrowseMode.SONGS
                "off", "false" -> BrowseMode.OFF
                else -> null
            }
        }
        return null
    }

    /**
     * A null or unrecognized value returns null.
     */
    private fun repeatOf(value: String?): RepeatMode? = when (value?.lowercase(Locale.ROOT)) {
        "one" -> RepeatMode.ONE
        "off" -> RepeatMode.OFF
        "all" -> RepeatMode.ALL
        else -> null
    }

    companion object {
        /**
         * The shared cap on ids in queueEnqueue and queuePlay.
         */
        private const val MAX_QUEUE_IDS = 2000
        private const val TAG = "ExoPlayerRadio"

        /** A server-stored ref starts with a `<scheme>-audiobook:` prefix. */
        private val STORED_REF = Regex("^[a-z]+-audiobook:")
    }

    /** True iff this url is a server-stored ref to resolve. */
    private fun String.isStoredRef() = STORED_REF.containsMatchIn(this)

    /**
     * Resolve a server-stored ref off the main thread, then run [callback] on main.
     * Rejects `unplayable:server_not_ready` when the ref can't be resolved.
     */
    private fun resolveStoredRef(call: PluginCall, url: String, callback: (String) -> Unit) {
        // Uses a new thread per call. An exception is logged by class name only and becomes null,
        // which rejects UNPLAYABLE.
        Thread {
            val resolved = try {
                ServerTrackResolver.companion.getOrCreate(context.applicationContext).findAnyRef(url)
            } catch (e: Throwable) {
                Log.w(TAG, "stored ref resolve failed: ${e.javaClass.simpleName}")
                null
            }
            // Both the reject and the callback run on main.
            main.post {
                if (resolved == null) call.reject("unplayable:server_not_ready", "UNPLAYABLE")
                else callback(resolved)
            }
        }.start()
    }

    /** A stream url pointing at a playlist file rather than audio. */
    private fun String.looksLikePlaylist(): Boolean {
        val path = substringBefore('?').lowercase(Locale.ROOT)
        return path.endsWith(".pls") || (path.endsWith(".m3u") && !path.endsWith(".m3u8"))
    }

    /** Fetch + parse a PLS/M3U to the first stream url it lists. */
    private fun resolvePlaylist(url: String): String? {
        // Connect and read timeouts of 8 seconds each bound the worker thread, and redirects are
        // followed. An HTTP error status makes inputStream throw, which play catches.
        val conn = (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 8_000
            readTimeout = 8_000
            instanceFollowRedirects = true
            setRequestProperty("User-Agent", "IxviTorPro/2.2 (Android)")
        }
        // The whole body is read into memory before parsing.
        val body = conn.inputStream.bufferedReader().use { it.readText() }
        val path = url.substringBefore('?').lowercase(Locale.ROOT)
        // The parser is chosen by the same extension test as looksLikePlaylist; anything not
        // ending in .pls is parsed as M3U.
        return if (path.endsWith(".pls")) parsePls(body) else parseM3u(body)
    }

    private fun parsePls(body: String): String? {
        for (line in body.lines()) {
            val t = line.trim()
            if (t.length > 5 && t.substring(0, 4).equals("File", ignoreCase = true)) {
                val eq = t.indexOf('=')
                if (eq > 0) {
                    val v = t.substring(eq + 1).trim()
                    if (v.startsWith("http", ignoreCase = true)) return v
                }
            }
        }
        return null
    }

    private fun parseM3u(body: String): String? {
        for (line in body.lines()) {
            val t = line.trim()
            // The first non-comment line that starts with http, in any case, wins; lines starting
            // with # are skipped.
            if (t.isNotEmpty() && !t.startsWith("#") && t.startsWith("http", ignoreCase = true)) {
                return t
            }
        }
        return null
    }

    // ── internals ──

    /** Run [block] with the controller on the MAIN thread, connecting it on first use. */
    private fun withController(block: (MediaController) -> Unit) {
        // Even with a bound controller the block is posted, so it always runs in a later main-loop
        // turn, even when called from main.
        controller?.let { c -> main.post { block(c) }; return }
        main.post {
            // Re-checked inside the post because a connect queued earlier may have finished in the
            // meantime.
            controller?.let { block(it); return@post }
            val token = SessionToken(context, ComponentName(context, RadioPlayerService::class.java))
            // A connect still in progress is joined, so calls made before it completes share one
            // controller.
            val future = controllerFuture ?: MediaController.Builder(context, token).buildAsync()
            controllerFuture = future
            // Every caller that joins the future adds its own listener, and each runs its block on
            // main after completion.
            future.addListener({
                main.post {
                    try {
                        val mc = future.get()
                        // The identity check stops playerListener from being added twice when
                        // several callers share one future.
                        if (controller !== mc) {
                            controller = mc
                            mc.addListener(playerListener)
                        }
                        block(mc)
                    } catch (t: Throwable) {
                        // A failed connect clears the future only if it is still the current one,
                        // so a newer attempt is kept. The block does not run on failure.
                        if (controllerFuture === future) controllerFuture = null
                        Log.e(TAG, "controller bind failed", t)
                    }
                }
            }, MoreExecutors.directExecutor())
        }
    }

    /**
     * Example: READY with playWhenReady false gives "paused"; any unlisted state gives "idle".
     */
    private fun stateString(playbackState: Int, playWhenReady: Boolean): String = when (playbackState) {
        Player.STATE_BUFFERING -> "buffering"
        Player.STATE_READY -> if (playWhenReady) "playing" else "paused"
        Player.STATE_ENDED -> "ended"
        Player.STATE_IDLE -> "idle"
        else -> "idle"
    }

    /**
     * Optional error fields are left out rather than sent as null.
     */
    private fun emitState(
        state: String,
        errorMessage: String?,
        errorCode: Int? = null,
        errorCodeName: String? = null,
    ) {
        notifyListeners("stateChange", JSObject().apply {
            put("state", state)
            if (errorMessage != null) put("error", errorMessage)
            if (errorCode != null) put("errorCode", errorCode)
            if (errorCodeName != null) put("errorCodeName", errorCodeName)
        })
    }

    private fun emitPositionUpdate() {
        // With no controller yet, no event is sent.
        val mc = controller ?: return
        val position = mc.currentPosition.coerceAtLeast(0)
        // -1 means "no duration yet".
        val duration = if (mc.duration == C.TIME_UNSET) -1L else mc.duration
        // Only data buffered ahead of the playhead counts, clamped at 0.
        val buffered = (mc.bufferedPosition - mc.currentPosition).coerceAtLeast(0)
        notifyListeners("positionUpdate", JSObject().apply {
            put("positionMs", position)
            put("durationMs", duration)
            put("bufferedMs", buffered)
        })
    }

    /** Poll the position only while playing and the queue isn't hidden; otherwise
     *  stop polling and emit one final update. */
    private fun updatePositionPolling() {
        val mc = controller ?: return
        // Stopping sends one last update, so the web layer sees the paused or final position.
        if (!mc.isPlaying || queueHidden()) {
            stopPositionPolling()
            emitPositionUpdate()
            return
        }
        // Only one chain runs at a time; a later call while ticking changes nothing.
        if (positionPoll == null) {
            val runnable = object : Runnable {
                override fun run() {
                    emitPositionUpdate()
                    // Each tick checks the conditions again and clears positionPoll itself when
                    // they fail, so updatePositionPolling can start a new chain later.
                    if (controller?.isPlaying == true && !queueHidden())
                        main.postDelayed(this, pollIntervalMs())
                    else positionPoll = null
                }
            }
            positionPoll = runnable
            // The first tick is posted at once, not after the interval.
            main.post(runnable)
        }
    }

    /** ms between position polls for the current UI visibility and content type. */
    private fun pollIntervalMs(): Long {
        // Falls back to 1000 ms with no controller. Otherwise UriUtils picks the delay from the
        // background flag, whether contentType is live, and the controller's item count.
        val mc = controller ?: return 1000L
        return UriUtils.INSTANCE.getPollDelayMs(
            uiBackgrounded,
            RadioPlayerService.contentType == "live",
            mc.mediaItemCount,
        )
    }

    private fun stopPositionPolling() {
        // Removing the queued tick ends the chain, since ticks reschedule only from inside run.
        positionPoll?.let { main.removeCallbacks(it) }
        positionPoll = null
    }

    override fun handleOnPause() {
        super.handleOnPause()
        // Backgrounded: hold any quiz clip and slow down polling.
        main.post { quizAudio?.pause() }
        main.post { uiBackgrounded = true }
    }

    override fun handleOnResume() {
        super.handleOnResume()
        // Back on screen: fire an immediate poll tick, or restart polling.
        main.post {
            uiBackgrounded = false
            val runnable = positionPoll
            if (runnable == null) {
                updatePositionPolling()
            } else {
                // The pending delayed tick is replaced by one posted now, so the position
                // refreshes at once and the next delay is computed with uiBackgrounded false.
                main.removeCallbacks(runnable)
                main.post(runnable)
            }
        }
    }

    /** The queue is hidden while the UI is backgrounded and the service's queue is ready. */
    private fun queueHidden(): Boolean =
        uiBackgrounded && RadioPlayerService.instance?.isCastActiveNow() == true

    private fun readMillis(call: PluginCall, key: String): Long? {
        // Tries a long, then a double truncated toward zero, then an int, so 2500.7 becomes 2500.
        // Returns null when the key is absent.
        call.getLong(key)?.let { return it.toLong() }
        call.getDouble(key)?.let { return it.toLong() }
        call.getInt(key)?.let { return it.toLong() }
        return null
    }

    // ── quiz audio ──

    /** Play a quiz clip; `quizState` events report its session id and state. */
    @PluginMethod
    fun quizPlay(call: PluginCall) {
        main.post {
            // Built on main on first use and reused. Its callback turns each session id and state
            // into a quizState event. The call is handed to play, and quizPlay does not resolve it
            // itself.
            val p = quizAudio ?: AudioClipPlayer(context) { id, state ->
                notifyListeners("quizState", JSObject().apply {
                    put("sessionId", id); put("state", state)
                })
            }.also { quizAudio = it }
            p.play(call)
        }
    }

    /** Stop any in-progress quiz clip. */
    @PluginMethod
    fun quizStop(call: PluginCall) {
        // Resolves even when no clip player exists.
        main.post { quizAudio?.cancel(); call.resolve() }
    }

    // ── sleep timer ──

    /** Arm the timer to stop after [minutes]. Replies with the new state. */
    @PluginMethod
    fun sleepTimerSet(call: PluginCall) {
        // Read as a double, so fractional minutes such as 0.5 are accepted.
        val minutes = call.getDouble("minutes")
            ?: return call.reject("'minutes' is required")
        withController {
            // The controller connection is awaited first, then RadioPlayerService.instance is read.
            // If it is still null the call rejects UNAVAILABLE.
            val svc = RadioPlayerService.instance ?: return@withController call.reject("service unavailable", "UNAVAILABLE")
            // The state returned by startSleepTimer is converted with SleepTimerJson.toJson before
            // the reply.
            call.resolve(JSObject.fromJSONObject(SleepTimerJson.toJson(svc.startSleepTimer(minutes), "state")))
        }
    }

    /** Cancel any running timer. Replies with the (now inactive) state. */
    @PluginMethod
    fun sleepTimerCancel(call: PluginCall) {
        // There is no controller wait here. With no running service, a State built locally with
        // its first field false is returned instead of a rejection.
        main.post {
            val svc = RadioPlayerService.instance
            val state = svc?.cancelSleepTimer() ?: SleepTimer.State(false, 0, 0, 0.0)
            call.resolve(JSObject.fromJSONObject(SleepTimerJson.toJson(state, "state")))
        }
    }

    /** Current timer state. */
    @PluginMethod
    fun sleepTimerState(call: PluginCall) {
        main.post {
            val svc = RadioPlayerService.instance
            // Uses the same local fallback as sleepTimerCancel when no service instance exists.
            val state = svc?.getSleepTimerState() ?: SleepTimer.State(false, 0, 0, 0.0)
            call.resolve(JSObject.fromJSONObject(SleepTimerJson.toJson(state, "state")))
        }
    }
}
