/*
 * A value record of what is known about a server's last sync: whether a snapshot exists, the track
 * count, a fingerprint and the last sync time. A shared EMPTY instance, returned by
 * Companion.empty, stands for no snapshot: exists is false, there are zero tracks, the fingerprint
 * is null and the time is 0. Equality and hashing cover all four fields.
 */
package com.jalvirix.serversync;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SyncSnapshot {
    public static final Companion Companion = new Companion(null);
    /**
     * All fields are final, so every caller of empty() gets this one instance.
     */
    private static final SyncSnapshot EMPTY = new SyncSnapshot(false, 0, null, 0L);
    private final boolean exists;
    private final String fingerprint;
    private final long lastSyncAt;
    private final int trackCount;

    public SyncSnapshot(boolean exists, int trackCount, String fingerprint, long lastSyncAt) {
        this.exists = exists;
        this.trackCount = trackCount;
        this.fingerprint = fingerprint;
        this.lastSyncAt = lastSyncAt;
    }

    public static SyncSnapshot empty() {
        return EMPTY;
    }

    public final boolean getExists() {
        return this.exists;
    }

    public final int getTrackCount() {
        return this.trackCount;
    }

    public final String getFingerprint() {
        return this.fingerprint;
    }

    public final long getLastSyncAt() {
        return this.lastSyncAt;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SyncSnapshot)) {
            return false;
        }
        SyncSnapshot syncSnapshot = (SyncSnapshot) obj;
        if (this.exists != syncSnapshot.exists || this.trackCount != syncSnapshot.trackCount || !Objects.equals(this.fingerprint, syncSnapshot.fingerprint) || this.lastSyncAt != syncSnapshot.lastSyncAt) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int iHashCode = ((Boolean.hashCode(this.exists) * 31) + Integer.hashCode(this.trackCount)) * 31;
        String str = this.fingerprint;
        // A null fingerprint hashes as 0, so EMPTY hashes without error.
        return ((iHashCode + (str == null ? 0 : str.hashCode())) * 31) + Long.hashCode(this.lastSyncAt);
    }

    public String toString() {
        return "SyncSnapshot(exists=" + this.exists + ", trackCount=" + this.trackCount + ", fingerprint=" + this.fingerprint + ", lastSyncAt=" + this.lastSyncAt + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * empty() always returns the same object, so a snapshot can also be tested against it by
         * reference.
         */
        public final SyncSnapshot empty() {
            return SyncSnapshot.EMPTY;
        }
    }
}
