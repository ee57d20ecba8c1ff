/*
 * Keeps one secret string in SecureVault under the "subsonic" / "password" key pair, always
 * through the application context captured at construction. read returns the stored value, or null
 * when nothing or an empty string is stored. contains writes the given non-empty secret with
 * putVerified and returns whether that write succeeded. clear removes the entry and never throws.
 */
package com.jalvirix.server.subsonic;

import android.content.Context;

import com.jalvirix.securevault.SecureVault;

import kotlin.Unit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * SubsonicPasswordStore — the Subsonic password in the secure vault, under the `subsonic` /
 * `password` key.
 */
public final class SubsonicPasswordStore implements CredentialStore {

    public static final Companion Companion = new Companion(null);

    private final Context appContext;

    public SubsonicPasswordStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The application context is stored, so a long-lived store does not hold onto a
        // shorter-lived context such as an activity.
        this.appContext = context.getApplicationContext();
    }

    @Override public String read() {
        SecureVault secureVault = SecureVault.INSTANCE;
        Context app = this.appContext;
        Intrinsics.checkNotNullExpressionValue(app, "app");
        String value = secureVault.getValue(app, "subsonic", "password");
        // An empty stored value is reported the same way as a missing one, so callers only need to
        // check for null.
        if (value == null || value.length() <= 0) {
            return null;
        }
        return value;
    }

    @Override public boolean contains(String secret) {
        Intrinsics.checkNotNullParameter(secret, "secret");
        // An empty secret never reaches the vault and gives false, just as a failed verified write
        // does.
        if (secret.length() > 0) {
            SecureVault secureVault = SecureVault.INSTANCE;
            Context app = this.appContext;
            Intrinsics.checkNotNullExpressionValue(app, "app");
            if (secureVault.putVerified(app, "subsonic", "password", secret)) {
                return true;
            }
        }
        return false;
    }

    @Override public void clear() {
        // Any throwable from the vault is caught and discarded, so clearing is best-effort and
        // callers cannot tell whether it failed.
        try {

            SecureVault secureVault = SecureVault.INSTANCE;
            Context app = this.appContext;
            Intrinsics.checkNotNullExpressionValue(app, "app");
            secureVault.removeValue(app, "subsonic", "password");
        } catch (Throwable th) {

        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
