/*
 * A value record of a saved server: its id, display name, and the times of its last sync and last
 * check. It is compared and hashed by all four fields.
 */
package com.jalvirix.serversync;

import java.util.Objects;

public final class SavedServer {
    private final String displayName;
    private final long lastCheckedAt;
    private final long lastSyncAt;
    private final String serverId;

    public SavedServer(String serverId, String displayName, long lastSyncAt, long lastCheckedAt) {
        this.serverId = serverId;
        this.displayName = displayName;
        this.lastSyncAt = lastSyncAt;
        this.lastCheckedAt = lastCheckedAt;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final long getLastCheckedAt() {
        return this.lastCheckedAt;
    }

    public final long getLastSyncAt() {
        return this.lastSyncAt;
    }

    public final String getServerId() {
        return this.serverId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SavedServer)) {
            return false;
        }
        SavedServer that = (SavedServer) obj;
        // The timestamps are part of equality, so two records of the same server with different
        // times are not equal.
        return Objects.equals(this.serverId, that.serverId) && Objects.equals(this.displayName, that.displayName) && this.lastSyncAt == that.lastSyncAt && this.lastCheckedAt == that.lastCheckedAt;
    }

    public int hashCode() {
        // Both strings are hashed directly, so hashCode needs serverId and displayName to be
        // non-null, though equals tolerates null.
        return (((((this.serverId.hashCode() * 31) + this.displayName.hashCode()) * 31) + Long.hashCode(this.lastSyncAt)) * 31) + Long.hashCode(this.lastCheckedAt);
    }

    public String toString() {
        return "SavedServer(serverId=" + this.serverId + ", displayName=" + this.displayName + ", lastSyncAt=" + this.lastSyncAt + ", lastCheckedAt=" + this.lastCheckedAt + ")";
    }
}
