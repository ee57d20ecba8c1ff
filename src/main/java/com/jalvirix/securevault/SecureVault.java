package com.jalvirix.securevault;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

// context-bound at-rest vault on android.security + javax.crypto.
//
// one AES-256-GCM key per namespace in the AndroidKeyStore. values live in
// per-namespace SharedPreferences as versioned `v1.<iv>.<ciphertext>`.
//
// a value that can't be decrypted resets its whole namespace and reads as
// missing; a verified write only reports success after a matching read-back.
public final class SecureVault {

    public static final SecureVault INSTANCE = new SecureVault();

    private SecureVault() {}

    /**
     * Changing this prefix or the _v1 suffix orphans every existing key, so stored values could no
     * longer be opened.
     */
    private String keyAlias(String namespace) {
        return "npod_vault_" + namespace + "_v1";
    }

    private SharedPreferences prefs(Context context, String namespace) {
        // One prefs file per namespace, so a reset clears only that namespace's values.
        return context.getSharedPreferences("npod_vault_" + namespace, Context.MODE_PRIVATE);
    }

    // wipe the namespace: delete its key (orphaning ciphertext), then wipe the
    // prefs file.
    private synchronized void resetNamespace(Context context, String namespace) {
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            ks.deleteEntry(keyAlias(namespace));
        } catch (Exception e) {
            // Only the exception class is logged, and the prefs wipe below still runs when the
            // delete fails.
            Log.w("SecureVault", "vault key delete failed: " + e.getClass().getSimpleName());
        }
        // The commit is synchronous, so later reads in this process see an empty namespace.
        prefs(context, namespace).edit().clear().commit();
    }

    // the AES-256-GCM key for namespace from the AndroidKeyStore, creating it on
    // first use. a key that fails to load with a reset-worthy error resets the
    // namespace once and is generated anew.
    private synchronized SecretKey getOrCreateKey(Context context, String namespace) {
        try {
            String alias = keyAlias(namespace);
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            SecretKey existing = null;
            try {
                // AndroidKeyStore keys take no password, hence the null.
                Key key = ks.getKey(alias, null);
                existing = key instanceof SecretKey ? (SecretKey) key : null;
            } catch (Exception e) {
                // After the reset the alias is free, so a new key is generated below under the
                // same alias.
                if (CryptoErrorClassifier.INSTANCE.isRetryable(e)) {
                    resetNamespace(context, namespace);
                    existing = null;
                } else {
                    // Other load errors propagate through the outer catch.
                    throw e;
                }
            }
            if (existing != null) return existing;
            KeyGenerator gen = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            gen.init(new KeyGenParameterSpec.Builder(
                    alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256)
                    .setRandomizedEncryptionRequired(true)
                    .build());
            return gen.generateKey();
        } catch (Throwable t) {
            // Rethrown unchanged, even when checked, so callers can still run isRetryable on the
            // original exception.
            throw sneakyThrow(t);
        }
    }

    public String getValue(Context context, String namespace, String key) {
        // An absent value returns null without loading or creating a key.
        String packed = prefs(context, namespace).getString(key, null);
        if (packed == null) return null;
        try {
            return VaultCipher.INSTANCE.decrypt(getOrCreateKey(context, namespace), namespace, key, packed);
        } catch (Exception e) {
            // Other errors reach the caller.
            if (!CryptoErrorClassifier.INSTANCE.isRetryable(e)) throw e;
            // the value can't be opened: reset the namespace and report it missing
            Log.w("SecureVault", "vault value " + namespace + "/" + key + " can't be opened (" + e.getClass().getSimpleName() + "): namespace reset");
            // This wipes every value in the namespace, not just the unreadable one.
            resetNamespace(context, namespace);
            return null;
        }
    }

    public void removeValue(Context context, String namespace, String key) {
        prefs(context, namespace).edit().remove(key).commit();
    }

    public void putValue(Context context, String namespace, String key, String value) {
        String packed;
        try {
            packed = VaultCipher.INSTANCE.encrypt(getOrCreateKey(context, namespace), namespace, key, value);
        } catch (Exception e) {
            if (!CryptoErrorClassifier.INSTANCE.isRetryable(e)) throw e;
            // reset the namespace and encrypt with a fresh key
            resetNamespace(context, namespace);
            // Tried only once more; a second failure reaches the caller.
            packed = VaultCipher.INSTANCE.encrypt(getOrCreateKey(context, namespace), namespace, key, value);
        }
        // commit() returns false when the write isn't persisted; that is surfaced as an exception,
        // not ignored.
        if (!prefs(context, namespace).edit().putString(key, packed).commit()) {
            throw new IllegalStateException("vault write failed");
        }
    }

    // write the value, then report whether read-back returns exactly the
    // written value; any failure reports false
    public boolean putVerified(Context context, String namespace, String key, String value) {
        try {
            putValue(context, namespace, key, value);
            // If the read-back can't be decrypted, getValue resets the namespace and returns null,
            // so this reports false.
            return value.equals(getValue(context, namespace, key));
        } catch (Exception e) {
            Log.w("SecureVault", "vault write " + namespace + "/" + key + " failed (" + e.getClass().getSimpleName() + ")");
            return false;
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
