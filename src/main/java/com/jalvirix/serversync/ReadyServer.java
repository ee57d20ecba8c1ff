/*
 * An immutable holder for a server that is ready to sync: its id, provider name, JSON config and
 * secret. toString shows only the provider and server id, which keeps the config and secret out of
 * logs.
 */
package com.jalvirix.serversync;

import org.json.JSONObject;

public final class ReadyServer {
    private final JSONObject config;
    private final String provider;
    private final String secret;
    private final String serverId;

    public ReadyServer(String serverId, String provider, JSONObject config, String secret) {
        this.serverId = serverId;
        this.provider = provider;
        this.config = config;
        this.secret = secret;
    }

    public final JSONObject getConfig() {
        return this.config;
    }

    public final String getSecret() {
        return this.secret;
    }

    public final String getServerId() {
        return this.serverId;
    }

    public final String getConfigString(String k) {
        // A missing key yields an empty string instead of throwing.
        String strOptString = this.config.optString(k, "");
        return strOptString;
    }

    public String toString() {
        return "Ready(" + this.provider + ", " + this.serverId + ")";
    }
}
