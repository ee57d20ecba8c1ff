/*
 * Walks the PlexAuth plugin's sign-in through PageHost against local servers playing plex.tv and a
 * media server. It covers PIN issue, approval, server and library choice, and the connect sync;
 * the expired, refused, reopened and canceled PIN paths; and importing and disconnecting an older
 * profile. Plugin events reach the test through page.listen and awaitPhase, which collects
 * plexLogin payloads into events and takes out the first one of the wanted phase. Each test starts
 * online on a fresh page, and stop cancels any login and disconnects afterwards, since the
 * plugin's state survives between tests.
 */
package com.jalvirix.plexauth

import com.ixvitor.app.PageHost
import com.ixvitor.app.RecordingWebView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standins.PlexMediaServer
import standins.PlexTvServer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class PlexAuthPluginTest {
    /**
     * Collects plexLogin payloads across awaitPhase calls; a matched event is removed, so a later
     * check sees only events not yet taken.
     */
    private val events = mutableListOf<JSONObject>()
    private lateinit var page: PageHost

    @Before
    fun start() {
        page = PageHost.start(null)
        page.online()
    }

    /** The app's state outlives a test in this process (its singletons), so each test signs out. */
    @After
    fun stop() {
        // Both calls must succeed even when no login or server is active, because ok asserts
        // success.
        page.ok("cancelLogin")
        page.ok("disconnect")
    }

    /** Waits up to 15 s for a plexLogin event of the given phase. */
    private fun PageHost.awaitPhase(phase: String): JSONObject {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            // Each event is indexed, and its second element is the JSON payload.
            events().forEach { events += JSONObject(it[1]) }
            events.firstOrNull { it.optString("phase") == phase }?.let { events.remove(it); return it }
            idle(20)
        }
        // On timeout the failure lists every event collected but not taken.
        throw AssertionError("no $phase event in $events")
    }

    private fun PageHost.ok(method: String, options: JSONObject? = null): JSONObject {
        val reply = call("PlexAuth", method, options)
        assertTrue(reply.toString(), reply.getBoolean("success"))
        // Answers the data object, or an empty one when the reply has none.
        return reply.optJSONObject("data") ?: JSONObject()
    }

    @Test
    fun pinSignInThenServerAndLibraryAreChosen() {
        PlexMediaServer.start(PlexFixtures.library()).use { pms ->
            PlexTvServer.start(PlexFixtures.account(pms.url())).use { tv ->
                page.listen("PlexAuth", "plexLogin")
                assertTrue(page.ok("isAvailable").getBoolean("available"))
                assertTrue(page.ok("startLogin").getBoolean("started"))
                // The PIN event carries an expiry time in the future.
                assertTrue(page.awaitPhase("pin").getLong("expiresAt") > System.currentTimeMillis())
                // Approves the pending PIN on the account server, letting the login go on to
                // server discovery.
                tv.signIn()
                val servers = page.awaitPhase("servers").getJSONArray("servers")
                assertEquals(PlexFixtures.MACHINE, servers.getJSONObject(0).getString("machineIdentifier"))

                val chosen = page.ok("selectServer", JSONObject().put("machineIdentifier", PlexFixtures.MACHINE))
                val sections = chosen.getJSONArray("sections")
                // The library has two sections, but only the Music section is offered; the photo
                // section is left out.
                assertEquals(1, sections.length())
                assertEquals("Music", sections.getJSONObject(0).getString("title"))

                val connected = page.ok("confirmLibraries", JSONObject().put("sectionIds", JSONArray().put("1")))
                assertTrue(connected.getBoolean("ok"))
                val server = page.ok("profile").getJSONObject("server")
                assertEquals(pms.url(), server.getString("baseUrl"))
                assertEquals("[\"1\"]", server.getJSONArray("selectedSectionIds").toString())
                // The connect sync pulls the chosen section into the library: its five tracks are counted
                // there. (LibraryDb's reads show them in the start example; in this process an earlier
                // test may have replaced the store that LibraryDb opens.)
                var plex = JSONObject()
                // Polls the sync status up to 200 times at 50 ms, about 10 s in all, until the
                // plex sync records a time.
                for (i in 0 until 200) {
                    plex = page.call("ServerSync", "status", null).getJSONObject("data").getJSONObject("statuses").getJSONObject("plex")
                    if (plex.getLong("lastSyncAt") > 0) break
                    page.idle(50)
                }
                // Five, not six: track 6 lies in section 2, which was not chosen.
                assertEquals(plex.toString(), 5, plex.getInt("trackCount"))
                val editing = page.ok("editLibraries")
                assertEquals("Music", editing.getJSONArray("sections").getJSONObject(0).getString("title"))
                assertEquals("[\"1\"]", editing.getJSONArray("selectedSectionIds").toString())

                // A later sign-in reuses the stored account token: no PIN, straight to the servers.
                page.ok("startLogin")
                page.awaitPhase("servers")
                // The first PIN event was taken near the start of the test, so any pin event still
                // here would come from this second sign-in.
                assertFalse(events.any { it.optString("phase") == "pin" })
            }
        }
    }

    @Test
    fun expiredAndRefusedPinsEndTheSignInWithTheirStatus() {
        page.listen("PlexAuth", "plexLogin")
        // expire ends as unreachable with 404 at the end of the detail; refuse ends as auth_error
        // with 403.
        for ((answer, status, http) in listOf(Triple("expire", "unreachable", "404"), Triple("refuse", "auth_error", "403"))) {
            // Port 1 on the loopback address is given as the media server; these PINs never get
            // that far.
            PlexTvServer.start(PlexFixtures.account("http://127.0.0.1:1", answer)).use {
                page.ok("startLogin")
                val error = page.awaitPhase("error")
                assertEquals(answer, status, error.getString("status"))
                assertTrue(error.getString("detail"), error.getString("detail").startsWith("account") && error.getString("detail").endsWith(http))
                val state = page.ok("loginState")
                // After the error, the login returns to idle but keeps the error's status.
                assertEquals("idle", state.getString("phase"))
                assertEquals(status, state.getJSONObject("error").getString("status"))
            }
        }
    }

    @Test
    fun aWaitingPinCanBeReopenedResumedAndCanceled() {
        PlexTvServer.start(PlexFixtures.account("http://127.0.0.1:1")).use { tv ->
            page.listen("PlexAuth", "plexLogin")
            page.ok("startLogin")
            page.awaitPhase("pin")
            assertTrue(page.ok("openLoginPage").getBoolean("ok"))
            // The page opened by openLoginPage is read from the next started activity.
            val opened = shadowOf(page.activity().application).nextStartedActivity.data!!
            assertEquals("app.plex.tv", opened.host)
            // The URL fragment carries the PIN's code.
            assertTrue(opened.toString(), opened.fragment!!.contains("code=code"))

            assertTrue(page.ok("resumeLogin").getBoolean("resumed"))
            page.awaitPhase("pin")
            page.ok("cancelLogin")
            page.awaitPhase("canceled")
            assertEquals("idle", page.ok("loginState").getString("phase"))
            // After canceling there is no PIN left, so resume and reopen both report false.
            assertFalse(page.ok("resumeLogin").getBoolean("resumed"))
            assertFalse(page.ok("openLoginPage").getBoolean("ok"))
        }
    }

    @Test
    fun anImportedServerAsksForASignInAndDisconnectForgetsIt() {
        // An old-style profile whose section id is a number, not a string.
        val legacy = JSONObject().put("machineIdentifier", PlexFixtures.MACHINE).put("baseUrl", "http://127.0.0.1:1/")
            .put("serverName", "Old").put("selectedSectionIds", JSONArray().put(1))
        val imported = page.ok("importLegacy", JSONObject().put("profile", legacy))
        assertTrue(imported.getBoolean("needsLogin"))
        val server = page.ok("profile").getJSONObject("server")
        assertEquals("plex:${PlexFixtures.MACHINE}", server.getString("id"))
        // The numeric section id 1 is kept as the string 1, and the server id is plex: followed by
        // the machine id.
        assertEquals("[\"1\"]", server.getJSONArray("selectedSectionIds").toString())
        assertTrue(page.ok("disconnect").getBoolean("ok"))
        // After disconnect, the profile has no server.
        assertTrue(page.ok("profile").isNull("server"))
    }
}
