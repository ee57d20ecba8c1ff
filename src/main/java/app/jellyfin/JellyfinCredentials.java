/*
 * Immutable holder for a server base URL, access token and user id, all required to be non-null at
 * construction; toString leaves out all three values, so logging the object does not print the
 * token.
 */
package app.jellyfin;

import kotlin.jvm.internal.Intrinsics;

/**
 * Jellyfin account details with redacted diagnostics.
 */
public final class JellyfinCredentials {
	private final String baseUrl;
	private final String token;
	private final String userId;

	/**
	 * Creates an in-memory Jellyfin account.
	 */
	public JellyfinCredentials(String baseUrl, String token, String userId) {
		Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
		Intrinsics.checkNotNullParameter(token, "token");
		Intrinsics.checkNotNullParameter(userId, "userId");
		this.baseUrl = baseUrl;
		this.token = token;
		this.userId = userId;
	}

	public final String getBaseUrl() {
		return this.baseUrl;
	}

	public final String getToken() {
		return this.token;
	}

	public final String getUserId() {
		return this.userId;
	}

	@Override
	public String toString() {
		// Returns fixed text whatever the field values are.
		return "JellyfinConn(user)";
	}
}
