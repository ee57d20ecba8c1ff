/*
 * Copies a Jellyfin server's audio library and playlists into a staging session opened from the
 * sync request. syncTracks uses the server's audio count as a fingerprint and may skip a manual
 * sync early. Otherwise it pages through audio items, maps each object to track JSON, hands each
 * batch to the opened session and reports progress. It then stages the playlists built by
 * loadPlaylists. Any failure after the session opens is reported to its onFailure before being
 * rethrown.
 */
package com.jalvirix.server.jellyfin

import com.jalvirix.serversync.StagePlaylist
import com.jalvirix.serversync.SyncError
import com.jalvirix.serversync.SyncOutcome
import com.jalvirix.serversync.SyncProgress
import com.jalvirix.serversync.SyncRequest
import java.util.concurrent.CancellationException
import app.jellyfin.JellyfinCredentials
import app.jellyfin.JellyfinItemMapper
import app.jellyfin.JsonValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Jellyfin catalog sync: tracks are fetched page by page, then playlists are
 * linked to their track ids, and the result is staged through the request's
 * listener.
 */
class PlaylistSync(
    private val api: JellyfinClient,
    private val previousPlaylists: (serverId: String) -> Map<String, List<String>> = { emptyMap() },
    private val pageSize: Int = 1000,
    private val useFixedStep: Boolean = false,
) {

    suspend fun syncTracks(
        request: SyncRequest,
        serverId: String,
        credentials: JellyfinCredentials,
    ): SyncOutcome {
        // A failed fingerprint lookup only disables the unchanged shortcut.
        val currentFingerprint = try {
            api.getAudioCount(credentials)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }

        // The shortcut applies only to manual requests whose previous run stored tracks. A
        // previous trackCount of 0 forces a full sync even when both counts match.
        if (request.isManual &&
            currentFingerprint != null &&
            request.previous.trackCount > 0 &&
            request.previous.fingerprint == currentFingerprint
        ) {
            return SyncOutcome.Unchanged(currentFingerprint)
        }

        // This check runs before open(), so an unsaved request fails with DISCONNECTED without
        // starting a session.
        if (!request.stillSaved()) throw SyncError(SyncError.Code.DISCONNECTED)

        val opened = request.open()
        try {
            var startIndex = 0
            var expectedTotal = 0L
            var synced = 0

            while (true) {
                val page = api.fetchAudioItems(credentials, startIndex, pageSize)
                // A page that reports a total of 0 keeps the last known total, so expectedTotal
                // stays 0 only while no total has been seen.
                if (page.totalRecordCount != 0L) expectedTotal = page.totalRecordCount

                val items = page.items
                val itemCount = items.length()
                if (itemCount <= 0) break

                val tracks = ArrayList<JSONObject>(itemCount)
                for (index in 0 until itemCount) {
                    // Entries that are not objects are skipped, but synced below still adds the
                    // full itemCount. A page of 1000 with 3 such entries delivers 997 tracks and
                    // advances synced by 1000.
                    val item = items.opt(index) as? JSONObject ?: continue
                    tracks += JellyfinItemMapper.INSTANCE.toTrackJson(item, serverId)
                }

                opened.onItemsFetched(tracks)
                synced += itemCount
                // The total is clamped to Int for progress and reads 0 while unknown.
                request.progress(SyncProgress("tracks", synced, expectedTotal.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()))

                // Without a known total, the loop ends only on an empty page.
                if (expectedTotal != 0L && synced >= expectedTotal) break
                // Either step by the configured page size or by the number of items actually returned.
                startIndex += if (useFixedStep) pageSize else itemCount
            }

            // For example, with a total of 2500, pages of 1000 and 1000 followed by an empty page
            // leave synced at 2000, so INCOMPLETE is thrown.
            if (expectedTotal != 0L && synced < expectedTotal) {
                throw SyncError(SyncError.Code.INCOMPLETE, 0, "/Items")
            }

            val playlists = loadPlaylists(serverId, credentials)
            if (playlists.isNotEmpty()) opened.onItemsSynced(playlists)

            // Checked again because the request may have stopped being saved during the network
            // calls above.
            if (!request.stillSaved()) throw SyncError(SyncError.Code.DISCONNECTED)
            val staged = opened.onStage(currentFingerprint)
            return SyncOutcome.Committed(staged, synced, currentFingerprint)
        } catch (t: Throwable) {
            // NonCancellable lets onFailure run even when the failure is a cancellation, and the
            // same throwable is then rethrown.
            withContext(NonCancellable) { opened.onFailure(t) }
            throw t
        }
    }

    private suspend fun loadPlaylists(
        serverId: String,
        credentials: JellyfinCredentials,
    ): List<StagePlaylist> {
        val playlistsResponse = api.getPlaylists(credentials)
        val result = ArrayList<StagePlaylist>()
        // Stays null until the first playlist whose items cannot be fetched.
        var cachedPrevious: Map<String, List<String>>? = null

        for (index in 0 until playlistsResponse.length()) {
            val raw = playlistsResponse.opt(index) as? JSONObject ?: continue
            // The Id is used if it is truthy, then the Name, then an empty string.
            val playlistId = JsonValues.INSTANCE.stringOrFallback(
                JsonValues.INSTANCE.optValue(raw, "Id").takeIf(JsonValues.INSTANCE::isTruthy)
                    ?: JsonValues.INSTANCE.optValue(raw, "Name"),
                "",
            )
            val sourceId = JellyfinItemMapper.INSTANCE.buildRemoteId(serverId, playlistId)
            val playlistName = JsonValues.INSTANCE.stringOrFallback(JsonValues.INSTANCE.optValue(raw, "Name"), "Playlist")

            try {
                val items = api.getPlaylistItems(
                    credentials = credentials,
                    playlistId = JsonValues.INSTANCE.stringify(JsonValues.INSTANCE.optValue(raw, "Id")),
                )
                val trackIds = ArrayList<String>()
                for (itemIndex in 0 until items.length()) {
                    val item = items.opt(itemIndex) as? JSONObject ?: continue
                    // Items with a missing or empty Id are dropped.
                    JsonValues.INSTANCE.stringOrFallback(JsonValues.INSTANCE.optValue(item, "Id"), "")
                        .takeIf(String::isNotEmpty)
                        ?.let(trackIds::add)
                }
                result += StagePlaylist(sourceId, playlistName, trackIds)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Fall back to the previously stored track ids, loaded once per run.
                val previous = cachedPrevious ?: withContext(Dispatchers.IO) {
                    previousPlaylists(serverId)
                }.also { cached -> cachedPrevious = cached }
                // Previous ids are keyed by the remote source id, so a playlist absent from that
                // map is staged with no tracks.
                result += StagePlaylist(sourceId, playlistName, previous[sourceId].orEmpty())
            }
        }

        return result
    }

    companion object
}
