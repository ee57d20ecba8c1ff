/*
 * Immutable request to store lyrics JSON for one track, with a flag for user edits. The json may
 * be null but trackId may not. The constructor with a mask and copyWithDefaults follow Kotlin's
 * default-argument convention: each set bit in mask marks an argument the caller left out. For a
 * left-out argument, the default value or the base object's value is used instead.
 */
package app.library3;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LyricsWrite {
    private final String trackId;
    private final String json;
    private final boolean userEdited;

    public LyricsWrite(String trackId, String json, boolean userEdited) {
        Intrinsics.checkNotNullParameter(trackId, "trackId");
        this.trackId = trackId;
        this.json = json;
        this.userEdited = userEdited;
    }

    public LyricsWrite(String trackId, String json, boolean userEdited, int mask, DefaultConstructorMarker marker) {
        // Only bit 4 (userEdited) has a default, which is false. With mask 4, a userEdited of true
        // is replaced by false. trackId and json have no defaults, so their bits are ignored here.
        this(trackId, json, (mask & 4) != 0 ? false : userEdited);
    }

    public static LyricsWrite copyWithDefaults(LyricsWrite base, String trackId, String json, boolean userEdited, int mask, Object marker) {
        // Bit 1 keeps base.trackId, bit 2 keeps base.json and bit 4 keeps base.userEdited. For
        // example, mask 3 keeps the base id and json but takes the given userEdited.
        return base.copyWith((mask & 1) != 0 ? base.trackId : trackId, (mask & 2) != 0 ? base.json : json, (mask & 4) != 0 ? base.userEdited : userEdited);
    }

    public final LyricsWrite copyWith(String trackId, String json, boolean userEdited) {
        Intrinsics.checkNotNullParameter(trackId, "trackId");
        return new LyricsWrite(trackId, json, userEdited);
    }

    public final String getJson() {
        return this.json;
    }

    public final String getTrackId() {
        return this.trackId;
    }

    public final boolean isUserEdited() {
        return this.userEdited;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LyricsWrite)) {
            return false;
        }
        LyricsWrite that = (LyricsWrite) other;
        if (!Intrinsics.areEqual(this.trackId, that.trackId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.json, that.json)) {
            return false;
        }
        if (this.userEdited != that.userEdited) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int r = this.trackId.hashCode();
        String str = this.json;
        // A null json adds 0 in its place, so records with null and non-null json still hash
        // consistently with equals.
        int r2 = (((r * 31) + (str == null ? 0 : str.hashCode())) * 31) + Boolean.hashCode(this.userEdited);
        return r2;
    }

    @Override
    public String toString() {
        return "LyricsWrite(trackId=" + this.trackId + ", json=" + this.json + ", userEdited=" + this.userEdited + ")";
    }
}
