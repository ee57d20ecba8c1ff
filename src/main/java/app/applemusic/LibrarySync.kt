package app.applemusic

import app.sync.CommitResult
import com.jalvirix.applemusic.rest.AppleMusicError
import com.jalvirix.serversync.StagePlaylist
import com.jalvirix.serversync.SyncListener
import com.jalvirix.serversync.SyncProgress
import com.jalvirix.serversync.SyncSnapshot
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject

object LibrarySync {
    private const val SYNC_CACHE_MS = 24 * 3600000

    /** Minimum age of the last sync before a background refresh is due. */
    const val BACKGROUND_REFRESH_TTL_MS = 6 * 3600000L

    private fun versionTag(useV4: Boolean): String = if (useV4) "v4" else "v3"

    data class Result(
        val unchanged: Boolean,
        val fingerprint: String?,
        val staged: Int,
        val playable: Int,
        val playlists: Int,
        val commit: CommitResult? = null,
    )

    /** Builds a version-prefixed fingerprint such as "v4|songs:N|playlists:M". */
    fun fingerprint(songCount: Int?, playlistCount: Int?, v4: Boolean): String? {
        if (songCount == null) return null
        /**
         * For example, 120 songs and 8 playlists with v4 give "v4|songs:120|playlists:8"; a null
         * playlist count shows as "?".
         */
        return "${versionTag(v4)}|songs:$songCount|playlists:${playlistCount ?: "?"}"
    }

    fun hasVersionPrefix(fp: String?, useV4: Boolean): Boolean {
        // A missing or empty fingerprint is treated as matching either version.
        if (fp.isNullOrEmpty()) return true
        return fp.startsWith(versionTag(useV4) + "|")
    }

    /** Syncs library songs and playlists into the listener from [createListener] and stages the fingerprint. */
    suspend fun sync(
        client: AppleMusicClient,
        serverId: String,
        createListener: suspend () -> SyncListener,
        force: Boolean,
        snapshot: SyncSnapshot?,
        onProgress: (SyncProgress) -> Unit,
        v4: Boolean,
        clock: () -> Long,
        isOk: () -> Boolean,
        failure: () -> Throwable,
        includeHidden: Boolean,
    ): Result {
        require(serverId.isNotEmpty()) { "serverId is required" }

        val counts = coroutineScope {
            val songCountDeferred = async {
                runCatching { client.getLibraryItems("songs") }
            }
            val playlistCountDeferred = async {
                runCatching { client.getLibraryItems("playlists") }
            }
            songCountDeferred.await() to playlistCountDeferred.await()
        }
        val (songResult, plResult) = counts
        // Only access-denied errors from either count request abort the sync; any other failure
        // just leaves the fingerprint null and the import still runs.
        listOf(songResult, plResult).firstNotNullOfOrNull { result ->
            (result.exceptionOrNull() as? AppleMusicError)
                ?.takeIf { it.isAccessDenied }
        }?.let { throw it }
        // The fingerprint needs both counts. A null fingerprint can never match a snapshot, so the
        // import always runs, and null is what gets staged.
        val fp = if (songResult.isSuccess && plResult.isSuccess) {
            fingerprint(songResult.getOrNull(), plResult.getOrNull(), v4)
        } else {
            null
        }
        // Without a snapshot the count is 0, so the skip below cannot apply.
        val snapCount = snapshot?.trackCount ?: 0
        val lastSyncAt = snapshot?.lastSyncAt ?: 0L
        val snapperPrint = snapshot?.fingerprint
        // Skip the import when a recent, non-empty snapshot already has this fingerprint.
        val withinWindow = clock() - lastSyncAt < SYNC_CACHE_MS
        if (!force && fp != null && withinWindow && snapCount > 0 && snapperPrint == fp) {
            return Result(true, fp, 0, 0, 0)
        }

        // The listener is created only after the skip check, so a skipped sync never creates one.
        val listener = createListener()

        try {
            val index = AppleMusicMapper.SongIndex()
            var totalSongs = 0
            var playable = 0
            client.getLibrarySongs { songs, received, total ->
                val mapped = songs
                    .map { AppleMusicMapper.INSTANCE.toSongJson(it, serverId, v4, false) }
                    .filter { it.optString("remoteId").isNotEmpty() }
                for (s in mapped) {
                    index.addSong(s)
                    if (s.optBoolean("playable")) playable++
                }
                totalSongs += mapped.size
                listener.onItemsFetched(mapped)
                onProgress(SyncProgress("tracks", received, total ?: 0))
            }
            val playlists = client.getPlaylists()
            val playlistJsons = mutableListOf<StagePlaylist>()
            for (i in playlists.indices) {
                val pl = playlists[i]
                val id = JsonValues.jsonStringOrDefault(pl.opt("id"))
                val trackRows = client.getPlaylistTracks(id)
                val unindexedInPlaylist = mutableListOf<JSONObject>()
                for (t in trackRows) {
                    val found = index.findLocalId(t)
                    // Tracks already in the index are not staged again. New ones are added to the
                    // index before buildPlaylist receives it.
                    if (found.isEmpty()) {
                        val song = AppleMusicMapper.INSTANCE.toSongJson(t, serverId, v4, true)
                        if (song.optString("remoteId").isNotEmpty()) {
                            // Songs reached only through a playlist are marked hidden unless
                            // hidden items are included.
                            if (!includeHidden) {
                                song.put("mediaKind", "hidden")
                            }
                            index.addSong(song)
                            if (song.optBoolean("playable")) playable++
                            unindexedInPlaylist.add(song)
                        }
                    }
                }
                if (unindexedInPlaylist.isNotEmpty()) {
                    totalSongs += unindexedInPlaylist.size
                    listener.onItemsFetched(unindexedInPlaylist)
                }
                playlistJsons += AppleMusicMapper.INSTANCE.buildPlaylist(pl, trackRows, serverId, index)
                onProgress(SyncProgress("playlists", i + 1, playlists.size))
            }
            if (playlistJsons.isNotEmpty()) {
                listener.onItemsSynced(playlistJsons)
            }

            // This is checked after every fetch and before staging, so a failure here still
            // reaches onFailure.
            if (!isOk()) throw failure()

            val commit = listener.onStage(fp)
            return Result(
                unchanged = false,
                fingerprint = fp,
                staged = totalSongs,
                playable = playable,
                playlists = playlistJsons.size,
                commit = commit,
            )
        } catch (e: Throwable) {
            // NonCancellable lets onFailure run even when the coroutine was cancelled; the
            // original error is then rethrown.
            withContext(NonCancellable) { listener.onFailure(e) }
            throw e
        }
    }

    /** True when no sync has happened yet or the last one is at least [BACKGROUND_REFRESH_TTL_MS] old. */
    fun isCacheExpired(
        lastSyncAt: Long,
        now: Long,
    ): Boolean = lastSyncAt == 0L || now - lastSyncAt >= BACKGROUND_REFRESH_TTL_MS
}
