/*
 * Immutable record of one sync provider's state: the server, a status string, an optional detail,
 * optional progress, a track count and two timestamps. The Companion turns a SyncError into a
 * status string. It also reads back a status that toJson wrote into SharedPreferences under the
 * provider key, and that reloaded copy always has null progress. The mask-taking constructor and
 * static copy follow Kotlin's default-argument convention, where a set bit picks the default or
 * the existing value for that parameter position.
 */
package com.jalvirix.serversync;

import android.content.SharedPreferences;


import kotlin.NoWhenBranchMatchedException;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ServerStatus {
    /**
     * Stateless helper shared by all instances; the static statusFor delegates to it.
     */
    public static final Companion Companion = new Companion(null);

    private final String detail;
    private final int trackCount;
    private final long lastSyncAt, syncedAt;
    private final SyncProgress progress;

    /** Every status string this build knows. */
    private static final java.util.List KNOWN_STATUSES = kotlin.collections.CollectionsKt.listOf(new String[]{
        "idle", "restoring", "connected", "syncing",
        "auth_error", "auth_expired", "unreachable",
        "rate_limited", "missing_libraries", "unsupported", "error"});

    private final String provider, serverId, displayName, status;

    public ServerStatus(String provider, String serverId, String displayName,
                        String status, String detail, SyncProgress progress,
                        int trackCount, long lastSyncAt, long syncedAt) {
        this.provider = provider; this.serverId = serverId; this.displayName = displayName;
        this.status = status; this.detail = detail; this.progress = progress;
        this.trackCount = trackCount; this.lastSyncAt = lastSyncAt; this.syncedAt = syncedAt;
    }

    /** Kotlin default-argument constructor: each set bit of [mask] (from 2 on) takes the default. */
    public ServerStatus(String provider, String serverId, String displayName,
                        String status, String detail, SyncProgress progress,
                        int trackCount, long lastSyncAt, long syncedAt, int mask, DefaultConstructorMarker marker) {
        // Bit 1 (provider) is never tested, so provider is always taken as passed. Example: mask
        // 0x08 with a null status yields "idle", and mask 0x1FE (510) resets every field except
        // provider to null, "idle" or zero.
        this(provider, (mask & 2) != 0 ? null : serverId, (mask & 4) != 0 ? null : displayName,
            (mask & 8) != 0 ? "idle" : status, (mask & 0x10) != 0 ? null : detail,
            (mask & 0x20) != 0 ? null : progress, (mask & 0x40) != 0 ? 0 : trackCount,
            (mask & 0x80) != 0 ? 0L : lastSyncAt, (mask & 0x100) != 0 ? 0L : syncedAt);
    }

    /** Copy of [s] where each set bit of [mask] keeps the value of [s]. */
    public static ServerStatus copy(ServerStatus s, String provider, String serverId, String displayName,
                                    String status, String detail, SyncProgress progress,
                                    int trackCount, long lastSyncAt, long syncedAt, int mask, Object marker) {
        // Bit 1 keeps provider, and the higher bits follow the constructor's parameter order.
        // Example: mask 0x1D7 (471) keeps every field except status (bit 8) and progress (bit
        // 0x20), which come from the arguments.
        return s.copy((mask & 1) != 0 ? s.provider : provider, (mask & 2) != 0 ? s.serverId : serverId,
            (mask & 4) != 0 ? s.displayName : displayName, (mask & 8) != 0 ? s.status : status,
            (mask & 0x10) != 0 ? s.detail : detail, (mask & 0x20) != 0 ? s.progress : progress,
            (mask & 0x40) != 0 ? s.trackCount : trackCount, (mask & 0x80) != 0 ? s.lastSyncAt : lastSyncAt,
            (mask & 0x100) != 0 ? s.syncedAt : syncedAt);
    }

    /**
     * Plain copy that builds a new instance from exactly the given values, with no defaults
     * applied.
     */
    public final ServerStatus copy(String provider, String serverId, String displayName,
                                   String status, String detail, SyncProgress progress,
                                   int trackCount, long lastSyncAt, long syncedAt) {
        return new ServerStatus(provider, serverId, displayName, status, detail, progress,
            trackCount, lastSyncAt, syncedAt);
    }

    public static String statusFor(SyncError e) { return Companion.statusFor(e); }

    public String getProvider() { return provider; }
    public String getServerId() { return serverId; }
    public String getStatus() { return status; }
    public String getDetail() { return detail; }
    public SyncProgress getProgress() { return progress; }
    public long getSyncedAt() { return syncedAt; }

    // ── Persistence: the last settled status per provider. Statuses that carry
    // progress are never persisted; the last settled one overwrites.

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Rebuilds a status from the object toJson produces. The progress key is not read, so a
         * reloaded status is always settled; missing numeric keys read as zero and a missing
         * status reads as "idle".
         */
        private ServerStatus fromJson(JSONObject o) {
            String provider = o.optString("provider");
            String sid = o.optString("serverId");
            String displayName = o.optString("displayName");
            // optString gives an empty string for an absent key and no real null for a JSON null,
            // so these checks turn both cases into null, matching how toJson writes nulls.
            if (!o.has("serverId") || o.isNull("serverId")) sid = null;
            if (!o.has("displayName") || o.isNull("displayName")) displayName = null;
            String statusRaw = o.optString("status", "idle");
            String status = statusRaw;
            String detail = o.optString("detail");
            if (!o.has("detail") || o.isNull("detail")) detail = null;
            return new ServerStatus(provider, sid, displayName, status, detail, /*progress*/ null,
                o.optInt("trackCount"), o.optLong("lastSyncAt"), o.optLong("syncedAt"));
        }

        /** Maps a sync failure to its status string: auth problems to "auth_error" /
         *  "auth_expired", unreachable or blocked redirects to "unreachable", a
         *  disconnect to "idle", server and incomplete failures to "error". */
        public final String statusFor(SyncError e) {
            switch (e.getCode()) {
                case DISCONNECTED: return "idle";
                case AUTH: return "auth_error";
                case AUTH_EXPIRED: return "auth_expired";
                case UNREACHABLE:
                case REDIRECT_BLOCKED: return "unreachable";
                case RATE_LIMITED: return "rate_limited";
                case MISSING_LIBRARIES: return "missing_libraries";
                case UNSUPPORTED: return "unsupported";
                case SERVER:
                case INCOMPLETE: return "error";
                // A code outside the listed cases throws instead of falling back to some status.
                default: throw new NoWhenBranchMatchedException();
            }
        }

        /** The persisted settled status for a provider, or null. */
        public final ServerStatus load(SharedPreferences p, String provider) {
            // A null preferences object means nothing can have been persisted, so the lookup
            // returns null instead of failing.
            if (p == null) return null;
            String raw = p.getString(provider, null);
            if (raw == null) return null;
            Object r;
            // Any failure while parsing, such as malformed JSON under the provider key, is
            // captured as a Result failure and mapped to null on the next line, so a corrupt entry
            // reads as no status.
            try { r = (Object) (fromJson(new JSONObject(raw))); } catch (Throwable th) { r = (Object) (kotlin.ResultKt.createFailure(th)); }
            if ((r instanceof kotlin.Result.Failure)) r = null;
            return (ServerStatus) r;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ServerStatus)) return false;
        ServerStatus other = (ServerStatus) o;
        // All nine fields take part, including progress, so two statuses that differ only in
        // progress are unequal.
        return Intrinsics.areEqual(provider, other.provider) && Intrinsics.areEqual(serverId, other.serverId)
            && Intrinsics.areEqual(displayName, other.displayName) && Intrinsics.areEqual(status, other.status)
            && Intrinsics.areEqual(detail, other.detail) && Intrinsics.areEqual(progress, other.progress)
            && trackCount == other.trackCount && lastSyncAt == other.lastSyncAt && syncedAt == other.syncedAt;
    }

    @Override
    public int hashCode() {
        // Folds each field in the same order as equals with the factor 31; nullable fields add
        // zero when null.
        int result = provider.hashCode() * 31;
        result = (result + (serverId == null ? 0 : serverId.hashCode())) * 31;
        result = ((result + (displayName == null ? 0 : displayName.hashCode())) * 31 + status.hashCode()) * 31;
        result = (result + (detail == null ? 0 : detail.hashCode())) * 31;
        return (((result + (progress != null ? progress.hashCode() : 0)) * 31 + Integer.hashCode(trackCount)) * 31
            + Long.hashCode(lastSyncAt)) * 31 + Long.hashCode(syncedAt);
    }

    public JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            // Nullable fields are written as JSONObject.NULL so every key is present; fromJson
            // reads these back as null.
            o.put("provider", provider); o.put("serverId", serverId == null ? JSONObject.NULL : serverId);
            o.put("displayName", displayName == null ? JSONObject.NULL : displayName);
            o.put("status", status); o.put("detail", detail == null ? JSONObject.NULL : detail);
            // Progress is stored as a nested object with stage, done and total, though fromJson
            // does not read it back.
            o.put("progress", progress == null ? JSONObject.NULL : new JSONObject().put("stage", progress.getStage()).put("done", progress.getDone()).put("total", progress.getTotal()));
            o.put("trackCount", trackCount); o.put("lastSyncAt", lastSyncAt); o.put("syncedAt", syncedAt);
            return o;
        } catch (Throwable e) { throw sneakyThrow(e); }
    }

    @Override
    public String toString() {
        return "ServerStatus(provider=" + provider + ", serverId=" + serverId + ", displayName=" + displayName
            + ", status=" + status + ", detail=" + detail + ", progress=" + progress + ", trackCount=" + trackCount
            + ", lastSyncAt=" + lastSyncAt + ", syncedAt=" + syncedAt + ")";
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the erased T lets a checked exception escape undeclared. The
        // method never returns; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
