/*
 * Calls the PlayIntegrity plugin through PageHost as a web page would, and checks each reply's
 * success flag, data and error message. payload reads the token's claims, so the tests can see
 * which nonce, package name and cloud project number reached the token request.
 */
package com.jalvirix.playintegrity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvitor.app.PageHost;
import com.ixvitor.app.RecordingWebView;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PlayIntegrityPluginTest {
    /**
     * Takes everything after the token's first dot, decodes it as URL-safe Base64 and parses the
     * UTF-8 text as JSON.
     */
    private static JSONObject payload(JSONObject reply) throws Exception {
        String token = reply.getJSONObject("data").getString("token");
        return new JSONObject(new String(Base64.getUrlDecoder().decode(token.substring(token.indexOf('.') + 1)), StandardCharsets.UTF_8));
    }

    @Test
    public void aTokenComesBackForANonce() throws Exception {
        PageHost page = PageHost.start(null);
        // isAvailable reports available before any token is requested.
        assertTrue(page.call("PlayIntegrity", "isAvailable", null).getJSONObject("data").getBoolean("available"));
        JSONObject reply = page.call("PlayIntegrity", "requestIntegrityToken", new JSONObject("{\"nonce\":\"bm9uY2UtMTIzNDU2Nzg5\"}"));
        assertTrue(reply.toString(), reply.getBoolean("success"));
        assertEquals("bm9uY2UtMTIzNDU2Nzg5", payload(reply).getString("nonce"));
        // The payload names the app's own package as the requester.
        assertEquals("com.ixvitor.app", payload(reply).getString("requestPackageName"));
    }

    @Test
    public void aMissingNonceIsRefusedAndOnlyAPositiveProjectNumberIsSent() throws Exception {
        PageHost page = PageHost.start(null);
        // A missing nonce and an empty one are both refused with the same message.
        for (String bad : new String[] {"{}", "{\"nonce\":\"\"}"}) {
            JSONObject reply = page.call("PlayIntegrity", "requestIntegrityToken", new JSONObject(bad));
            assertFalse(reply.getBoolean("success"));
            assertEquals("nonce is required", reply.getJSONObject("error").getString("message"));
        }
        JSONObject none = page.call("PlayIntegrity", "requestIntegrityToken", new JSONObject("{\"nonce\":\"abc\",\"cloudProjectNumber\":0}"));
        // A project number of 0 is left out of the request.
        assertFalse(payload(none).has("cloudProjectNumber"));
        JSONObject some = page.call("PlayIntegrity", "requestIntegrityToken", new JSONObject("{\"nonce\":\"abc\",\"cloudProjectNumber\":1234.9}"));
        // A fractional number is cut to its whole part: 1234.9 goes out as 1234.
        assertEquals(1234L, payload(some).getLong("cloudProjectNumber"));
    }
}
