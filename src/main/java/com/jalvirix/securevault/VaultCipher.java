/*
 * encrypt feeds the namespace/name label as associated data, seals the UTF-8 value and packs the
 * generated IV and ciphertext as `v1.<iv>.<ciphertext>`; decrypt reverses each step with the same
 * label. failures are rethrown unwrapped, so callers see the original exception class.
 */
package com.jalvirix.securevault;

import kotlin.text.StringsKt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

// the `v1.<iv>.<ciphertext>` AES-256-GCM format, bound (as AEAD associated
// data) to the `npod-vault|<namespace>|<name>` label so a ciphertext only
// opens under the namespace and name it was written for
public final class VaultCipher {

    public static final VaultCipher INSTANCE = new VaultCipher();

    private VaultCipher() {}

    private byte[] aad(String namespace, String name) {
        return ("npod-vault|" + namespace + "|" + name).getBytes(StandardCharsets.UTF_8);
    }

    private String toBase64(byte[] bytes) {
        // url-safe base64 without padding never emits '.', which keeps the dot a safe separator
        // for the three parts.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private byte[] fromBase64(String s) {
        return Base64.getUrlDecoder().decode(s);
    }

    public String encrypt(SecretKey key, String namespace, String name, String value) {
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            // no IV is passed, so the cipher provider makes one; getIV afterwards returns it for
            // storage.
            c.init(Cipher.ENCRYPT_MODE, key);
            c.updateAAD(aad(namespace, name));
            byte[] body = c.doFinal(value.getBytes(StandardCharsets.UTF_8));
            String iv = toBase64(c.getIV());
            String ct = toBase64(body);
            return "v1." + iv + "." + ct;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public String decrypt(SecretKey key, String namespace, String name, String packed) {
        try {
            List<String> parts = StringsKt.split(packed, new String[]{"."}, false, 0);
            // anything but exactly three dot-separated parts led by "v1" fails here with
            // IllegalArgumentException, e.g. "v2.a.b" or "v1.a".
            if (parts.size() != 3 || !"v1".equals(parts.get(0)))
                throw new IllegalArgumentException("unknown vault value format");
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, key,
                    new GCMParameterSpec(128, fromBase64(parts.get(1))));
            c.updateAAD(aad(namespace, name));
            // a wrong key, altered bytes or a different label make doFinal throw instead of
            // returning text.
            byte[] clear = c.doFinal(fromBase64(parts.get(2)));
            return new String(clear, StandardCharsets.UTF_8);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
