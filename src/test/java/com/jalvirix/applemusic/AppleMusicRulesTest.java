/*
 * Pure rules of the AppleMusic code, checked without a page: token reuse and refresh timing,
 * Retry-After and paging parsing, entry normalising, how failed rating sends map to sync results,
 * the library fingerprint, and catalog id validity and windows.
 */
package com.jalvirix.applemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.applemusic.AppleMusicClient;
import app.applemusic.DeveloperTokenProvider;
import app.applemusic.LibrarySync;
import app.sync.SyncResult;
import com.jalvirix.applemusic.rest.AppleMusicError;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that token refresh, paging, rating sends and the engine's id windows rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppleMusicRulesTest {
    @Test
    public void developerTokenIsReusedUntilItsHalfLife() {
        DeveloperTokenProvider tokens = DeveloperTokenProvider.INSTANCE;
        // Strictly more than the margin must be left.
        assertFalse(tokens.isUsable("t", 160_000L, 100_000L, 60_000L));
        assertTrue(tokens.isUsable("t", 160_001L, 100_000L, 60_000L));
        // Issued at 1 000 000 and expiring at 3 000 000, the half-life is at 2 000 000. At 1 999
        // 999 the token is kept, and from 2 000 000 on it is refreshed.
        assertFalse(tokens.needsRefresh("t", 3_000_000L, 1_000_000L, 1_999_999L, 86_400_000L));
        assertTrue(tokens.needsRefresh("t", 3_000_000L, 1_000_000L, 2_000_000L, 86_400_000L));
        // No known expiry means a new token is due.
        assertTrue(tokens.needsRefresh("not-a-jwt", 0L, 0L, 0L, 86_400_000L));
    }

    @Test
    public void retryAfterAndPagingLinks() throws Exception {
        // "1.5" seconds becomes 1500 ms. A negative or non-numeric header gives 0 here.
        assertEquals(1500L, AppleMusicClient.Companion.parseRetryAfter("1.5", 0L));
        assertEquals(0L, AppleMusicClient.Companion.parseRetryAfter("-3", 0L));
        assertEquals(0L, AppleMusicClient.Companion.parseRetryAfter("soon", 0L));
        assertEquals(Integer.valueOf(200), AppleMusicClient.Companion.parseOffset("/v1/me/library/songs?offset=200"));
        assertNull(AppleMusicClient.Companion.parseOffset("/v1/me/library/songs"));
        // A playlist entry known only by its index gets that index as its catalog id.
        JSONObject entry = new JSONObject("{\"id\":\"a.1234\",\"attributes\":{\"playParams\":{}}}");
        // normalizeEntry returns a changed copy. The next assert shows that the input entry gains
        // no catalogId.
        assertEquals("1234", AppleMusicClient.Companion.normalizeEntry(entry)
                .getJSONObject("attributes").getJSONObject("playParams").getString("catalogId"));
        assertFalse(entry.getJSONObject("attributes").getJSONObject("playParams").has("catalogId"));
    }

    @Test
    public void failedRatingSendsAreRetriedOrDropped() {
        // Rate limiting and 401 map to Error, which is retried. 404 maps to Failure, which is
        // dropped.
        assertTrue(AppleMusicSyncHandler.Companion.toResult(new AppleMusicError("x", 429, "rate_limited", 0L)) instanceof SyncResult.Error);
        assertTrue(AppleMusicSyncHandler.Companion.toResult(new AppleMusicError("x", 401, "unauthorized", 0L)) instanceof SyncResult.Error);
        assertTrue(AppleMusicSyncHandler.Companion.toResult(new AppleMusicError("x", 404, "not_found", 0L)) instanceof SyncResult.Failure);
    }

    @Test
    public void libraryFingerprintNeedsBothCounts() {
        // A missing count gives no fingerprint at all, and a v3 prefix is not accepted as current.
        assertEquals("v4|songs:120|playlists:8", LibrarySync.INSTANCE.fingerprint(120, 8, true));
        assertNull(LibrarySync.INSTANCE.fingerprint(null, 8, true));
        assertFalse(LibrarySync.INSTANCE.hasVersionPrefix("v3|songs:1|playlists:1", true));
    }

    @Test
    public void catalogIdsAndTheirWindows() {
        IdWindows windows = IdWindows.instance;
        // 2147483647 is the largest int. One more is valid only with the flag set, and "0" is
        // invalid even then.
        assertTrue(windows.isValidId("2147483647", false));
        assertFalse(windows.isValidId("2147483648", false));
        assertTrue(windows.isValidId("2147483648", true));
        assertFalse(windows.isValidId("0", true));
        List<String> ids = Arrays.asList("1", "2", "3", "4", "5");
        // A start of 3 gives ids from index 3 onward, here "4" and "5".
        IdWindows.Window2 window = windows.window(ids, 3, 300);
        assertEquals(3, window.getStart());
        assertEquals(Arrays.asList("4", "5"), window.getIds());
        // A start of 99 past the end of five ids is pulled back to the last index, 4.
        assertEquals(4, windows.window(ids, 99, 2).getStart());
    }
}
