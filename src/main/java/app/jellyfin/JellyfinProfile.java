/*
 * Immutable record of one saved Jellyfin server connection: local server id, base URL, username,
 * user id, the server's own id, a cached display name and two timestamps. toJson writes all eight
 * fields for local storage, and ProfileParser.parse reads that form back. As a result,
 * parse(toJson()) rebuilds an equal profile whenever serverId, baseUrl and userId are non-empty.
 * toSyncJson writes a six-field subset. Changes go through copyWith or copy$default, which return
 * a new profile instead of modifying this one.
 */
package app.jellyfin;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Jellyfin server profile; holds no access token.
 */
public final class JellyfinProfile {
	private final String serverId;
	private final String baseUrl;
	private final String username;
	private final String userId;
	private final String jellyfinServerId;
	private final String serverName;
	private final long lastSyncAt;
	private final long lastCheckedAt;

	/**
	 * Shared parser instance that reads stored profile JSON.
	 */
	public static final ProfileParser Companion = new ProfileParser(null);

	/**
	 * Creates a Jellyfin profile.
	 */
	public JellyfinProfile(String serverId, String baseUrl, String username, String userId, String jellyfinServerId, String serverName, long lastSyncAt, long lastCheckedAt) {
		Intrinsics.checkNotNullParameter(serverId, "serverId");
		Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
		Intrinsics.checkNotNullParameter(username, "username");
		Intrinsics.checkNotNullParameter(userId, "userId");
		Intrinsics.checkNotNullParameter(jellyfinServerId, "jellyfinServerId");
		Intrinsics.checkNotNullParameter(serverName, "serverName");
		this.serverId = serverId;
		this.baseUrl = baseUrl;
		this.username = username;
		this.userId = userId;
		this.jellyfinServerId = jellyfinServerId;
		this.serverName = serverName;
		this.lastSyncAt = lastSyncAt;
		this.lastCheckedAt = lastCheckedAt;
	}

	/** Creates a profile, using "" or 0 for each of the last four fields whose mask bit is set. */
	public JellyfinProfile(String serverId, String baseUrl, String username, String userId, String jellyfinServerId, String serverName, long lastSyncAt, long lastCheckedAt, int mask, DefaultConstructorMarker marker) {
		// Example: mask 48 sets bits 16 and 32, giving an empty jellyfinServerId and serverName
		// while both timestamps keep their passed values; bits 1, 2, 4 and 8 have no effect here.
		this(serverId, baseUrl, username, userId, (mask & 16) != 0 ? "" : jellyfinServerId, (mask & 32) != 0 ? "" : serverName, (mask & 64) != 0 ? 0L : lastSyncAt, (mask & 128) != 0 ? 0L : lastCheckedAt);
	}

	/** Server id. */
	public final String getServerId() {
		return this.serverId;
	}

	/** Jellyfin base URL. */
	public final String getBaseUrl() {
		return this.baseUrl;
	}

	/** Jellyfin user id. */
	public final String getUserId() {
		return this.userId;
	}

	/** Last sync time. */
	public final long getLastSyncAt() {
		return this.lastSyncAt;
	}

	/** Last check time. */
	public final long getLastCheckedAt() {
		return this.lastCheckedAt;
	}

	/** Copies the profile, keeping this profile's value for each field whose mask bit is set. */
	public static JellyfinProfile copy$default(JellyfinProfile profile, String serverId, String baseUrl, String username, String userId, String jellyfinServerId, String serverName, long lastSyncAt, long lastCheckedAt, int mask, Object copy) {
		// Bits 1, 2, 4, 8, 16, 32, 64 and 128 map to the eight fields in constructor order.
		// Example: mask 191, which is every bit except 64, keeps every field but lastSyncAt, so
		// only that timestamp takes the passed value.
		if ((mask & 1) != 0) {
			serverId = profile.serverId;
		}
		if ((mask & 2) != 0) {
			baseUrl = profile.baseUrl;
		}
		if ((mask & 4) != 0) {
			username = profile.username;
		}
		if ((mask & 8) != 0) {
			userId = profile.userId;
		}
		if ((mask & 16) != 0) {
			jellyfinServerId = profile.jellyfinServerId;
		}
		if ((mask & 32) != 0) {
			serverName = profile.serverName;
		}
		if ((mask & 64) != 0) {
			lastSyncAt = profile.lastSyncAt;
		}
		if ((mask & 128) != 0) {
			lastCheckedAt = profile.lastCheckedAt;
		}
		return profile.copyWith(serverId, baseUrl, username, userId, jellyfinServerId, serverName, lastSyncAt, lastCheckedAt);
	}

	/** Returns a new profile with the given values. */
	public final JellyfinProfile copyWith(String serverId, String baseUrl, String username, String userId, String jellyfinServerId, String serverName, long lastSyncAt, long lastCheckedAt) {
		Intrinsics.checkNotNullParameter(serverId, "serverId");
		Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
		Intrinsics.checkNotNullParameter(username, "username");
		Intrinsics.checkNotNullParameter(userId, "userId");
		Intrinsics.checkNotNullParameter(jellyfinServerId, "jellyfinServerId");
		Intrinsics.checkNotNullParameter(serverName, "serverName");
		return new JellyfinProfile(serverId, baseUrl, username, userId, jellyfinServerId, serverName, lastSyncAt, lastCheckedAt);
	}

	/** Returns the cached server name, falling back to "Jellyfin". */
	public final String getDisplayName() {
		String name = this.serverName;
		// Only an empty name falls back; a name made of spaces is returned unchanged.
		return ((CharSequence) name).length() == 0 ? "Jellyfin" : name;
	}

	/** Converts the profile to JSON without jellyfinServerId and lastCheckedAt. */
	public final JSONObject toSyncJson() {

		try {
			// Because jellyfinServerId and lastCheckedAt are left out, a profile parsed back from
			// this form gets "" and 0 for them.
			return new JSONObject()
					.put("serverId", this.serverId)
					.put("baseUrl", this.baseUrl)
					.put("username", this.username)
					.put("userId", this.userId)
					.put("serverName", this.serverName)
					.put("lastSyncAt", this.lastSyncAt);
		} catch (Throwable t) {

			// Any exception from put is rethrown unchanged instead of wrapped, even though the
			// method declares no checked exception.
			throw sneakyThrow(t);
		}
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof JellyfinProfile)) {
			return false;
		}
		JellyfinProfile that = (JellyfinProfile) other;
		// Compares all eight fields, the same set hashCode mixes, so equal profiles always hash
		// equally.
		if (!Intrinsics.areEqual(this.serverId, that.serverId)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.baseUrl, that.baseUrl)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.username, that.username)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.userId, that.userId)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.jellyfinServerId, that.jellyfinServerId)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.serverName, that.serverName)) {
			return false;
		}
		if (this.lastSyncAt != that.lastSyncAt) {
			return false;
		}
		return this.lastCheckedAt == that.lastCheckedAt;
	}

	@Override
	public int hashCode() {
		int result = this.serverId.hashCode();
		result = 31 * result + this.baseUrl.hashCode();
		result = 31 * result + this.username.hashCode();
		result = 31 * result + this.userId.hashCode();
		result = 31 * result + this.jellyfinServerId.hashCode();
		result = 31 * result + this.serverName.hashCode();
		result = 31 * result + Long.hashCode(this.lastSyncAt);
		return 31 * result + Long.hashCode(this.lastCheckedAt);
	}

	/** Converts the profile to private local-storage JSON. */
	public final JSONObject toJson() {

		try {
			// Writes every field so that parse can rebuild the full profile.
			return new JSONObject()
					.put("serverId", this.serverId)
					.put("baseUrl", this.baseUrl)
					.put("username", this.username)
					.put("userId", this.userId)
					.put("jellyfinServerId", this.jellyfinServerId)
					.put("serverName", this.serverName)
					.put("lastSyncAt", this.lastSyncAt)
					.put("lastCheckedAt", this.lastCheckedAt);
		} catch (Throwable t) {

			throw sneakyThrow(t);
		}
	}

	@Override
	public String toString() {
		// Prints the base URL and username; the class has no token field to print.
		return "JellyfinProfile(serverId=" + this.serverId + ", baseUrl=" + this.baseUrl + ", username=" + this.username + ", userId=" + this.userId + ", jellyfinServerId=" + this.jellyfinServerId + ", serverName=" + this.serverName + ", lastSyncAt=" + this.lastSyncAt + ", lastCheckedAt=" + this.lastCheckedAt + ")";
	}

	/** Rethrows a checked exception without declaring it. */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable is thrown as it is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}

	/** Parses stored profile JSON. */
	public static final class ProfileParser {
		private ProfileParser() {
		}

		public ProfileParser(DefaultConstructorMarker marker) {
			this();
		}

		/** Returns null when serverId, baseUrl or userId is empty. */
		public final JellyfinProfile parse(JSONObject json) {
			// optString and optLong return "" and 0 for missing keys, so only the three required
			// ids can cause a null result; username, server name, jellyfinServerId and the
			// timestamps default without error.
			Intrinsics.checkNotNullParameter(json, "o");
			String serverId = json.optString("serverId");
			String baseUrl = json.optString("baseUrl");
			String userId = json.optString("userId");
			return serverId.length() != 0 && baseUrl.length() != 0 && userId.length() != 0 ? new JellyfinProfile(serverId, baseUrl, json.optString("username"), userId, json.optString("jellyfinServerId"), json.optString("serverName"), json.optLong("lastSyncAt"), json.optLong("lastCheckedAt")) : null;
		}
	}
}
