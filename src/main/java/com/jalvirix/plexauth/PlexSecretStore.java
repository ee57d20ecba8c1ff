/*
 * Keeps Plex secrets in a private SharedPreferences file, encrypted with an AES-GCM key held in
 * the Android Keystore, and also hands out a persistent client ID. putSecret encrypts with a
 * cipher-chosen IV, stores "iv.ciphertext" under a "secret:"-prefixed name, then reads and
 * decrypts it back to confirm the write. getSecret reverses that format, and clearSecrets drops
 * stored entries by name prefix. Encryption and decryption both obtain the key from
 * getOrCreateSecretKey, which creates it on first use and finds the same alias afterwards.
 */
package com.jalvirix.plexauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlexSecretStore {
	/**
	 * Stateless singleton; all state lives in the preferences file and the keystore entry.
	 */
	public static final PlexSecretStore INSTANCE = new PlexSecretStore();

	private PlexSecretStore() {
		super();
	}

	// Flags 11 = URL_SAFE | NO_WRAP | NO_PADDING
	private final String toBase64(byte[] bytes) {
		// The URL-safe alphabet never emits '.', so the dot separator in stored values cannot
		// collide with encoded bytes.
		String encoded = Base64.encodeToString(bytes, 11);
		Intrinsics.checkNotNullExpressionValue(encoded, "encodeToString(...)");
		return encoded;
	}

	private final byte[] fromBase64(String text) {
		// Must use the same flags as toBase64, or stored IVs and ciphertexts would not decode.
		byte[] decoded = Base64.decode(text, 11);
		Intrinsics.checkNotNullExpressionValue(decoded, "decode(...)");
		return decoded;
	}

	/**
	 * Synchronized so concurrent first calls cannot both find the alias missing and each generate
	 * a key.
	 */
	private final synchronized SecretKey getOrCreateSecretKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
		KeyStore keyStore;
		keyStore = KeyStore.getInstance("AndroidKeyStore");
		// The Android Keystore must be loaded with a null parameter before its entries can be
		// read.
		keyStore.load(null);
		Key key = keyStore.getKey("npod_plex_vault_v1", null);
		SecretKey secretKey = key instanceof SecretKey ? (SecretKey) key : null;
		if (secretKey == null) {
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
			// Purposes 3 = ENCRYPT | DECRYPT
			keyGenerator.init(new KeyGenParameterSpec.Builder("npod_plex_vault_v1", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setRandomizedEncryptionRequired(true).build());
			SecretKey newKey = keyGenerator.generateKey();
			Intrinsics.checkNotNullExpressionValue(newKey, "generateKey(...)");
			secretKey = newKey;
		}
		return secretKey;
	}

	private final SharedPreferences getPrefs(Context context) {
		// Mode 0 is MODE_PRIVATE.
		return context.getSharedPreferences("npod_plex_secure", 0);
	}

	public final String getClientId(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		String string = getPrefs(context).getString("client_id", null);
		// A blank stored value is treated as absent and replaced with a fresh ID.
		if (string != null && !StringsKt.isBlank(string)) {
			return string;
		}
		String clientId = "npod-" + UUID.randomUUID();
		// apply writes asynchronously, so the new ID is returned before it necessarily reaches
		// disk.
		getPrefs(context).edit().putString("client_id", clientId).apply();
		return clientId;
	}

	public final String getSecret(Context context, String key) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(key, "key");
		String string = getPrefs(context).getString("secret:" + key, null);
		// A missing or blank entry means no secret rather than an error.
		if (string == null || StringsKt.isBlank(string)) {
			return null;
		}
		// Stored as "<iv>.<ciphertext>"
		List parts = StringsKt.split(string, new String[]{"."}, false, 2);
		// The split limit of 2 cuts only at the first dot; a value with no dot yields one part and
		// is rejected here.
		if (parts.size() != 2) {
			throw new IllegalArgumentException("Invalid encrypted value");
		}
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// Mode 2 is DECRYPT_MODE; the IV comes from the first part and the authentication tag is
		// 128 bits, so an altered value or a different key makes doFinal throw.
		cipher.init(2, getOrCreateSecretKey(), new GCMParameterSpec(128, fromBase64((String) parts.get(0))));
		byte[] plain = cipher.doFinal(fromBase64((String) parts.get(1)));
		Intrinsics.checkNotNullExpressionValue(plain, "doFinal(...)");
		Charset charset = StandardCharsets.UTF_8;
		Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
		return new String(plain, charset);
	}

	public final void clearSecrets(Context context, String prefix) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(prefix, "prefix");
		SharedPreferences.Editor editor = getPrefs(context).edit();
		// Matching names are gathered first and then removed through one editor, written together
		// by apply. Only "secret:" entries can match, so client_id survives; an empty prefix
		// removes every secret, and prefix "abc" removes both "secret:abc" and "secret:abc2".
		Set<String> keys = getPrefs(context).getAll().keySet();
		ArrayList<String> matching = new ArrayList<>();
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			String name = it.next();
			Intrinsics.checkNotNull(name);
			if (StringsKt.startsWith(name, "secret:" + prefix, false)) {
				matching.add(name);
			}
		}
		Iterator<String> it2 = matching.iterator();
		while (it2.hasNext()) {
			editor.remove(it2.next());
		}
		editor.apply();
	}

	public final void putSecret(Context context, String key, String value) {
		try {
			Intrinsics.checkNotNullParameter(context, "context");
			Intrinsics.checkNotNullParameter(key, "key");
			Intrinsics.checkNotNullParameter(value, "value");
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// Mode 1 is ENCRYPT_MODE; no IV is passed, so the cipher generates one, read back with
			// getIV after doFinal.
			cipher.init(1, getOrCreateSecretKey());
			Charset charset = StandardCharsets.UTF_8;
			Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
			byte[] bytes = value.getBytes(charset);
			Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
			byte[] encrypted = cipher.doFinal(bytes);
			byte[] iv = cipher.getIV();
			Intrinsics.checkNotNullExpressionValue(iv, "getIV(...)");
			String ivBase64 = toBase64(iv);
			Intrinsics.checkNotNull(encrypted);
			String stored = ivBase64 + "." + toBase64(encrypted);
			// commit is synchronous and reports failure; the entry is then reread and fully
			// decrypted, so a write that did not land or does not round-trip to the same value
			// raises IOException.
			if (!getPrefs(context).edit().putString("secret:" + key, stored).commit() || !Intrinsics.areEqual(getPrefs(context).getString("secret:" + key, null), stored) || !Intrinsics.areEqual(getSecret(context, key), value)) {
				throw new IOException("plex secret not persisted");
			}
		} catch (Throwable thrown) {
			// Every throwable, including the IOException above and checked crypto exceptions, is
			// rethrown unchanged without being declared.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so any Throwable leaves as is; the RuntimeException
		// return type only lets callers write throw sneakyThrow(...), and nothing is ever
		// returned.
		throw (T) thrown;
	}
}
