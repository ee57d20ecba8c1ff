/*
 * boolean checks only; each returns false for null input.
 */
package com.jalvirix.securevault;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

// checks for vault labels, namespaces and values
public final class VaultValidator {

    public static final VaultValidator INSTANCE = new VaultValidator();

    private VaultValidator() {}

    /**
     * 1 to 40 characters: a lowercase letter or digit first, then also '_', '.' or '-'; "a.b-1"
     * passes, "_a" fails.
     */
    private static final Regex KEY_PATTERN =
            new Regex("^[a-z0-9][a-z0-9_.-]{0,39}$");

    public boolean isValidLabel(String label) {
        return label != null && !StringsKt.isBlank(label) && label.length() <= 200;
    }

    public boolean matchesNamespace(String namespace) {
        return namespace != null && KEY_PATTERN.matches(namespace);
    }

    public boolean isValidValue(String value) {
        // an empty value passes; only the 65536-char cap applies.
        return value != null && value.length() <= 65536;
    }
}
