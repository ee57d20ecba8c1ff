/*
 * Keeps one token in SecureVault under the "jellyfin" namespace and "token" key, reading, writing
 * and deleting it through the Context supplied at construction. The get method returns an empty
 * stored value as null, matching how JellyfinArtwork treats missing tokens.
 */
package app.jellyfin;

import android.content.Context;

import com.jalvirix.securevault.SecureVault;

import kotlin.jvm.internal.Intrinsics;

/**
 * Secure-vault-backed store for the Jellyfin access token.
 */
public final class SecureTokenStore implements TokenStore {

    public static final Companion Companion = new Companion();

    private final Context context;

    public SecureTokenStore(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override()
    public boolean storeToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        SecureVault vault = SecureVault.INSTANCE;
        // The boolean from putVerified is passed straight back, so callers learn whether the write
        // succeeded.
        return vault.putVerified(context, "jellyfin", "token", token);
    }

    @Override()
    public String get() {
        SecureVault vault = SecureVault.INSTANCE;
        String token = vault.getValue(context, "jellyfin", "token");
        // An empty stored string is reported as null, the same as no entry.
        return token == null || token.length() <= 0 ? null : token;
    }

    @Override()
    public void remove() {
        SecureVault vault = SecureVault.INSTANCE;
        vault.removeValue(context, "jellyfin", "token");
    }

    public static final class Companion {

        private Companion() {
            super();
        }
    }
}
