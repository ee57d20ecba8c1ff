/*
 * Immutable pair of an optional playlist name and the entry list produced by parsing, with value
 * equality over both.
 */
package app.m3u;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ParsedM3u {

    /**
     * Held as passed in, not copied, in the order the paths appeared.
     */
    private final List<M3uEntry> entries;

    /**
     * Null when the text had no non-empty #PLAYLIST line.
     */
    private final String name;

    public ParsedM3u(String name, List<M3uEntry> entries) {
        this.name = name;
        this.entries = entries;
    }

    public final List<M3uEntry> getEntries() {
        return this.entries;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ParsedM3u)) {
            return false;
        }
        ParsedM3u parsedM3u = (ParsedM3u) other;
        if (Intrinsics.areEqual(this.name, parsedM3u.name) && Intrinsics.areEqual(this.entries, parsedM3u.entries)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0; the entry list must be non-null.
        return ((this.name == null ? 0 : this.name.hashCode()) * 31) + this.entries.hashCode();
    }

    @Override
    public String toString() {
        return "ParsedM3u(name=" + this.name + ", entries=" + this.entries + ")";
    }
}
