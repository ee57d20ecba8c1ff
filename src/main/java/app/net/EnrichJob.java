/*
 * Immutable value holding one enrichment request: an EnrichKind, an optional set of scope strings,
 * and two flags. equals, hashCode and toString cover all four fields, so two jobs built with the
 * same settings compare equal and hash alike.
 */
package app.net;

import java.util.Objects;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * An enrichment job: its kind, an optional scope, and whether to overwrite genres and
 * process all files.
 */
public final class EnrichJob {
    private final EnrichKind kind;
    /**
     * May be null; equals treats two null scopes as equal, and hashCode counts a null scope as 0.
     */
    private final Set<String> scope;
    private final boolean overwriteGenres;
    private final boolean allFiles;

    public EnrichJob(EnrichKind kind, Set<String> scope, boolean overwriteGenres, boolean allFiles) {
        this.kind = kind;
        this.scope = scope;
        this.overwriteGenres = overwriteGenres;
        this.allFiles = allFiles;
    }

    /**
     * Each set bit in mask replaces one argument with a default: bit 2 gives a null scope, bit 4
     * sets overwriteGenres to true and bit 8 sets allFiles to false. kind is always used as
     * passed, so mask 6 keeps kind and allFiles, drops scope and forces overwriteGenres on.
     */
    public EnrichJob(EnrichKind kind, Set<String> scope, boolean overwriteGenres, boolean allFiles, int mask,
            DefaultConstructorMarker marker) {
        this(kind, (mask & 2) != 0 ? null : scope, (mask & 4) != 0 ? true : overwriteGenres,
                (mask & 8) != 0 ? false : allFiles);
    }

    public final boolean getAllFiles() {
        return allFiles;
    }

    public final EnrichKind getKind() {
        return kind;
    }

    public final boolean getOverwriteGenres() {
        return overwriteGenres;
    }

    public final Set<String> getScope() {
        return scope;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EnrichJob)) {
            return false;
        }
        EnrichJob other = (EnrichJob) o;
        if (kind != other.kind) {
            return false;
        }
        if (!Objects.equals(scope, other.scope)) {
            return false;
        }
        if (overwriteGenres != other.overwriteGenres) {
            return false;
        }
        return allFiles == other.allFiles;
    }

    @Override
    public int hashCode() {
        int result = kind.hashCode() * 31;
        // Folds kind, scope, overwriteGenres and allFiles in declaration order with multiplier 31,
        // the same fields equals compares.
        return ((result + (scope == null ? 0 : scope.hashCode())) * 31 + Boolean.hashCode(overwriteGenres)) * 31
                + Boolean.hashCode(allFiles);
    }

    @Override
    public String toString() {
        return "EnrichJob(kind=" + kind + ", scope=" + scope + ", overwriteGenres=" + overwriteGenres
                + ", allFiles=" + allFiles + ")";
    }
}
