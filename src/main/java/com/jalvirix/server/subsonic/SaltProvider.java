/*
 * Supplies salt strings through a one-method interface. Its DEFAULT holder exposes a generator
 * backed by one shared SecureRandom, and each call returns a fresh random salt while ignoring its
 * string argument.
 */
package com.jalvirix.server.subsonic;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;

import kotlin.collections.ArraysKt;

public interface SaltProvider {
    Default DEFAULT = Default.INSTANCE;

    String generateSalt(String it) throws IOException;

    final class Default {
        private static final SecureRandom random = new SecureRandom();

        private static final SaltProvider generator = it -> randomSalt(it);
        static final Default INSTANCE = new Default();

        private Default() {
        }

        public final SaltProvider getGenerator() {
            return generator;
        }

        /** Eight random bytes as lowercase hex. */
        private static final String randomSalt(String it) throws IOException {
            byte[] bytes = new byte[8];
            random.nextBytes(bytes);
            // Joins the hex of each byte with no separator, so every salt is 16 characters long.
            return ArraysKt.joinToString(bytes, "", "", "", -1, "...", b -> toHex((Byte) b));
        }

        private static final CharSequence toHex(byte byteValue) {
            // %02x prints a negative Byte in its unsigned form, so -1 gives ff and every byte
            // yields exactly two digits.
            String format = String.format("%02x", Arrays.copyOf(new Object[]{byteValue}, 1));
            return format;
        }
    }

}
