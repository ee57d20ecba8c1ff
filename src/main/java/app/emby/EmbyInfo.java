/*
 * Immutable result of a server check, holding a success flag plus the server's name and version,
 * compared by value. Both strings are checked non-null at construction, so equality and hashing
 * never meet a null field.
 */
package app.emby;

import kotlin.jvm.internal.Intrinsics;

public final class EmbyInfo {
    private final boolean ok;
    private final String serverName;
    private final String serverVersion;

    public EmbyInfo(boolean ok, String serverName, String serverVersion) {
        Intrinsics.checkNotNullParameter(serverName, "serverName");
        Intrinsics.checkNotNullParameter(serverVersion, "serverVersion");
        this.ok = ok;
        this.serverName = serverName;
        this.serverVersion = serverVersion;
    }

    public final boolean getOk() {
        return this.ok;
    }

    public final String getServerName() {
        return this.serverName;
    }

    public final String getServerVersion() {
        return this.serverVersion;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EmbyInfo)) return false;
        EmbyInfo that = (EmbyInfo) other;
        // Fields are compared in declaration order and the first mismatch returns false, so only
        // instances with all three fields equal are equal.
        if (this.ok != that.ok) return false;
        if (!Intrinsics.areEqual(this.serverName, that.serverName)) return false;
        if (!Intrinsics.areEqual(this.serverVersion, that.serverVersion)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the three fields with the usual multiplier of 31 in the same order as equals, so
        // equal instances always hash alike.
        return (((Boolean.hashCode(this.ok) * 31) + this.serverName.hashCode()) * 31) + this.serverVersion.hashCode();
    }

    @Override
    public String toString() {
        return "EmbyInfo(ok=" + this.ok + ", serverName=" + this.serverName + ", serverVersion=" + this.serverVersion + ")";
    }
}
