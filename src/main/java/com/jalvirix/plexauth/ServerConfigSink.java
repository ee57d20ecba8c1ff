/*
 * Receives a server's JSON configuration, keyed by server id, for storage.
 */
package com.jalvirix.plexauth;

import org.json.JSONObject;

public interface ServerConfigSink {
    void saveServerConfig(String serverId, JSONObject config);
}
