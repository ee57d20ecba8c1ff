/*
 * Stores each server configuration it receives through ServerConfigWriter under the "plex" type.
 * It uses the Android Context held from construction.
 */
package com.jalvirix.plexauth;

import android.content.Context;

import app.mapper.ServerConfigWriter;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ServerConfigSaver implements ServerConfigSink {
    private final Context context;

    public ServerConfigSaver(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void saveServerConfig(String serverId, JSONObject config) {
        Intrinsics.checkNotNullParameter(serverId, "serverId");
        Intrinsics.checkNotNullParameter(config, "config");
        // A new writer is created on each call, and the config is stored under the given serverId.
        ServerConfigWriter.Companion.create(this.context).update("plex", serverId, config);
    }
}
