/*
 * Keeps two lyrics settings in the private preferences file "librarydb_lyrics". One is a
 * fetch-enabled flag that defaults to false, the other a long auto mark that the constructor fills
 * with the current wall-clock time if it is missing. Setters use apply, which updates the
 * in-memory values at once and writes to disk in the background.
 */
package app.lyrics;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LyricsPreferences {
    private static final ConstructorMarker marker = new ConstructorMarker(null);
    private final SharedPreferences prefs;

    public LyricsPreferences(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The application context is used so no caller-supplied Activity is kept alive, and mode 0
        // makes the file private to the app.
        prefs = context.getApplicationContext().getSharedPreferences("librarydb_lyrics", 0);
        // Seed the auto mark with the current time on first use
        if (!prefs.contains("auto_mark")) {
            prefs.edit().putLong("auto_mark", System.currentTimeMillis()).apply();
        }
    }

    private static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final boolean isFetchEnabled() {
        return prefs.getBoolean("fetch_enabled", false);
    }

    public final long getAutoMark() {
        // The 0 default is reached only if the key is missing, and the constructor writes it on
        // first use.
        return prefs.getLong("auto_mark", 0L);
    }

    public final void setFetchEnabled(boolean enabled) {
        prefs.edit().putBoolean("fetch_enabled", enabled).apply();
    }

    public final void setAutoMark(long value) {
        prefs.edit().putLong("auto_mark", value).apply();
    }
}
