/*
 * Checks three rules of the server sync as plain JUnit, with no Robolectric runner: how an HTTP
 * response or error code becomes a SyncError and a server status string, which redirects the
 * client may follow, and what a signed Subsonic URL carries. Each test calls a companion or
 * singleton entry point directly and asserts on what it returns.
 */
package com.jalvirix.serversync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvirix.server.subsonic.SaltProvider;
import com.jalvirix.server.subsonic.ServerCredentials;
import com.jalvirix.server.subsonic.SubsonicUrlBuilder;
import java.util.Collections;
import okhttp3.HttpUrl;
import org.junit.Test;

/** The rules the sync rests on: how failures are named, where redirects may go, what a signed URL holds. */
public class SyncRulesTest {
    @Test
    public void responsesMapToFailureKindsAndStatuses() {
        // The 403 gives AUTH_EXPIRED, and the summary keeps only code, status and path, so the
        // query, which here holds a t parameter, never reaches it.
        SyncError expired = SyncError.factory.forResponse(403, "https://host/rest/ping.view?u=a&t=secret", 9000L);
        assertEquals(SyncError.Code.AUTH_EXPIRED, expired.getCode());
        assertEquals("AUTH_EXPIRED · 403 · /rest/ping.view", expired.getSummary());
        // The status follows the code: 429 gives rate_limited, INCOMPLETE error, REDIRECT_BLOCKED
        // unreachable, and DISCONNECTED idle rather than a failure status.
        assertEquals("rate_limited", ServerStatus.statusFor(SyncError.factory.forResponse(429, "", 9000L)));
        assertEquals("error", ServerStatus.statusFor(new SyncError(SyncError.Code.INCOMPLETE)));
        assertEquals("unreachable", ServerStatus.statusFor(new SyncError(SyncError.Code.REDIRECT_BLOCKED)));
        assertEquals("idle", ServerStatus.statusFor(new SyncError(SyncError.Code.DISCONNECTED)));
    }

    @Test
    public void redirectsStayOnTheirHostAndNeverDropToPlainHttp() {
        // An upgrade from http to https on the same host is allowed even though the port changes
        // from 4533 to the https default. A downgrade to http, another host, or another port on
        // plain http is refused.
        HttpUrl http = HttpUrl.get("http://music.local:4533/rest/ping.view");
        assertTrue(ServerSyncClient.Companion.canFollowRedirect(http, HttpUrl.get("https://music.local/rest/ping.view")));
        assertFalse(ServerSyncClient.Companion.canFollowRedirect(HttpUrl.get("https://music.local/a"), HttpUrl.get("http://music.local/a")));
        assertFalse(ServerSyncClient.Companion.canFollowRedirect(http, HttpUrl.get("http://elsewhere:4533/rest/ping.view")));
        assertFalse(ServerSyncClient.Companion.canFollowRedirect(http, HttpUrl.get("http://music.local:8080/rest/ping.view")));
    }

    @Test
    public void aSignedSubsonicUrlCarriesATokenAndSaltNeverThePassword() throws Exception {
        // The base has no scheme and already ends in /rest/, yet the URL parses and its path comes
        // out as /rest/search3.view with no doubled segment.
        ServerCredentials login = new ServerCredentials("music.local/rest/", "alice", "secret", "7", null, null, 48, null);
        // A fixed salt makes the token predictable: t must equal md5 of the password followed by
        // the salt, here md5("secretabc").
        SaltProvider salt = ignored -> "abc";
        String search = SubsonicUrlBuilder.INSTANCE.buildSignedUrl(login, "search3", Collections.emptyList(), salt);
        HttpUrl url = HttpUrl.get(search);
        assertEquals("/rest/search3.view", url.encodedPath());
        assertEquals("abc", url.queryParameter("s"));
        assertEquals(md5("secretabc"), url.queryParameter("t"));
        assertEquals("7", url.queryParameter("musicFolderId"));
        assertFalse(search.contains("secret"));
        // The folder id from the credentials is added to search3 but not to ping.
        assertEquals(null, HttpUrl.get(SubsonicUrlBuilder.INSTANCE.buildSignedUrl(login, "ping", Collections.emptyList(), salt)).queryParameter("musicFolderId"));
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes. Two digits per byte keep leading zeros, which matches
     * the form t is compared in.
     */
    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
