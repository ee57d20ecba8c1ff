package com.jalvirix.securevault;

import kotlin.collections.SetsKt;

import java.util.Set;

// which crypto failures mean the namespace's key or data is unusable, so the
// caller resets the namespace.
public final class CryptoErrorClassifier {

    public static final CryptoErrorClassifier INSTANCE = new CryptoErrorClassifier();

    private CryptoErrorClassifier() {}

    // matched by simple class name, up to 8 levels down the cause chain
    private static final Set<String> RETRYABLE_ERRORS =
            SetsKt.setOf(
                    "AEADBadTagException",
                    "BadPaddingException",
                    "IllegalBlockSizeException",
                    "UnrecoverableKeyException",
                    "UnrecoverableEntryException",
                    "KeyPermanentlyInvalidatedException",
                    "IllegalArgumentException");

    public boolean isRetryable(Throwable e) {
        // Checks e and at most seven causes; the bound also ends the loop on a cyclic cause chain.
        Throwable t = e;
        for (int i = 0; t != null && i < 8; i++) {
            // Names must match exactly, so a subclass with a different simple name doesn't count,
            // whatever its package.
            if (RETRYABLE_ERRORS.contains(t.getClass().getSimpleName())) return true;
            t = t.getCause();
        }
        return false;
    }
}
