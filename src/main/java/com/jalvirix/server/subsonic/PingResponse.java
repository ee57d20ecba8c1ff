/*
 * Holds the fields read from a server ping: whether it succeeded, the API version, the server's
 * own version and type, and its extensions array.
 */
package com.jalvirix.server.subsonic;

import org.json.JSONArray;

public final class PingResponse {
    private final boolean ok;
    private final String version;
    private final String serverVersion;
    private final String type;
    private final JSONArray extensions;

    public PingResponse(boolean ok, String version, String serverVersion, String type, JSONArray extensions) {
        // The constructor stores every argument as given, with no checks or copies.
        this.ok = ok;
        this.version = version;
        this.serverVersion = serverVersion;
        this.type = type;
        this.extensions = extensions;
    }

    public final JSONArray getExtensions() {
        return this.extensions;
    }

    public final boolean isOk() {
        return this.ok;
    }

    public final String getServerVersion() {
        return this.serverVersion;
    }

    public final String getType() {
        return this.type;
    }

    public final String getVersion() {
        return this.version;
    }
}
