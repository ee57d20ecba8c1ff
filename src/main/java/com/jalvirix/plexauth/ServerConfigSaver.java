package com.jalvirix.plexauth;

import android.content.Context;

import app.mapper.ServerConfigWriter;

import org.json.JSONObject;

import t8.Intrinsics;

public final class ServerConfigSaver implements ServerConfigSink {
    private final Context context;

    public ServerConfigSaver(Context context) {
        Intrinsics.h(context, "context");
        this.context = context;
    }

    @Override
    public void saveServerConfig(String serverId, JSONObject config) {
        Intrinsics.h(serverId, "serverId");
        Intrinsics.h(config, "config");
        ServerConfigWriter.Companion.forContext(this.context).update("plex", serverId, config);
    }
}
