/*
 * Immutable record of one configured server: address, user, library identity, folder choices,
 * display data and sync timestamps. toJson writes it without null optional fields, and
 * ProfileFactory.fromJson rebuilds it, restoring defaults for absent keys; ProfileStore uses this
 * pair to persist it. toSummaryJson gives a view with explicit nulls, a composite id and the
 * derived serverIdentity. toCredentials joins the profile with a password for server calls. copy
 * and the mask-based helpers return changed instances rather than mutating this one.
 */
package com.jalvirix.server.subsonic;

import kotlin.text.StringsKt;

import java.net.URLEncoder;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public final class ServerProfile {
    /**
     * ProfileStore parses stored profiles through this shared instance.
     */
    public static final ProfileFactory factory = new ProfileFactory(null);
    private final String audiobookFolderId;
    private final String baseUrl;
    private final String displayName;
    /**
     * Optional library id; when it is null or blank, serverIdentity uses baseUrl instead.
     */
    private final String libraryIdentity;
    /**
     * fromJson never sets this or lastSyncAt below 0, though the constructors and copy accept any
     * value.
     */
    private final long lastCheckedAt;
    private final long lastSyncAt;
    private final String musicFolderId;
    private final boolean musicDisabled;
    private final String serverType;
    private final String serverVersion;
    private final String username;

    public static final class ProfileFactory {
        private ProfileFactory() {}

        public ProfileFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns null for a value JsonCoercion reports as null or whose string form is empty, so
         * "" and a missing key both mean no folder.
         */
        private static String readOptionalString(JSONObject json, String key) {
            Object raw = json.opt(key);
            return (!JsonCoercion.INSTANCE.isNull(raw) && JsonCoercion.INSTANCE.toJsonString(raw).length() != 0) ? JsonCoercion.INSTANCE.toJsonString(raw) : null;
        }

        /**
         * Null input, or an empty baseUrl or username, gives null; every other field falls back to
         * a default.
         */
        public final ServerProfile fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            String baseUrl = JsonCoercion.INSTANCE.stringOrDefault(json.opt("baseUrl"), "");
            String username = JsonCoercion.INSTANCE.stringOrDefault(json.opt("username"), "");
            if (baseUrl.length() == 0) {
                return null;
            }
            if (username.length() == 0) {
                return null;
            }
            String libraryIdentity = null;
            String identity = JsonCoercion.INSTANCE.stringOrDefault(json.opt("libraryIdentity"), "");
            // An empty libraryIdentity becomes null, which matches toJson leaving the key out when
            // the field is null.
            if (identity.length() > 0) {
                libraryIdentity = identity;
            }
            String musicFolderId = readOptionalString(json, "musicFolderId");
            String audiobookFolderId = readOptionalString(json, "audiobookFolderId");
            // Only a JSON boolean true disables music; the string "true" or the number 1 leave it
            // enabled.
            boolean musicDisabled = Intrinsics.areEqual(json.opt("musicDisabled"), (Object) true);
            JsonCoercion jsonCoercion = JsonCoercion.INSTANCE;
            Object opt = json.opt("displayName");
            String displayName = jsonCoercion.stringOrDefault(opt, "Navidrome");
            Double syncAt = jsonCoercion.toDoubleOrNull(json.opt("lastSyncAt"));
            long lastSyncAt = RangesKt.coerceAtLeast((long) (syncAt != null ? syncAt.doubleValue() : (double) 0), 0L);
            Double checkedAt = jsonCoercion.toDoubleOrNull(json.opt("lastCheckedAt"));
            long lastCheckedAt = RangesKt.coerceAtLeast((long) (checkedAt != null ? checkedAt.doubleValue() : (double) 0), 0L);
            return new ServerProfile(baseUrl, username, libraryIdentity, musicFolderId, audiobookFolderId, musicDisabled, displayName, jsonCoercion.stringOrDefault(json.opt("serverType"), ""), jsonCoercion.stringOrDefault(json.opt("serverVersion"), ""), lastSyncAt, lastCheckedAt);
        }
    }

    public ServerProfile(String baseUrl, String username, String libraryIdentity, String musicFolderId, String audiobookFolderId, boolean musicDisabled, String displayName, String serverType, String serverVersion, long lastSyncAt, long lastCheckedAt) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        Intrinsics.checkNotNullParameter(serverType, "serverType");
        Intrinsics.checkNotNullParameter(serverVersion, "serverVersion");
        this.baseUrl = baseUrl;
        this.username = username;
        this.libraryIdentity = libraryIdentity;
        this.musicFolderId = musicFolderId;
        this.audiobookFolderId = audiobookFolderId;
        this.musicDisabled = musicDisabled;
        this.displayName = displayName;
        this.serverType = serverType;
        this.serverVersion = serverVersion;
        this.lastSyncAt = lastSyncAt;
        this.lastCheckedAt = lastCheckedAt;
    }

    public ServerProfile(String baseUrl, String username, String libraryIdentity, String musicFolderId, String audiobookFolderId, boolean musicDisabled, String displayName, String serverType, String serverVersion, long lastSyncAt, long lastCheckedAt, int mask, DefaultConstructorMarker marker) {
        // Mask bits replace arguments with defaults: 4, 8 and 16 give null for libraryIdentity and
        // the two folder ids, and 32 gives musicDisabled false. Bit 64 gives the default display
        // name, 128 and 256 give an empty type and version, and 512 and 1024 give zero timestamps.
        // baseUrl and username have no default bit.
        this(baseUrl, username, (mask & 4) != 0 ? null : libraryIdentity, (mask & 8) != 0 ? null : musicFolderId, (mask & 16) != 0 ? null : audiobookFolderId, (mask & 32) != 0 ? false : musicDisabled, (mask & 64) != 0 ? "Navidrome" : displayName, (mask & 128) != 0 ? "" : serverType, (mask & 256) != 0 ? "" : serverVersion, (mask & 512) != 0 ? 0L : lastSyncAt, (mask & 1024) != 0 ? 0L : lastCheckedAt);
    }

    public static /* synthetic */ ServerProfile copy$default(ServerProfile serverProfile, String baseUrl, String username, String libraryIdentity, String musicFolderId, String audiobookFolderId, boolean musicDisabled, String displayName, String serverType, String serverVersion, long lastSyncAt, long lastCheckedAt, int mask, Object marker) {
        // Each set mask bit keeps this profile's own value, from bit 1 for baseUrl to bit 1024 for
        // lastCheckedAt; mask 1535 (2047 minus 512) replaces only lastSyncAt.
        return serverProfile.copy((mask & 1) != 0 ? serverProfile.baseUrl : baseUrl, (mask & 2) != 0 ? serverProfile.username : username, (mask & 4) != 0 ? serverProfile.libraryIdentity : libraryIdentity, (mask & 8) != 0 ? serverProfile.musicFolderId : musicFolderId, (mask & 16) != 0 ? serverProfile.audiobookFolderId : audiobookFolderId, (mask & 32) != 0 ? serverProfile.musicDisabled : musicDisabled, (mask & 64) != 0 ? serverProfile.displayName : displayName, (mask & 128) != 0 ? serverProfile.serverType : serverType, (mask & 256) != 0 ? serverProfile.serverVersion : serverVersion, (mask & 512) != 0 ? serverProfile.lastSyncAt : lastSyncAt, (mask & 1024) != 0 ? serverProfile.lastCheckedAt : lastCheckedAt);
    }

    public static /* synthetic */ ServerCredentials toCredentials$default(ServerProfile serverProfile, String password, String musicFolderId, int mask, Object marker) {
        // Mask bit 2 reuses this profile's musicFolderId in place of the argument.
        return serverProfile.toCredentials(password, (mask & 2) != 0 ? serverProfile.musicFolderId : musicFolderId);
    }

    public final ServerProfile copy(String baseUrl, String username, String libraryIdentity, String musicFolderId, String audiobookFolderId, boolean musicDisabled, String displayName, String serverType, String serverVersion, long lastSyncAt, long lastCheckedAt) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        Intrinsics.checkNotNullParameter(serverType, "serverType");
        Intrinsics.checkNotNullParameter(serverVersion, "serverVersion");
        return new ServerProfile(baseUrl, username, libraryIdentity, musicFolderId, audiobookFolderId, musicDisabled, displayName, serverType, serverVersion, lastSyncAt, lastCheckedAt);
    }

    public final String getAudiobookFolderId() {
        return this.audiobookFolderId;
    }

    public final String getBaseUrl() {
        return this.baseUrl;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServerProfile)) {
            return false;
        }
        ServerProfile serverProfile = (ServerProfile) other;
        if (!Intrinsics.areEqual(this.baseUrl, serverProfile.baseUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.username, serverProfile.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.libraryIdentity, serverProfile.libraryIdentity)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.musicFolderId, serverProfile.musicFolderId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.audiobookFolderId, serverProfile.audiobookFolderId)) {
            return false;
        }
        if (this.musicDisabled != serverProfile.musicDisabled) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayName, serverProfile.displayName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverType, serverProfile.serverType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverVersion, serverProfile.serverVersion)) {
            return false;
        }
        if (this.lastSyncAt != serverProfile.lastSyncAt) {
            return false;
        }
        return this.lastCheckedAt == serverProfile.lastCheckedAt;
    }

    public final long getLastCheckedAt() {
        return this.lastCheckedAt;
    }

    public final long getLastSyncAt() {
        return this.lastSyncAt;
    }

    public final boolean getMusicDisabled() {
        return this.musicDisabled;
    }

    @Override
    public int hashCode() {
        // Combines the same eleven fields as equals, using multiplier 31 and 0 for null fields, so
        // equal profiles hash alike.
        int result = ((this.baseUrl.hashCode() * 31) + this.username.hashCode()) * 31;
        String identity = this.libraryIdentity;
        int i = 0;
        int hashCode = (((result + (identity != null ? identity.hashCode() : 0)) * 31) + (this.musicFolderId != null ? this.musicFolderId.hashCode() : 0)) * 31;
        String audiobookId = this.audiobookFolderId;
        if (audiobookId != null) {
            i = audiobookId.hashCode();
        }
        return ((((((((((((hashCode + i) * 31) + Boolean.hashCode(this.musicDisabled)) * 31) + this.displayName.hashCode()) * 31) + this.serverType.hashCode()) * 31) + this.serverVersion.hashCode()) * 31) + Long.hashCode(this.lastSyncAt)) * 31) + Long.hashCode(this.lastCheckedAt);
    }

    // Falls back to the base URL when no non-blank library identity is known.
    public final String serverIdentity() {
        JsonCoercion coercion = JsonCoercion.INSTANCE;
        String string = this.libraryIdentity;
        if (string != null) {
            // A blank identity such as "  " counts as absent, so baseUrl is chosen.
            if (StringsKt.isBlank(string)) {
                string = null;
            }
            if (string == null) {
                string = this.baseUrl;
            }
        } else {
            string = this.baseUrl;
        }
        return coercion.trimWhitespace(string);
    }

    public final String getUsername() {
        return this.username;
    }

    /**
     * Unlike toJson, null folder ids appear as JSON null, and a composite id and serverId are
     * added; libraryIdentity itself is left out.
     */
    public final JSONObject toSummaryJson() {
        try {
            Object value;
            JSONObject result = new JSONObject();
            String idBase = this.baseUrl;
            String musicFolder;
            if (this.musicFolderId != null) {
                // URLEncoder writes spaces as '+' and a literal plus as %2B, so this replacement
                // changes only spaces. Folder "My Books" gives the id baseUrl +
                // "::musicFolder:My%20Books", and without a music folder the id is the bare
                // baseUrl.
                String encodedFolder = URLEncoder.encode(this.musicFolderId, "UTF-8");
                Intrinsics.checkNotNullExpressionValue(encodedFolder, "encode(...)");
                musicFolder = "::musicFolder:" + StringsKt.replace(encodedFolder, "+", "%20", false);
                if (musicFolder == null) {
                    musicFolder = "";
                }
            } else {
                musicFolder = "";
            }
            result.put("id", idBase + musicFolder);
            result.put("serverId", serverIdentity());
            result.put("baseUrl", this.baseUrl);
            result.put("username", this.username);
            String folderId = this.musicFolderId;
            if (folderId == null) {
                value = JSONObject.NULL;
            } else {
                value = folderId;
            }
            result.put("musicFolderId", value);
            String audiobookId = this.audiobookFolderId;
            if (audiobookId == null) {
                value = JSONObject.NULL;
            } else {
                value = audiobookId;
            }
            result.put("audiobookFolderId", value);
            result.put("musicDisabled", this.musicDisabled);
            result.put("displayName", this.displayName);
            result.put("serverType", this.serverType);
            result.put("serverVersion", this.serverVersion);
            result.put("lastSyncAt", this.lastSyncAt);
            result.put("lastCheckedAt", this.lastCheckedAt);
            return result;
        } catch (Throwable undeclared) {
            // Lets the checked JSONException and URLEncoder's UnsupportedEncodingException pass
            // through unwrapped.
            throw rethrow(undeclared);
        }
    }

    public final ServerCredentials toCredentials(String password, String musicFolderId) {
        Intrinsics.checkNotNullParameter(password, "password");
        // musicFolderId comes from the argument, not this profile. Mask 48 gives the credentials
        // no audiobook folder and auth mode "token".
        return new ServerCredentials(this.baseUrl, this.username, password, musicFolderId, null, null, 48, null);
    }

    /**
     * Null optional fields are left out rather than written as JSON null; fromJson maps the
     * missing keys back to null.
     */
    public final JSONObject toJson() {
        try {
            JSONObject result = new JSONObject();
            result.put("baseUrl", this.baseUrl);
            result.put("username", this.username);
            if (this.libraryIdentity != null) {
                result.put("libraryIdentity", this.libraryIdentity);
            }
            if (this.musicFolderId != null) {
                result.put("musicFolderId", this.musicFolderId);
            }
            if (this.audiobookFolderId != null) {
                result.put("audiobookFolderId", this.audiobookFolderId);
            }
            result.put("musicDisabled", this.musicDisabled);
            result.put("displayName", this.displayName);
            result.put("serverType", this.serverType);
            result.put("serverVersion", this.serverVersion);
            result.put("lastSyncAt", this.lastSyncAt);
            result.put("lastCheckedAt", this.lastCheckedAt);
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public String toString() {
        // Lists every field; the profile holds no password, so none can appear here.
        return "SubsonicProfile(baseUrl=" + this.baseUrl + ", username=" + this.username + ", libraryIdentity=" + this.libraryIdentity + ", musicFolderId=" + this.musicFolderId
                + ", audiobookFolderId=" + this.audiobookFolderId + ", musicDisabled=" + this.musicDisabled + ", displayName=" + this.displayName + ", serverType=" + this.serverType
                + ", serverVersion=" + this.serverVersion + ", lastSyncAt=" + this.lastSyncAt + ", lastCheckedAt=" + this.lastCheckedAt + ")";
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
