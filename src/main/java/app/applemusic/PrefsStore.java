/*
 * Persists connection state in one private SharedPreferences file: a storefront, five timestamps
 * and a playlist flag, plus a separate SDK storefront key. read turns the stored entries into an
 * immutable StoreData, using defaults for absent keys. save writes every field back in a single
 * synchronous commit. update chains read and save under the instance lock, so the transform sees
 * and replaces one snapshot. StoreData follows the Kotlin data-class shape, with bit masks
 * choosing either defaults or kept values.
 */
package app.applemusic;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PrefsStore {

    /**
     * Singleton factory holder; the static fromContext below forwards to it.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The synchronized methods serialise writes through this PrefsStore instance only, not through
     * other instances opened over the same file.
     */
    private final SharedPreferences prefs;

    public PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * storefront must be non-null, because hashCode calls storefront.hashCode(). read and copy
     * never pass null.
     */
    public static final class StoreData {
        private final String storefront;
        private final long connectedAt;
        private final long devTokenExpiresAt;
        private final long devTokenIssuedAt;
        private final long lastSyncAt;
        private final long lastCheckAt;
        private final boolean playlistSongsInLibrary;

        public StoreData(String storefront, long connectedAt, long devTokenExpiresAt,
                         long devTokenIssuedAt, long lastSyncAt, long lastCheckAt,
                         boolean playlistSongsInLibrary) {
            this.storefront = storefront;
            this.connectedAt = connectedAt;
            this.devTokenExpiresAt = devTokenExpiresAt;
            this.devTokenIssuedAt = devTokenIssuedAt;
            this.lastSyncAt = lastSyncAt;
            this.lastCheckAt = lastCheckAt;
            this.playlistSongsInLibrary = playlistSongsInLibrary;
        }

        public StoreData(String storefront, long connectedAt, long devTokenExpiresAt,
                         long devTokenIssuedAt, long lastSyncAt, long lastCheckAt,
                         boolean playlistSongsInLibrary, int defaultMask,
                         DefaultConstructorMarker constructorMarker) {
            // Each mask bit selects the default for one parameter, in order: 1 sets storefront to
            // "", 2 through 32 set the five timestamps to 0, and 64 sets the flag to true. For
            // example, mask 0x41 gives storefront "" and flag true, and keeps the passed
            // timestamps.
            this((defaultMask & 1) != 0 ? "" : storefront, (defaultMask & 2) != 0 ? 0L : connectedAt, (defaultMask & 4) != 0 ? 0L : devTokenExpiresAt, (defaultMask & 8) != 0 ? 0L : devTokenIssuedAt, (defaultMask & 16) != 0 ? 0L : lastSyncAt, (defaultMask & 32) != 0 ? 0L : lastCheckAt, (defaultMask & 64) != 0 ? true : playlistSongsInLibrary);
        }

        public String getStorefront() {
            return storefront;
        }

        public long getConnectedAt() {
            return connectedAt;
        }

        public long getDevTokenExpiresAt() {
            return devTokenExpiresAt;
        }

        public long getDevTokenIssuedAt() {
            return devTokenIssuedAt;
        }

        public long getLastSyncAt() {
            return lastSyncAt;
        }

        public long getLastCheckAt() {
            return lastCheckAt;
        }

        public boolean isPlaylistSongsInLibrary() {
            return playlistSongsInLibrary;
        }

        public StoreData copy(String storefront, long connectedAt, long devTokenExpiresAt,
                              long devTokenIssuedAt, long lastSyncAt, long lastCheckAt,
                              boolean playlistSongsInLibrary) {
            Intrinsics.checkNotNullParameter(storefront, "storefront");
            return new StoreData(storefront, connectedAt, devTokenExpiresAt, devTokenIssuedAt, lastSyncAt, lastCheckAt, playlistSongsInLibrary);
        }

        public static StoreData copy$default(StoreData source, String storefront, long connectedAt,
                                             long devTokenExpiresAt, long devTokenIssuedAt,
                                             long lastSyncAt, long lastCheckAt,
                                             boolean playlistSongsInLibrary, int defaultMask,
                                             Object defaultMarker) {
            // Here a set bit keeps the source's value instead of a default. For example, mask 0x7E
            // with a new storefront changes only the storefront.
            if ((defaultMask & 1) != 0) {
                storefront = source.storefront;
            }
            if ((defaultMask & 2) != 0) {
                connectedAt = source.connectedAt;
            }
            if ((defaultMask & 4) != 0) {
                devTokenExpiresAt = source.devTokenExpiresAt;
            }
            if ((defaultMask & 8) != 0) {
                devTokenIssuedAt = source.devTokenIssuedAt;
            }
            if ((defaultMask & 16) != 0) {
                lastSyncAt = source.lastSyncAt;
            }
            if ((defaultMask & 32) != 0) {
                lastCheckAt = source.lastCheckAt;
            }
            if ((defaultMask & 64) != 0) {
                playlistSongsInLibrary = source.playlistSongsInLibrary;
            }
            return source.copy(storefront, connectedAt, devTokenExpiresAt, devTokenIssuedAt, lastSyncAt, lastCheckAt, playlistSongsInLibrary);
        }

        public String toString() {
            return "Data(storefront=" + this.storefront + ", connectedAt=" + this.connectedAt + ", devTokenExpiresAt=" + this.devTokenExpiresAt + ", devTokenIssuedAt=" + this.devTokenIssuedAt + ", lastSyncAt=" + this.lastSyncAt + ", lastCheckAt=" + this.lastCheckAt + ", playlistSongsInLibrary=" + this.playlistSongsInLibrary + ")";
        }

        public int hashCode() {
            int hash = this.storefront.hashCode();
            // Folds each field in declaration order as hash * 31 + fieldHash, so instances equal
            // under equals hash alike.
            return (((((((((((hash * 31) + Long.hashCode(this.connectedAt)) * 31) + Long.hashCode(this.devTokenExpiresAt)) * 31) + Long.hashCode(this.devTokenIssuedAt)) * 31) + Long.hashCode(this.lastSyncAt)) * 31) + Long.hashCode(this.lastCheckAt)) * 31) + Boolean.hashCode(this.playlistSongsInLibrary);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof StoreData)) {
                return false;
            }
            StoreData data = (StoreData) other;
            // Compares field by field: storefront null-safely, the numbers and the flag with ==.
            return Intrinsics.areEqual(this.storefront, data.storefront) && this.connectedAt == data.connectedAt && this.devTokenExpiresAt == data.devTokenExpiresAt && this.devTokenIssuedAt == data.devTokenIssuedAt && this.lastSyncAt == data.lastSyncAt && this.lastCheckAt == data.lastCheckAt && this.playlistSongsInLibrary == data.playlistSongsInLibrary;
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public PrefsStore fromContext(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Opens the app-wide file through the application context in mode 0 (MODE_PRIVATE), so
            // the caller's context itself is not kept.
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("npod_server_applemusic", 0);
            Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
            return new PrefsStore(prefs);
        }

    }

    public static PrefsStore fromContext(Context context) {
        return Companion.fromContext(context);
    }

    private static final String KEY_SDK_STOREFRONT = "sdkStorefront";


    /**
     * Removes every key, including the SDK storefront. commit blocks until the change is written.
     */
    public synchronized void clear() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.clear();
        editor.commit();
    }public StoreData read() {
        String string = this.prefs.getString("storefront", "");
        // Guarantees StoreData always receives a non-null storefront.
        if (string == null) {
            string = "";
        }
        return new StoreData(string, this.prefs.getLong("connectedAt", 0L), this.prefs.getLong("devTokenExpiresAt", 0L), this.prefs.getLong("devTokenIssuedAt", 0L), this.prefs.getLong("lastSyncAt", 0L), this.prefs.getLong("lastCheckAt", 0L), this.prefs.getBoolean("playlistSongsInLibrary", true));
    }

    public final String getSdkStorefront() {
        String string = this.prefs.getString(KEY_SDK_STOREFRONT, null);
        // A blank stored value reads as absent, so callers get either null or non-blank text.
        if (string == null || StringsKt.isBlank(string)) {
            return null;
        }
        return string;
    }

    public final synchronized void setSdkStorefront(String storefront) {
        SharedPreferences.Editor editor = this.prefs.edit();
        // Null or blank input removes the key instead of storing whitespace, matching what the
        // getter treats as absent.
        if (storefront == null || StringsKt.isBlank(storefront)) {
            editor.remove(KEY_SDK_STOREFRONT);
        } else {
            editor.putString(KEY_SDK_STOREFRONT, storefront);
        }
        editor.commit();
    }

    /**
     * Reading, transforming and saving all happen under the lock, so two updates through this
     * instance cannot overwrite each other's change. The transform must return non-null, because
     * save checks it.
     */
    public synchronized void update(Function1<? super StoreData, StoreData> transform) {
        Intrinsics.checkNotNullParameter(transform, "transform");
        save((StoreData) transform.invoke(read()));
    }public synchronized void save(StoreData d) {
        Intrinsics.checkNotNullParameter(d, "d");
        this.prefs.edit().putString("storefront", d.getStorefront()).putLong("connectedAt", d.getConnectedAt()).putLong("devTokenExpiresAt", d.getDevTokenExpiresAt()).putLong("devTokenIssuedAt", d.getDevTokenIssuedAt()).putLong("lastSyncAt", d.getLastSyncAt()).putLong("lastCheckAt", d.getLastCheckAt()).putBoolean("playlistSongsInLibrary", d.isPlaylistSongsInLibrary()).commit();
    }

}
