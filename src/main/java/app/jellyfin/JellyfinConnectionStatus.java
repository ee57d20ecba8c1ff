/*
 * Immutable result of a Jellyfin connection check: a success flag plus the server's reported name
 * and version, with value equality over all three fields so two checks with the same outcome
 * compare equal.
 */
package app.jellyfin;

import kotlin.jvm.internal.Intrinsics;

/** Result of a Jellyfin connection check. */
public final class JellyfinConnectionStatus {
	private final boolean ok;
	private final String serverName;
	private final String serverVersion;

	public JellyfinConnectionStatus(boolean ok, String serverName, String serverVersion) {
		// Null names are rejected here, so equals and hashCode can call methods on both strings
		// without null checks.
		Intrinsics.checkNotNullParameter(serverName, "serverName");
		Intrinsics.checkNotNullParameter(serverVersion, "serverVersion");
		this.ok = ok;
		this.serverName = serverName;
		this.serverVersion = serverVersion;
	}

	/** Whether the connection check succeeded. */
	public final boolean isOk() {
		return this.ok;
	}

	/** Server display name. */
	public final String getServerName() {
		return this.serverName;
	}

	/** Server version string. */
	public final String getServerVersion() {
		return this.serverVersion;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof JellyfinConnectionStatus))
			return false;
		JellyfinConnectionStatus that = (JellyfinConnectionStatus) other;
		// The flag comparison runs first, so the string comparisons run only when the flags match.
		if (this.ok != that.ok)
			return false;
		if (!Intrinsics.areEqual(this.serverName, that.serverName))
			return false;
		return Intrinsics.areEqual(this.serverVersion, that.serverVersion);
	}

	@Override
	public int hashCode() {
		// Mixes the three fields in declaration order with multiplier 31, covering the same fields
		// that equals compares.
		int result = Boolean.hashCode(this.ok);
		result = 31 * result + this.serverName.hashCode();
		return 31 * result + this.serverVersion.hashCode();
	}

	@Override
	public String toString() {
		return "JellyfinConnection(ok=" + this.ok + ", serverName=" + this.serverName + ", serverVersion="
				+ this.serverVersion + ")";
	}
}
