/*
 * Stores string values by key in SecureVault under one fixed namespace. It clears TokenVault's
 * cached reads after each put and remove, so later token reads see the change.
 */
package com.jalvirix.applemusic;

import android.content.Context;

import app.applemusic.KeyValueStore;

import com.jalvirix.securevault.SecureVault;

import kotlin.jvm.internal.Intrinsics;

/**
 * Key-value store over the {@link SecureVault} in the "applemusic" namespace.
 * Holds only the application {@link Context}.
 */
public final class VaultTokenStore implements KeyValueStore {

    private final Context context;

    public VaultTokenStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Only the application context is kept, so a passed Activity is not retained.
        this.context = context.getApplicationContext();
    }

    private static final String NAMESPACE = "applemusic";

    @Override
    public String get(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        SecureVault secureVault = SecureVault.INSTANCE;
        Context context = this.context;
        Intrinsics.checkNotNullExpressionValue(context, "app");
        String value = secureVault.getValue(context, NAMESPACE, key);
        // An empty stored value is reported as null, the same as a missing key.
        if (value != null && value.length() > 0) {
            return value;
        }
        return null;
    }

    @Override
    public void put(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        try {
            SecureVault secureVault = SecureVault.INSTANCE;
            Context context = this.context;
            Intrinsics.checkNotNullExpressionValue(context, "app");
            // A false from putVerified becomes an exception, so a failed write never passes
            // silently.
            if (!secureVault.putVerified(context, NAMESPACE, key, value)) {
                throw new IllegalStateException("vault write failed");
            }
        } finally {
            // Runs even when the write fails, so no cached read outlives an attempted change.
            TokenVault.Companion.invalidateAll();
        }
    }

    @Override
    public void remove(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            SecureVault secureVault = SecureVault.INSTANCE;
            Context context = this.context;
            Intrinsics.checkNotNullExpressionValue(context, "app");
            secureVault.removeValue(context, NAMESPACE, key);
        } finally {
            TokenVault.Companion companion = TokenVault.Companion;
            // The key's own entry is invalidated first, then every cached read, even if the
            // removal threw.
            companion.invalidate(key);
            companion.invalidateAll();
        }
    }
}
