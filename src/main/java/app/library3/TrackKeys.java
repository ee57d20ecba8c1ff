package app.library3;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Maps track ids to user keys: `remote:<server>:<item>` ids become `r:<item>` keys with a
 * `server:<server>` origin, everything else becomes a `t:<id>` key with a `file` origin.
 */
public final class TrackKeys {

    public static final TrackKeys INSTANCE = new TrackKeys();

    private TrackKeys() {}

    /** A track id resolved to a user key and its origin. */
    public static final class OriginKey {
        /**
         * Keys from parseRemoteKey keep the item id exactly as given; only the server part is
         * trimmed and lowercased.
         */
        private final String userKey;     // "t:<id>" | "r:<item>"
        private final String originKind;  // "file" | "server:<server>"

        public OriginKey(String userKey, String originKind) {
            this.userKey = userKey;
            this.originKind = originKind;
        }

        public String getUserKey() {
            return userKey;
        }

        public String getOriginKind() {
            return originKind;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OriginKey)) {
                return false;
            }
            OriginKey that = (OriginKey) other;
            if (!Intrinsics.areEqual(userKey, that.userKey)) {
                return false;
            }
            if (!Intrinsics.areEqual(originKind, that.originKind)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return userKey.hashCode() * 31 + originKind.hashCode();
        }

        @Override
        public String toString() {
            return "Detached(userKey=" + userKey + ", originKind=" + originKind + ")";
        }
    }

    /** Resolves a `remote:` id via {@link #parseRemoteKey}; any other id becomes a `t:` key with a `file` origin. */
    public OriginKey resolve(String serverId) {
        OriginKey remote = parseRemoteKey(serverId);
        // Malformed remote ids fall through here as well, so "remote:home:abc" becomes the key
        // "t:remote:home:abc".
        return remote != null ? remote : new OriginKey("t:" + serverId, "file");
    }

    /** Rebuilds the track id for a user key: `remote:<server>:<item>` for an `r:` key with a
     *  `server:` origin, the bare id for a `t:` key, otherwise null. */
    public String originFromKey(String key, String recordedOrigin) {
        if (StringsKt.startsWith(key, "r:", false)) {
            // removePrefix returns its input unchanged when the prefix is absent. The inequality
            // check below therefore accepts only origins that really start with "server:" and have
            // a non-empty rest. For example, "r:a:b" with "server:home" gives "remote:home:a:b".
            String recorded = recordedOrigin == null ? null : StringsKt.removePrefix(recordedOrigin, "server:");
            if (recordedOrigin != null && recorded != null && !recorded.equals(recordedOrigin) && recorded.length() != 0) {
                String itemId = key.substring(2);
                return "remote:" + recorded + ":" + itemId;
            } else {
                return null;
            }
        } else if (StringsKt.startsWith(key, "t:", false)) {
            // The rest after "t:" is returned as-is, even when it is empty.
            String trackId = key.substring(2);
            return trackId;
        } else {
            return null;
        }
    }

    /**
     * Returns null unless the id has the form remote:<server>:<item>, with a non-blank server and
     * an item that has a colon that is neither first nor last.
     */
    public OriginKey parseRemoteKey(String serverId) {
        if (!StringsKt.startsWith(serverId, "remote:", false)) {
            return null;
        }
        // Seven is the length of "remote:".
        String body = serverId.substring(7);
        Locale locale = Locale.ROOT;
        // With no colon the server part is "", and the id is rejected. Lowercasing uses
        // Locale.ROOT so the origin does not depend on the device locale.
        String server = StringsKt.trim(StringsKt.substringBefore(body, ':', "")).toString();
        String serverLower = server.toLowerCase(locale);
        // Example: "remote: Home :a:b" gives the item "a:b", the key "r:a:b" and the origin
        // "server:home".
        String itemId = StringsKt.substringAfter(body, ':', "");
        int idColon = StringsKt.indexOf(itemId, ':', 0, false);
        if (serverLower.length() == 0 || idColon <= 0 || idColon == itemId.length() - 1) {
            return null;
        }
        return new OriginKey("r:" + itemId, "server:" + serverLower);
    }
}
