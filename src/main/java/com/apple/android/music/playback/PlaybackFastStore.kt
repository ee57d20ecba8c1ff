/*
 * Keeps a process-wide store of per-id, per-flavor playback details, made up of in-memory maps of
 * strings, overrides and numbers plus files under the cache directory. setPlayerContext must run
 * first: until both playerContext and cacheDir are set, lookupString returns an empty string and
 * getPlaybackInfo returns a fresh FastPlaybackInfo. getPlaybackInfo fills miniSinf and size from
 * the memory maps, falls back to loadFromDisk for whichever is still missing, and then applies any
 * override string as assetUrl. lookupString and getPlaybackInfo lock on the object itself, and the
 * nested call to lookupString re-enters that lock.
 */
package com.apple.android.music.playback

import android.util.AtomicFile
import com.apple.android.music.playback.player.MediaPlayerContext
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.ObjectInputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

object PlaybackFastStore {

    @JvmField
    var playerContext: MediaPlayerContext? = null

    @JvmField
    var cacheDir: File? = null

    @JvmField
    val stringCache = ConcurrentHashMap<String, ConcurrentMap<String, String>>()
    @JvmField
    val stringOverrides = ConcurrentHashMap<String, ConcurrentMap<String, String>>()
    @JvmField
    val longCache = ConcurrentHashMap<String, ConcurrentMap<String, Number>>()

    fun lookupString(id: String, flavor: String): String = synchronized(this) {
        when {
            null == playerContext || null == cacheDir -> ""
            else -> stringOverrides[id]?.get(flavor) ?: ""
        }
    }

    fun setPlayerContext(playerContext: MediaPlayerContext): Unit = synchronized(this) {
        this.playerContext = playerContext

        // An existing cacheDir is kept, so only the first context supplies the directory.
        if (null == cacheDir) {
            cacheDir = playerContext.getContext().cacheDir
        }
    }

    @JvmStatic
    fun loadFromDisk(mediaTypeTag: String, idChromeType: String): FastPlaybackInfo {
        val info = FastPlaybackInfo()

        val dir: File? = cacheDir?.let { cacheDir: File ->
            val storageDir = File(cacheDir, "playback_fast")
            if (!storageDir.exists()) {
                // If the directory cannot be created, dir becomes null and the load is abandoned
                // below.
                if (!storageDir.mkdirs()) {
                    return@let null
                }
            }
            storageDir
        }

        if (null == dir || !dir.canRead()) {
            val msg = "Invalid directory for loading playback-fast storage - ${cacheDir?.absolutePath}"
            val ex = FileNotFoundException(msg)
            ErrorLogger.logError(ex)

            return info
        }

        // The loop body runs once; the labeled break exits early when the file is absent, leaving
        // info unchanged.
        call@ while (true) {
            val file = File(dir, "${mediaTypeTag}_$idChromeType.minisinf")
            var objectInputStream: ObjectInputStream? = null
            var error: Throwable? = null

            try {
                if (!file.exists()) break@call

                objectInputStream = ObjectInputStream(AtomicFile(file).openRead())
                // The file holds a serialized String followed by a long; if reading the long
                // fails, miniSinf keeps the value already read while the file is deleted.
                val it = objectInputStream.readObject() as String
                info.miniSinf = it
                info.size = objectInputStream.readLong()
            } catch (e: IOException) {
                // An unreadable file is dropped.
                e.toString()
                file.delete()
            } catch (e: ClassNotFoundException) {
                e.toString()
                file.delete()
            } catch (e: Throwable) {
                // Any other failure is held until the stream is closed, then rethrown to the
                // caller.
                error = e
            } finally {
                objectInputStream?.let {
                    try {
                        it.close()
                    } catch (e: IOException) {
                        e.toString()
                    }
                }
            }

            if (null != error) throw error
            else break
        }

        return info
    }

    fun getPlaybackInfo(id: String, flavor: String): FastPlaybackInfo = synchronized(this) {
        when ((null == playerContext) || (null == cacheDir)) {
            true -> FastPlaybackInfo()
            false -> {
                val info = FastPlaybackInfo()

                // Get cached strings.
                if (stringCache.containsKey(id)) {
                    val internalMap = stringCache[id]!!
                    if (internalMap.containsKey(flavor)) {
                        info.miniSinf = internalMap[flavor]!!
                    }
                }

                // Get cached long values.
                if (longCache.containsKey(id)) {
                    val internalMap = longCache[id]!!
                    if (internalMap.containsKey(flavor)) {
                        info.size = internalMap[flavor]!!.toLong()
                    }
                }

                // Load from disk if there is information we are missing.
                if (0 == info.miniSinf.length || 0 >= info.size) {
                    val newerInfo = loadFromDisk(id, flavor)

                    // For each piece of info missing, get it from the newer info that loaded
                    // from disk.
                    if (0 == info.miniSinf.length) {
                        info.miniSinf = newerInfo.miniSinf
                    }
                    if (0 >= info.size) {
                        info.size = newerInfo.size
                    }
                }

                // Apply the stored override string, if there is one.
                val overrideString = lookupString(id, flavor)
                // Only a non-empty override is applied; otherwise assetUrl keeps whatever value
                // FastPlaybackInfo gave it.
                if (0 < overrideString.length) {
                    info.assetUrl = overrideString
                }

                info
            }
        }
    }
}
