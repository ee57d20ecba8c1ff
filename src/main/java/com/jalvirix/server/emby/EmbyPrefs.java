/*
 * keeps a device id and one saved Emby profile in a private prefs file opened from the application
 * context. the device id is made once from the injected random and clock sources and then returned
 * unchanged; getProfile parses the stored JSON with EmbyProfile's parser, saveProfile writes it
 * back, and updateProfile reads, merges and saves. the synchronized methods lock this instance
 * only, so two EmbyPrefs objects on the same file are not ordered against each other.
 */
package com.jalvirix.server.emby;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.text.StringsKt;


import app.emby.JsonValues;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

// device id and saved profile, kept in the "npod_server_emby" prefs file
public final class EmbyPrefs {

    public static final Companion Companion = new Companion(null);

    private final SharedPreferences prefs;
    /**
     * invoked for a Number read as a double; defaults to MathRandom.
     */
    private final Function0 random;
    /**
     * invoked for a Number read as a long; defaults to SystemClock2.
     */
    private final Function0 clock;

    public EmbyPrefs(Context context) {
        this(context, null, null, 6, null);
    }

    public EmbyPrefs(Context context, Function0 random, Function0 clock) {
        this.random = random;
        this.clock = clock;
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("npod_server_emby", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.prefs = sharedPreferences;
    }

    public EmbyPrefs(Context context, Function0 random, Function0 clock, int mask, DefaultConstructorMarker marker) {
        // mask 6 from the one-argument constructor sets bits 2 and 4, so both passed nulls are
        // replaced by MathRandom and SystemClock2.
        this(context, (mask & 2) != 0 ? MathRandom.INSTANCE : random, (mask & 4) != 0 ? SystemClock2.INSTANCE : clock);
    }

    public static /* synthetic */ void updateProfileWithDefaults(EmbyPrefs embyPrefs, String id, Long lastSyncAt, Long lastCheckedAt, String serverName, int mask, Object marker) {
        // bit 1 is never checked, so id is always passed; bits 2, 4 and 8 turn the other arguments
        // into null, which updateProfile reads as keep the stored value.
        embyPrefs.updateProfile(id, (mask & 2) != 0 ? null : lastSyncAt, (mask & 4) != 0 ? null : lastCheckedAt, (mask & 8) != 0 ? null : serverName);
    }

    public final void clearProfile() {
        this.prefs.edit().remove("profile").commit();
    }

    // generate-once device id, reused thereafter
    public final synchronized String getOrCreateDeviceId() {
        String stored = this.prefs.getString("deviceId", null);
        // an empty stored id counts as missing and is replaced.
        if (stored != null && stored.length() > 0) {
            return stored;
        }
        // the random number's radix string with a leading "0." removed, followed by the clock's
        // radix string, behind the "npod-" prefix.
        String deviceId = "npod-" + StringsKt.removePrefix(JsonValues.INSTANCE.toRadixString(((Number) this.random.invoke()).doubleValue()), "0.") + JsonValues.INSTANCE.toRadixString(((Number) this.clock.invoke()).longValue());
        this.prefs.edit().putString("deviceId", deviceId).commit();
        return deviceId;
    }

    // store id as the device id only when none is stored yet
    public final synchronized void setDeviceIdIfEmpty(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // an empty id is ignored, and a stored non-empty id is never overwritten.
        if (id.length() > 0) {
            String stored = this.prefs.getString("deviceId", null);
            if (stored == null || stored.length() == 0) {
                this.prefs.edit().putString("deviceId", id).commit();
            }
        }
    }

    // the saved profile, or null when none is stored or it can't be parsed
    public final EmbyProfile getProfile() {
        Object result;
        String json = this.prefs.getString("profile", null);
        if (json == null) {
            return null;
        }
        try {

            result = (Object) (EmbyProfile.Companion.parse(new JSONObject(json)));
        } catch (Throwable e) {

            result = (Object) (kotlin.ResultKt.createFailure(e));
        }
        // a throw from JSONObject or the parser becomes null here; a null from the parser passes
        // through as null too.
        if ((result instanceof kotlin.Result.Failure)) {
            result = null;
        }
        return (EmbyProfile) result;
    }

    public final void saveProfile(EmbyProfile s) {
        Intrinsics.checkNotNullParameter(s, "s");
        // a false commit means the write did not land, reported as IllegalStateException.
        if (!this.prefs.edit().putString("profile", s.toJson().toString()).commit()) {
            throw new IllegalStateException("profile write failed");
        }
    }

    // update the saved profile's serverName/lastSyncAt/lastCheckedAt when it is
    // the profile with this id; null arguments keep the stored values
    public final synchronized void updateProfile(String id, Long lastSyncAt, Long lastCheckedAt, String serverName) {
        EmbyProfile embyProfile;
        Intrinsics.checkNotNullParameter(id, "id");
        EmbyProfile profile = getProfile();
        if (profile != null) {
            // a stored profile with another id is left unchanged.
            embyProfile = profile.getId().equals(id) ? profile : null;
            if (embyProfile == null) {
                return;
            }
            long syncAt = lastSyncAt != null ? lastSyncAt.longValue() : embyProfile.getLastSyncAt();
            long checkedAt = lastCheckedAt != null ? lastCheckedAt.longValue() : embyProfile.getLastCheckedAt();
            if (serverName == null) {
                serverName = embyProfile.getServerName();
            }
            // mask 31 keeps id, baseUrl, username, userId and serverId from the stored profile and
            // takes the merged serverName and both times.
            saveProfile(EmbyProfile.copyWithDefaults(embyProfile, null, null, null, null, null, serverName, syncAt, checkedAt, 31, null));
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
