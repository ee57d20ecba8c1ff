package com.jalvirix.server.subsonic;

import android.content.Context;

import com.jalvirix.securevault.SecureVault;

import e8.Result;
import e8.ResultKt;
import e8.Unit;

import t8.DefaultConstructorMarker;
import t8.Intrinsics;

/**
 * SubsonicPasswordStore — the Subsonic password in the secure vault, under the `subsonic` /
 * `password` key.
 */
public final class SubsonicPasswordStore implements CredentialStore {

    public static final Companion Companion = new Companion(null);

    private final Context appContext;

    public SubsonicPasswordStore(Context context) {
        Intrinsics.h(context, "context");
        // The application context is kept so the store does not hold on to a shorter-lived context
        // such as an Activity.
        this.appContext = context.getApplicationContext();
    }

    @Override public String read() {
        SecureVault secureVault = SecureVault.INSTANCE;
        Context app = this.appContext;
        Intrinsics.g(app, "app");
        String value = secureVault.getValue(app, "subsonic", "password");
        // An empty stored value reads as null, the same as no value.
        if (value == null || value.length() <= 0) {
            return null;
        }
        return value;
    }

    @Override public boolean contains(String secret) {
        Intrinsics.h(secret, "secret");
        if (secret.length() > 0) {
            SecureVault secureVault = SecureVault.INSTANCE;
            Context app = this.appContext;
            Intrinsics.g(app, "app");
            if (secureVault.putVerified(app, "subsonic", "password", secret)) {
                return true;
            }
        }
        return false;
    }

    @Override public void clear() {
        // Any failure while removing is caught and discarded, so clear never throws. The Result is
        // built and not used.
        try {
            Result.Companion companion = Result.b;
            SecureVault secureVault = SecureVault.INSTANCE;
            Context app = this.appContext;
            Intrinsics.g(app, "app");
            secureVault.removeValue(app, "subsonic", "password");
            Result.b(Unit.a);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.b;
            Result.b(ResultKt.a(th));
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
