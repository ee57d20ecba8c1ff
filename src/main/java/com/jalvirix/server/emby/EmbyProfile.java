/*
 * an immutable value of eight fields describing one saved server connection, with value equality
 * and a JSON form. toJson writes every field under its own name and ProfileParser.parse reads them
 * back, filling absent strings with "" and absent times with 0, so a profile with non-empty id and
 * baseUrl round-trips through EmbyPrefs unchanged. copy and the mask-taking helpers build modified
 * copies; the six string fields are null-checked on every construction path.
 */
package com.jalvirix.server.emby;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

// the saved Emby server profile, stored as JSON by EmbyPrefs
public final class EmbyProfile {

    /**
     * the parser instance, named Companion so callers write EmbyProfile.Companion.parse.
     */
    public static final ProfileParser Companion = new ProfileParser(null);

    private final String baseUrl;
    private final String id;
    private final long lastCheckedAt;
    private final long lastSyncAt;
    private final String serverId;
    private final String serverName;
    private final String userId;
    private final String username;

    public EmbyProfile(String id, String baseUrl, String username, String userId, String serverId, String serverName, long lastSyncAt, long lastCheckedAt) {
        // a null for any string parameter throws before any field is set; the two long times may
        // be any value.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(serverId, "serverId");
        Intrinsics.checkNotNullParameter(serverName, "serverName");
        this.id = id;
        this.baseUrl = baseUrl;
        this.username = username;
        this.userId = userId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.lastSyncAt = lastSyncAt;
        this.lastCheckedAt = lastCheckedAt;
    }

    public EmbyProfile(String id, String baseUrl, String username, String userId, String serverId, String serverName, long lastSyncAt, long lastCheckedAt, int mask, DefaultConstructorMarker marker) {
        // bits 16, 32, 64 and 128 replace serverId and serverName with "" and the two times with
        // 0; id, baseUrl, username and userId are always taken as passed.
        this(id, baseUrl, username, userId, (mask & 16) != 0 ? "" : serverId, (mask & 32) != 0 ? "" : serverName, (mask & 64) != 0 ? 0L : lastSyncAt, (mask & 128) != 0 ? 0L : lastCheckedAt);
    }

    public static /* synthetic */ EmbyProfile copyWithDefaults(EmbyProfile embyProfile, String id, String baseUrl, String username, String userId, String serverId, String serverName, long lastSyncAt, long lastCheckedAt, int mask, Object marker) {
        // each set mask bit keeps the current field instead of the argument: 1 id, 2 baseUrl, 4
        // username, 8 userId, 16 serverId, 32 serverName, 64 lastSyncAt, 128 lastCheckedAt;
        // EmbyPrefs passes 31 to replace only the last three.
        return embyProfile.copy((mask & 1) != 0 ? embyProfile.id : id, (mask & 2) != 0 ? embyProfile.baseUrl : baseUrl, (mask & 4) != 0 ? embyProfile.username : username, (mask & 8) != 0 ? embyProfile.userId : userId, (mask & 16) != 0 ? embyProfile.serverId : serverId, (mask & 32) != 0 ? embyProfile.serverName : serverName, (mask & 64) != 0 ? embyProfile.lastSyncAt : lastSyncAt, (mask & 128) != 0 ? embyProfile.lastCheckedAt : lastCheckedAt);
    }

    public final EmbyProfile copy(String id, String baseUrl, String username, String userId, String serverId, String serverName, long lastSyncAt, long lastCheckedAt) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(serverId, "serverId");
        Intrinsics.checkNotNullParameter(serverName, "serverName");
        // returns a new object; this one is not changed.
        return new EmbyProfile(id, baseUrl, username, userId, serverId, serverName, lastSyncAt, lastCheckedAt);
    }

    public final String getBaseUrl() {
        return this.baseUrl;
    }

    public final String getId() {
        return this.id;
    }

    public final long getLastCheckedAt() {
        return this.lastCheckedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EmbyProfile)) {
            return false;
        }
        EmbyProfile other = (EmbyProfile) o;
        // all eight fields take part, strings by equals and times by value.
        return this.id.equals(other.id) && this.baseUrl.equals(other.baseUrl) && this.username.equals(other.username) && this.userId.equals(other.userId) && this.serverId.equals(other.serverId) && this.serverName.equals(other.serverName) && this.lastSyncAt == other.lastSyncAt && this.lastCheckedAt == other.lastCheckedAt;
    }

    public final long getLastSyncAt() {
        return this.lastSyncAt;
    }

    public final String getServerName() {
        return this.serverName;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getUsername() {
        return this.username;
    }

    @Override
    public int hashCode() {
        // the same eight fields folded with a multiplier of 31, so equal profiles hash equally.
        return (((((((((((((this.id.hashCode() * 31) + this.baseUrl.hashCode()) * 31) + this.username.hashCode()) * 31) + this.userId.hashCode()) * 31) + this.serverId.hashCode()) * 31) + this.serverName.hashCode()) * 31) + Long.hashCode(this.lastSyncAt)) * 31) + Long.hashCode(this.lastCheckedAt);
    }

    @Override
    public String toString() {
        // every field is printed, username and ids included.
        return "EmbySaved(id=" + this.id + ", baseUrl=" + this.baseUrl + ", username=" + this.username + ", userId=" + this.userId + ", serverId=" + this.serverId + ", serverName=" + this.serverName + ", lastSyncAt=" + this.lastSyncAt + ", lastCheckedAt=" + this.lastCheckedAt + ")";
    }

    public final JSONObject toJson() {
        try {
            // times go in as JSON numbers, the rest as strings; put returns the same object, which
            // allows the chain.
            JSONObject json = new JSONObject().put("id", this.id).put("baseUrl", this.baseUrl).put("username", this.username).put("userId", this.userId).put("serverId", this.serverId).put("serverName", this.serverName).put("lastSyncAt", this.lastSyncAt).put("lastCheckedAt", this.lastCheckedAt);
            Intrinsics.checkNotNullExpressionValue(json, "put(...)");
            return json;
        } catch (Throwable t) {
            // JSONObject.put declares a checked JSONException; it is rethrown unwrapped.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // the unchecked cast is erased, so the original throwable is thrown; the RuntimeException
        // return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    public static final class ProfileParser {
        private ProfileParser() {
        }

        // null when neither id nor baseUrl is set, or baseUrl is empty; an
        // empty id falls back to the baseUrl
        public final EmbyProfile parse(JSONObject o) {
            String id;
            Intrinsics.checkNotNullParameter(o, "o");
            // a missing key reads as the "" default.
            String storedId = o.optString("id", "");
            Intrinsics.checkNotNullExpressionValue(storedId, "optString(...)");
            // e.g. {"baseUrl":"b"} gives id "b"; {"id":"a","baseUrl":"b"} keeps id "a".
            if (storedId.length() == 0) {
                id = o.optString("baseUrl", "");
                Intrinsics.checkNotNullExpressionValue(id, "optString(...)");
            } else {
                id = storedId;
            }
            // reached only when id and baseUrl are both missing or empty.
            if (id.length() == 0) {
                return null;
            }
            String baseUrlCheck = o.optString("baseUrl", "");
            Intrinsics.checkNotNullExpressionValue(baseUrlCheck, "optString(...)");
            // a set id does not save a record without baseUrl: {"id":"a"} returns null.
            if (baseUrlCheck.length() == 0) {
                return null;
            }
            String baseUrl = o.optString("baseUrl", "");
            Intrinsics.checkNotNullExpressionValue(baseUrl, "optString(...)");
            String username = o.optString("username", "");
            Intrinsics.checkNotNullExpressionValue(username, "optString(...)");
            String userId = o.optString("userId", "");
            Intrinsics.checkNotNullExpressionValue(userId, "optString(...)");
            String serverId = o.optString("serverId", "");
            Intrinsics.checkNotNullExpressionValue(serverId, "optString(...)");
            String serverName = o.optString("serverName", "");
            Intrinsics.checkNotNullExpressionValue(serverName, "optString(...)");
            // other strings default to "" and the times to 0 when absent, e.g. a record of only id
            // and baseUrl gives serverName "" and lastSyncAt 0.
            return new EmbyProfile(id, baseUrl, username, userId, serverId, serverName, o.optLong("lastSyncAt", 0L), o.optLong("lastCheckedAt", 0L));
        }

        public /* synthetic */ ProfileParser(DefaultConstructorMarker marker) {
            this();
        }
    }
}
