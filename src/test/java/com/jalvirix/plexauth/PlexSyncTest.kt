/*
 * Tests the Plex sync pieces directly, without the plugin: paged library sync into a single
 * commit, failover between connection addresses, sending pending rating ops, the token guard's
 * server identity check, retry backoff, query encoding, and server discovery from account
 * resources. Every request goes through api, which wraps one PlexTokenGuard whose interceptor is
 * attached to its HTTP client, so the guard's trust state is shared by every call within a test.
 * Recorder acts as the sync listener, gathering fetched tracks and playlists and the fingerprint
 * handed to onStage.
 */
package com.jalvirix.plexauth

import app.sync.CommitResult
import app.sync.SyncResult
import com.jalvirix.librarydb.db.PendingOpEntity
import com.jalvirix.serversync.ServerSyncClient
import com.jalvirix.serversync.StagePlaylist
import com.jalvirix.serversync.SyncListener
import com.jalvirix.serversync.SyncOutcome
import com.jalvirix.serversync.SyncRequest
import com.jalvirix.serversync.SyncSnapshot
import com.jalvirix.serversync.SyncTrigger
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standins.PlexMediaServer

@RunWith(RobolectricTestRunner::class)
class PlexSyncTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with a fresh guard.
     */
    private val guard = PlexTokenGuard(null, 1, null)
    private val api = PlexClient2(PlexClient(ServerSyncClient.create("test", guard.interceptor), guard, "client-1"))

    private class Recorder : SyncListener {
        val tracks = mutableListOf<JSONObject>()
        val playlists = mutableListOf<StagePlaylist>()
        var committed: String? = null
        // Rethrows, so any sync failure fails the test.
        override suspend fun onFailure(th: Throwable) { throw th }
        override suspend fun onItemsFetched(list: List<JSONObject>) { synchronized(tracks) { tracks += list } }
        override suspend fun onItemsSynced(list: List<StagePlaylist>) { playlists += list }
        // Records the fingerprint and reports every fetched track as staged.
        override suspend fun onStage(str: String?): CommitResult { committed = str; return CommitResult(tracks.size, 0, 0, true, 1) }
    }

    private fun request(listener: Recorder, previous: SyncSnapshot = SyncSnapshot.empty()) = SyncRequest(
        SyncTrigger.MANUAL, true, previous, ServerSyncClient.create("test"), {}, { true }, { listener })

    @Test
    fun librarySyncPagesTracksAndPlaylistsIntoOneCommit() {
        PlexMediaServer.start(PlexFixtures.library()).use { pms ->
            val section = SectionRequest(pms.url(), PlexFixtures.SERVER_TOKEN, PlexFixtures.MACHINE)
            // pageSize 2 makes the five section-1 tracks arrive in three pages; sleep does nothing
            // here.
            val sync = PlexSyncClient(api, sleep = {}, pageSize = 2)
            val recorder = Recorder()
            val outcome = runBlocking { sync.syncLibraries(section, "plex:m", listOf("1"), request(recorder), true) }
            assertTrue(outcome is SyncOutcome.Committed)
            assertEquals(5, (outcome as SyncOutcome.Committed).staged)
            // The fingerprint names section 1 and playlist 70 from the fixture.
            assertEquals("sections:1:5;playlists:70:9:2", recorder.committed)
            // Track 6 of section 2 is left out; each id joins remote:plex:, the server id plex:m
            // and the ratingKey.
            assertEquals((1..5).map { "remote:plex:plex:m:$it" }.toSet(), recorder.tracks.map { it.getString("id") }.toSet())
            val first = recorder.tracks.first { it.getString("remoteId") == "1" }
            // A userRating of 8 arrives as rating 4.
            assertEquals(4, first.getInt("rating"))
            // The part key keeps its path but loses the token query.
            assertEquals("/library/parts/1/file.flac", first.getString("plexPartKey"))
            // addedAt in seconds becomes an ISO-8601 createdAt with milliseconds.
            assertEquals("2023-11-14T22:13:20.000Z", first.getString("createdAt"))
            // With flac media, the track is marked lossless.
            assertEquals(true, first.getBoolean("lossless"))
            assertEquals(listOf("2", "4"), recorder.playlists.single().remoteTrackIds)

            // The same fingerprint with tracks already stored ends without opening the listener.
            val again = runBlocking {
                sync.syncLibraries(section, "plex:m", listOf("1"), request(Recorder(), SyncSnapshot(true, 5, recorder.committed, 0)), true)
            }
            assertEquals(SyncOutcome.Unchanged(recorder.committed), again)
        }
    }

    @Test
    fun anUnreachableAddressFailsOverToAnotherOfTheSameServer() {
        PlexMediaServer.start(PlexFixtures.library()).use { pms ->
            val dead = "http://127.0.0.1:1"
            // The profile's base url is the dead address, with the live server second in its list.
            val profile = PlexProfile("plex:m", PlexFixtures.MACHINE, "Home", dead, listOf(dead, pms.url()), "", listOf("1"), 0, 0)
            val fetcher = LibrarySectionFetcher(api, UrlResolver(api) { true }) { true }
            val target = runBlocking { fetcher.fetchLibrarySections(profile, listOf(PlexFixtures.SERVER_TOKEN), true) { it } }
            // The fetch moves on to the second address, which is then reported as the target and
            // flagged remote.
            assertEquals(pms.url(), target.baseUrl)
            assertTrue(target.isRemote)
        }
    }

    @Test
    fun ratingsGoBackWithTheFirstTokenTheServerTakes() {
        PlexMediaServer.start(PlexFixtures.library()).use { pms ->
            val tokens = listOf("stale-token", PlexFixtures.SERVER_TOKEN)
            // The credentials list a stale token before the real one.
            val sender = PlexOpSender({ api }, { PlexCredentials(pms.url(), PlexFixtures.MACHINE, tokens) })
            fun op(key: String, payload: String, kind: String = "rating") = PendingOpEntity(serverId = "plex:m", kind = kind, remoteId = key, payload = payload)
            // The stale token is refused and the op goes through with the next one; a rating of
            // 2.6 is stored by the server as 6.
            assertEquals(SyncResult.Success, sender.send(op("3", "{\"rating\":2.6}")))
            assertEquals(6, pms.rating("3"))
            // An unknown item fails with its HTTP status, and an op kind other than rating is
            // refused as unsupported.
            assertEquals(SyncResult.Failure("HTTP 404"), sender.send(op("99", "{\"rating\":5}")))
            assertEquals(SyncResult.Failure("unsupported: scrobble"), sender.send(op("3", "{}", "scrobble")))
        }
    }

    @Test
    fun theTokenGoesOnlyToAServerWhoseIdentityMatched() {
        PlexMediaServer.start(PlexFixtures.library()).use { pms ->
            try {
                // A mismatched machine id makes the call fail with a PlexError of status 0 instead
                // of completing.
                runBlocking { api.getArtists(SectionRequest(pms.url(), PlexFixtures.SERVER_TOKEN, "another-machine")) }
                fail("token sent to an unverified server")
            } catch (e: PlexError) {
                assertEquals(0, e.statusCode)
            }
            val url = (pms.url() + "/library/sections").toHttpUrl()
            // The failed identity check left the url untrusted; a call with the matching machine
            // id then makes it trusted.
            assertTrue(!guard.isTrusted(url, PlexFixtures.MACHINE))
            runBlocking { api.getArtists(SectionRequest(pms.url(), PlexFixtures.SERVER_TOKEN, PlexFixtures.MACHINE)) }
            assertTrue(guard.isTrusted(url, PlexFixtures.MACHINE))
        }
    }

    @Test
    fun retriesBackOffAndALongRetryAfterIsSurfaced() {
        val slept = mutableListOf<Long>()
        // random answering 0.0 fixes the random part of each wait, so the delays below are exact;
        // sleep only records them.
        val sync = PlexSyncClient(api, sleep = { slept += it }, random = { 0.0 })
        var calls = 0
        assertEquals("ok", runBlocking { sync.retryWithBackoff { if (++calls < 3) throw PlexError("busy", 503, "h") else "ok" } })
        // Two failures bring two waits, 800 ms and then 1600 ms, before the third call succeeds.
        assertEquals(listOf(800L, 1600L), slept)
        // A 429 carrying a 120 s retry-after and a 404 are each thrown after a single call,
        // without a retry.
        for (error in listOf(PlexError("slow", 429, "h", "/x", 120_000L), PlexError("gone", 404, "h"))) {
            calls = 0
            try {
                runBlocking { sync.retryWithBackoff { calls++; throw error } }
            } catch (e: PlexError) {
                assertEquals(error, e)
            }
            assertEquals(1, calls)
        }
    }

    @Test
    fun aHashInAQueryValueIsEncoded() {
        // Only the # inside the value is encoded; = and & keep their query meaning.
        assertEquals("title=A%23B&x=1", UrlUtils.INSTANCE.percentEncodeQuery("title=A#B&x=1"))
    }

    @Test
    fun resourcesBecomeServersWithRankedConnections() {
        // A client resource, and a server offering a relay, a remote, a local and a plain-IP http
        // connection.
        val resources = JSONArray()
            .put(JSONObject().put("provides", "client").put("clientIdentifier", "phone"))
            .put(JSONObject().put("provides", "server,player").put("clientIdentifier", "m1").put("connections", JSONArray()
                .put(JSONObject().put("uri", "https://1-2-3-4.abc.plex.direct:8443").put("relay", true))
                .put(JSONObject().put("uri", "https://5-6-7-8.abc.plex.direct:32400"))
                .put(JSONObject().put("uri", "https://192-168-1-5.abc.plex.direct:32400").put("address", "192.168.1.5").put("port", 32400).put("local", true))
                .put(JSONObject().put("uri", "http://9.9.9.9:32400"))))
        // Only the resource that provides server becomes a server; having no name, it is called
        // Plex.
        val server = PlexDiscovery.INSTANCE.parseServers(resources).single()
        assertEquals("Plex", server.serverName)
        assertEquals(listOf("https://192-168-1-5.abc.plex.direct:32400", "http://192.168.1.5:32400",
            "https://5-6-7-8.abc.plex.direct:32400", "https://1-2-3-4.abc.plex.direct:8443"), server.connections.map { it.uri })
        // Over these connections, pickBestUri chooses the non-relay remote https address.
        assertEquals("https://5-6-7-8.abc.plex.direct:32400", PlexDiscovery.INSTANCE.pickBestUri(server.connections.map { it.toJson() }))
    }
}
