/*
 * Immutable bundle of the connection details a server call needs: address, user name, password,
 * optional music and audiobook folder ids, and an auth mode.
 */
package com.jalvirix.server.subsonic;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ServerCredentials {
    private final String audiobookFolderId;
    private final String authMode;
    private final String baseUrl;
    private final String musicFolderId;
    private final String password;
    private final String username;

    /**
     * Both folder ids may be null; the other four values must be non-null.
     */
    public ServerCredentials(String baseUrl, String username, String password, String musicFolderId, String audiobookFolderId, String authMode) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(authMode, "authMode");
        this.baseUrl = baseUrl;
        this.username = username;
        this.password = password;
        this.musicFolderId = musicFolderId;
        this.audiobookFolderId = audiobookFolderId;
        this.authMode = authMode;
    }

    public ServerCredentials(String baseUrl, String username, String password, String musicFolderId, String audiobookFolderId, String authMode, int mask, DefaultConstructorMarker marker) {
        // Mask bits pick defaults: 8 clears musicFolderId, 16 clears audiobookFolderId, and 32
        // sets authMode to "token". ServerProfile.toCredentials passes 48, so its result has no
        // audiobook folder and uses token mode.
        this(baseUrl, username, password, (mask & 8) != 0 ? null : musicFolderId, (mask & 16) != 0 ? null : audiobookFolderId, (mask & 32) != 0 ? "token" : authMode);
    }

    public final String getAudiobookFolderId() {
        return this.audiobookFolderId;
    }

    public final String getAuthMode() {
        return this.authMode;
    }

    public final String getBaseUrl() {
        return this.baseUrl;
    }

    public final String getMusicFolderId() {
        return this.musicFolderId;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getUsername() {
        return this.username;
    }

    @Override
    public String toString() {
        // Prints only the base URL, so the user name and password stay out of any text built from
        // this object.
        return "SubsonicServer(" + this.baseUrl + ")";
    }
}
