/*
 * Exercises the SecureVault plugin both through page calls and through the SecureVault and
 * CryptoErrorClassifier singletons directly. The page tests write a value and then open the
 * per-namespace SharedPreferences file themselves, so the assertions cover the stored form as well
 * as the bridge reply. The direct tests show two things: a value that fails to open resets its
 * whole namespace, and whether a failure is retryable depends on the exception type and how deep
 * it sits in the cause chain.
 */
package com.jalvirix.securevault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import com.ixvitor.app.PageHost;
import com.ixvitor.app.RecordingWebView;
import javax.crypto.AEADBadTagException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class SecureVaultPluginTest {
    private static JSONObject opts(String json) throws Exception {
        return new JSONObject(json);
    }

    @Test
    public void secretIsSetReadBackAndRemoved() throws Exception {
        PageHost page = PageHost.start(null);
        assertTrue(page.call("SecureVault", "isAvailable", null).getJSONObject("data").getBoolean("available"));
        JSONObject set = page.call("SecureVault", "set", opts("{\"namespace\":\"jellyfin\",\"key\":\"token\",\"value\":\"s3cret\"}"));
        assertTrue(set.toString(), set.getBoolean("success"));
        // Reads the raw preference file, bypassing the plugin, so the check sees exactly what was
        // persisted under key token.
        String stored = page.activity().getSharedPreferences("npod_vault_jellyfin", Context.MODE_PRIVATE).getString("token", null);
        // The stored string must carry the v1. prefix and must not contain the plaintext; passing
        // it as the message prints it if the check fails.
        assertTrue(stored, stored.startsWith("v1.") && !stored.contains("s3cret"));
        JSONObject got = page.call("SecureVault", "get", opts("{\"namespace\":\"jellyfin\",\"key\":\"token\"}"));
        assertEquals("s3cret", got.getJSONObject("data").getString("value"));
        page.call("SecureVault", "remove", opts("{\"namespace\":\"jellyfin\",\"key\":\"token\"}"));
        got = page.call("SecureVault", "get", opts("{\"namespace\":\"jellyfin\",\"key\":\"token\"}"));
        // JSONObject.isNull is true for both an absent and a null value, so either reply shape
        // counts as removed.
        assertTrue(got.getJSONObject("data").isNull("value"));
    }

    @Test
    public void badArgumentsAreRefusedBeforeAnyWork() throws Exception {
        PageHost page = PageHost.start(null);
        // The four cases are an uppercase namespace, a namespace starting with an underscore, a
        // whitespace-only key and a missing value.
        for (String bad : new String[] {
            "{\"namespace\":\"Jellyfin\",\"key\":\"token\",\"value\":\"x\"}",
            "{\"namespace\":\"_x\",\"key\":\"token\",\"value\":\"x\"}",
            "{\"namespace\":\"jellyfin\",\"key\":\"  \",\"value\":\"x\"}",
            "{\"namespace\":\"jellyfin\",\"key\":\"token\"}"}) {
            JSONObject reply = page.call("SecureVault", "set", opts(bad));
            assertFalse(bad, reply.getBoolean("success"));
            assertEquals(bad, "INVALID_ARGUMENT", reply.getJSONObject("error").getString("code"));
        }
        // The jellyfin file is still empty, so the blank-key and missing-value calls were refused
        // before anything was stored.
        assertTrue(page.activity().getSharedPreferences("npod_vault_jellyfin", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void aValueMovedToAnotherKeyResetsOnlyItsNamespace() {
        Context context = PageHost.start(null).activity();
        SecureVault vault = SecureVault.INSTANCE;
        assertTrue(vault.putVerified(context, "subsonic", "password", "pw"));
        vault.putValue(context, "subsonic", "user", "me");
        vault.putValue(context, "applemusic", "token", "am");
        SharedPreferences prefs = context.getSharedPreferences("npod_vault_subsonic", Context.MODE_PRIVATE);
        // the ciphertext is bound to its key name: under another name it can't be opened
        prefs.edit().putString("user", prefs.getString("password", null)).commit();
        // The copied ciphertext was sealed for password, so reading it as user fails.
        assertNull(vault.getValue(context, "subsonic", "user"));
        // The untouched password is gone too, because the failed read cleared the whole subsonic
        // namespace; applemusic, checked next, still opens.
        assertNull(vault.getValue(context, "subsonic", "password"));
        assertEquals("am", vault.getValue(context, "applemusic", "token"));
        // After the reset, the namespace accepts and returns new writes.
        vault.putValue(context, "subsonic", "password", "pw2");
        assertEquals("pw2", vault.getValue(context, "subsonic", "password"));
    }

    @Test
    public void onlyKnownCryptoFailuresWithinEightLevelsAreRetryable() {
        CryptoErrorClassifier classifier = CryptoErrorClassifier.INSTANCE;
        Exception deep = new AEADBadTagException("tag");
        // Seven wrappers put the AEADBadTagException at depth eight, counting the outermost
        // exception as one; the extra wrapper on the next check pushes it to nine, past the limit.
        for (int i = 0; i < 7; i++) deep = new RuntimeException(deep);
        assertTrue(classifier.isRetryable(deep));
        assertFalse(classifier.isRetryable(new RuntimeException(deep)));
        // Generic failures with no known crypto exception in their chain are not retried.
        assertFalse(classifier.isRetryable(new IllegalStateException("vault write failed")));
        assertFalse(classifier.isRetryable(new NumberFormatException()));
    }
}
