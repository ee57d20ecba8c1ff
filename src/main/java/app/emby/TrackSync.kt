/*
 * Pulls a library's audio items and playlists from an Emby server through EmbyApiClient and hands
 * them to the SyncListener that the request opens. syncTracks first reads an audio count to use as
 * a fingerprint and may return Unchanged before any listener exists. Otherwise it pages through
 * tracks, checks that the harvest is complete, and gathers playlists via collectTrackPages. It
 * then rechecks that the request is still saved and commits through onStage. Any non-cancellation
 * failure after the listener opens is reported to it and then rethrown.
 */
package app.emby

import com.jalvirix.server.emby.EmbyApiClient
import com.jalvirix.serversync.StagePlaylist
import com.jalvirix.serversync.SyncError
import com.jalvirix.serversync.SyncListener
import com.jalvirix.serversync.SyncOutcome
import com.jalvirix.serversync.SyncProgress
import com.jalvirix.serversync.SyncRequest
import app.sync.CommitResult
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal object TrackSync {

    /**
     * Builds one StagePlaylist per server playlist. If fetching a playlist's items fails, its
     * trackIds are taken from the clock result, matched by local id, or left empty when no match
     * exists.
     */
    private suspend fun collectTrackPages(
        client: EmbyApiClient,
        libraryId: String,
        clock: () -> List<PlaylistWithItems>,
    ): List<StagePlaylist> {
        val playlists = mutableListOf<StagePlaylist>()
        // lazy means the clock callback runs at most once, and only when some playlist fetch
        // fails.
        val priorPlaylistTracks = lazy { clock() }
        client.fetchPlaylists().forEach { playlistJson ->
            val id = EmbyItemMapper.INSTANCE.playlistLocalId(playlistJson, libraryId)
            val name = EmbyItemMapper.INSTANCE.playlistName(playlistJson)
            // A playlist without an Id yields an empty string, which is still passed on as
            // parentId.
            val itemId = playlistJson.opt("Id")?.let { JsonValues.INSTANCE.asString(it) } ?: ""
            try {
                val itemIds = client.fetchPlaylistItems(parentId = itemId)
                playlists.add(
                    @Suppress("UNCHECKED_CAST")
                    StagePlaylist(id, name, EmbyItemMapper.INSTANCE.nonEmptyIds(itemIds) as List<String>),
                )
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // A single broken playlist must not fail the whole pass; carry forward its
                // previous contents instead.
                val prior = priorPlaylistTracks.value.firstOrNull { it.id == id }?.trackIds
                playlists.add(StagePlaylist(id, name, null, prior ?: emptyList()))
            }
        }
        return playlists
    }

    /**
     * Hands a failure to the listener, ignoring anything onFailure itself throws.
     */
    private suspend fun reportError(listener: SyncListener, t: Throwable) {
        // NonCancellable lets onFailure run, even if it suspends, when the surrounding job is
        // already cancelled.
        withContext(NonCancellable) {
            runCatching { listener.onFailure(t) }
        }
    }

    suspend fun syncTracks(
        client: EmbyApiClient,
        libraryId: String,
        request: SyncRequest,
        clock: () -> List<PlaylistWithItems> = { emptyList() },
        pageSize: Int = 1000,
    ): SyncOutcome {
        // A failed fingerprint fetch only disables the unchanged short-circuit for this run;
        // it never fails the sync.
        val fingerprint = try {
            client.fetchAudioCount()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            null
        }
        // The short-circuit applies only to manual requests whose previous run stored tracks. For
        // example, a previous fingerprint of 500 with trackCount 500 and a current count of 500
        // returns Unchanged without opening a listener.
        if (
            request.isManual &&
            fingerprint != null &&
            request.previous.trackCount > 0 &&
            request.previous.fingerprint == fingerprint
        ) {
            return SyncOutcome.Unchanged(fingerprint)
        }

        if (!request.stillSaved()) {
            throw SyncError(SyncError.Code.DISCONNECTED)
        }
        val listener = request.open()
        try {
        var startIndex = 0
        var delivered = 0L
        var total = 0L

        while (true) {
            val page = client.fetchAudioPage(startIndex = startIndex, limit = pageSize)
            // A page reporting zero keeps the last nonzero total, so a later page without a count
            // does not reset it.
            if (page.totalRecordCount != 0L) {
                total = page.totalRecordCount
            }
            // When the total is still zero here, the completeness check below is skipped entirely.
            if (page.items.isEmpty()) break

            val tracks = page.items.map { EmbyItemMapper.INSTANCE.toTrackJson(it as org.json.JSONObject, libraryId) }
            listener.onItemsFetched(tracks)
            delivered += page.items.size
            request.progress(
                SyncProgress("tracks", delivered.toInt(), total.toInt()),
            )

            // With total 2500 and pageSize 1000, pages of 1000, 1000 and 500 reach 2500 and stop
            // without requesting an extra empty page.
            if (total != 0L && delivered >= total) break
            // Offsets step by items received, so a server that caps the page size is still walked fully.
            startIndex += page.items.size
        }

        // An incomplete harvest must never commit as complete: the server's own track count
        // decides.
        if (total != 0L && delivered < total) {
            // This is thrown inside the try, so the listener's onFailure also sees it.
            throw SyncError(
                SyncError.Code.INCOMPLETE,
                0,
                "/Users/Items",
            )
        }

        val playlists = collectTrackPages(
            client = client,
            libraryId = libraryId,
            clock = clock,
        )

        if (playlists.isNotEmpty()) {
            listener.onItemsSynced(playlists)
        }

        // Stop a sync whose link was removed while fetching, before anything is published.
        if (!request.stillSaved()) {
            throw SyncError(SyncError.Code.DISCONNECTED)
        }

        // The fingerprint may be null here if the count fetch failed.
        val result: CommitResult = listener.onStage(fingerprint)
        return SyncOutcome.Committed(result, delivered.toInt(), fingerprint)
        } catch (e: CancellationException) {
            // Cancellation bypasses reportError, so the listener is not told about it.
            throw e
        } catch (t: Throwable) {
            reportError(listener, t)
            throw t
        }
    }
}
