/*
 * Keeps one server profile as a JSON string under a single key in a private SharedPreferences
 * file. saveProfile writes it with ServerProfile.toJson and loadProfile parses it with
 * ServerProfile.factory.fromJson, so the two formats must stay in step. clear removes the key.
 */
package com.jalvirix.server.subsonic;

import android.content.Context;
import android.content.SharedPreferences;


import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileStore {
    public static final Companion companion = new Companion(null);
    private final SharedPreferences prefs;

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ProfileStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        this.prefs = context.getApplicationContext().getSharedPreferences("npod_server_subsonic", 0);
    }

    public final void clear() {
        this.prefs.edit().remove("profile").commit();
    }

    // Returns null when nothing is stored or the stored profile cannot be parsed.
    public final ServerProfile loadProfile() {
        ServerProfile profile = null;
        String raw = this.prefs.getString("profile", null);
        if (raw != null) {
            Object result;
            try {
                // fromJson itself returns null for a stored profile lacking baseUrl or username,
                // which also gives null here, as does a parse exception.
                result = (Object) (ServerProfile.factory.fromJson(new JSONObject(raw)));
            } catch (Throwable e) {
                result = (Object) (kotlin.ResultKt.createFailure(e));
            }
            if (!(result instanceof kotlin.Result.Failure)) {
                profile = (ServerProfile) result;
            }
        }
        return profile;
    }

    public final void saveProfile(ServerProfile profile) {
        Intrinsics.checkNotNullParameter(profile, "p");
        // commit writes at once and reports whether it succeeded, so a failed save throws instead
        // of being lost quietly.
        if (!this.prefs.edit().putString("profile", profile.toJson().toString()).commit()) {
            throw new IllegalStateException("profile write failed");
        }
    }
}
