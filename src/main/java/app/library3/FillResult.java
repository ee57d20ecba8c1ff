/*
 * Holds the result of a fill as an immutable value: a written count, a skipped count and the
 * aliases map. Equality, hash and text form all use these three fields, so two results are equal
 * only when both counts match and the maps are equal. The map is stored and returned as the same
 * reference it was given, so later changes by whoever owns it show through here.
 */
package app.library3;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Outcome of a fill: how many entries were written, how many were skipped, and the resulting
 * {@code aliases} map.
 */
public final class FillResult {
    private final int written;
    private final int skipped;
    private final Map<String, String> aliases;

    public FillResult(int written, int skipped, Map<String, String> aliases) {
        // A null map is rejected here with an exception naming the parameter, so the
        // aliases.hashCode() and string building below need no null checks.
        Intrinsics.checkNotNullParameter(aliases, "aliases");
        this.written = written;
        this.skipped = skipped;
        this.aliases = aliases;
    }

    public final Map<String, String> getAliases() {
        return aliases;
    }

    public final int getSkipped() {
        return skipped;
    }

    public final int getWritten() {
        return written;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FillResult)) {
            return false;
        }
        FillResult that = (FillResult) other;
        if (written != that.written) {
            return false;
        }
        if (skipped != that.skipped) {
            return false;
        }
        // This is a null-safe equals, and maps compare by their entries, not by identity.
        if (!Intrinsics.areEqual(aliases, that.aliases)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int r = Integer.hashCode(written);
        // For example, written 1, skipped 2 and an empty map give (1*31+2)*31 + 0 = 1023.
        int r3 = (((r * 31) + Integer.hashCode(skipped)) * 31) + aliases.hashCode();
        return r3;
    }

    @Override
    public String toString() {
        return "FillResult(written=" + written + ", skipped=" + skipped + ", aliases=" + aliases + ")";
    }
}
