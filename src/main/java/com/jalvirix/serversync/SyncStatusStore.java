package com.jalvirix.serversync;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Unit;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Process-wide singleton; every map is static and shared across threads.
 */
public final class SyncStatusStore {
    public static final SyncStatusStore INSTANCE = new SyncStatusStore();
    private SyncStatusStore() {}

    /** Kotlin default-argument bridge: bit 2 of [mask] uses the current time as [now]. */
    public static boolean isRecentlyAuthorized$default(SyncStatusStore store, String provider, long now, int mask, Object marker) {
        return store.isRecentlyAuthorized(provider, (mask & 2) != 0 ? System.currentTimeMillis() : now);
    }

    /** Kotlin default-argument bridge: bit 4 of [mask] uses the current time as [now]. */
    public static void updateProgress$default(SyncStatusStore store, String provider, SyncProgress p, long now, int mask, Object marker) {
        store.updateProgress(provider, p, (mask & 4) != 0 ? System.currentTimeMillis() : now);
    }

    /** Latest status per provider; settled statuses are also persisted. */
    private static final ConcurrentHashMap statusCache = new ConcurrentHashMap(); // String -> ServerStatus
    /** Time of the last progress emit per provider, for throttling. */
    private static final ConcurrentHashMap lastEmitAt = new ConcurrentHashMap();   // String -> Long (ms)
    /** In-memory copy of the authorization stamps written by [markAuthorized]. */
    private static final ConcurrentHashMap authAtCache = new ConcurrentHashMap(); // String -> Long
    private static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList(); // (ServerStatus) -> Unit
    /** Persisted statuses keyed by provider, plus the authorization stamps. */
    private volatile static SharedPreferences prefs = null;

    /** Call once so settled statuses survive restarts. */
    public final void init(Context context) {
        android.content.Context appCtx = context.getApplicationContext();
        // Until init runs, prefs is null. Statuses and authorization stamps then live in memory
        // only.
        prefs = appCtx.getSharedPreferences("npod_server_sync_status", android.content.Context.MODE_PRIVATE);
    }

    public final void addListener(Function1 l) { listeners.add(l); }
    public final void removeListener(Function1 l) { listeners.remove(l); }

    /** Read the last-known status for a provider (in-memory first, else the
     *  persisted settled status, else null). */
    public final ServerStatus getStatus(String provider) {
        ConcurrentHashMap cache = statusCache;
        ServerStatus memory = (ServerStatus) cache.get(provider);
        if (memory != null) return memory;
        ServerStatus loaded = ServerStatus.Companion.load(prefs, provider);
        // putIfAbsent keeps a status published concurrently in the cache, although this call still
        // returns the loaded one.
        if (loaded != null) { cache.putIfAbsent(provider, loaded); return loaded; }
        return null;
    }

    // ── Last-account-authorization stamp, valid for one hour ──────────────────

    private final static long AUTHORIZATION_INTERVAL_MS = 60 * 60 * 1000L;
    /** Suffix for the authorization stamp key ("<provider>#authAt"). */
    private final static String AUTH_AT_SUFFIX = "#authAt";

    /** True when [provider] was authorized within the last hour, by the in-memory
     *  stamp or else the persisted one. */
    public final boolean isRecentlyAuthorized(String provider, long now) {
        ConcurrentHashMap cache = authAtCache;
        Long cached = (Long) cache.get(provider);
        long at;
        // The in-memory stamp wins over the persisted one. Writes and clears keep the two in step.
        if (cached != null) {
            at = cached.longValue();
        } else {
            android.content.SharedPreferences sp = prefs;
            // getLong's default of 0 counts as no stamp.
            Long persisted = sp != null ? sp.getLong(provider + AUTH_AT_SUFFIX, 0L) : null;
            if (persisted == null || persisted.longValue() <= 0) return false;
            at = persisted.longValue();
        }
        long age = now - at;
        // A stamp in the future counts as not recent. Exactly one hour old is already expired:
        // at=1000 and now=3_601_000 give age 3_600_000, which returns false.
        return age >= 0 && age < AUTHORIZATION_INTERVAL_MS;
    }

    /** Stamps a successful authorization for [provider]. */
    public final void markAuthorized(String provider, long now) {
        // The write is asynchronous through apply(). The in-memory stamp is set even without
        // prefs.
        android.content.SharedPreferences sp = prefs;
        if (sp != null) {
            android.content.SharedPreferences.Editor e = sp.edit();
            if (e != null) {
                android.content.SharedPreferences.Editor s = e.putLong(provider + AUTH_AT_SUFFIX, now);
                if (s != null) s.apply();
            }
        }
        authAtCache.put(provider, now);
    }

    /** Forgets the authorization stamp for [provider]. */
    public final void clearAuthAt(String provider) {
        boolean cached = authAtCache.remove(provider) != null;
        android.content.SharedPreferences sp = prefs;
        boolean persisted = sp != null && sp.contains(provider + AUTH_AT_SUFFIX);
        // Skips the write when no stamp exists in either place.
        if (!cached && !persisted) return;
        android.content.SharedPreferences p = prefs;
        if (p != null) {
            android.content.SharedPreferences.Editor e = p.edit();
            if (e != null) {
                android.content.SharedPreferences.Editor s = e.remove(provider + AUTH_AT_SUFFIX);
                if (s != null) s.apply();
            }
        }
    }

    /** Forgets everything stored for [provider]: authorization stamp, status and throttle state. */
    public final void clearProvider(String provider) {
        clearAuthAt(provider);
        statusCache.remove(provider);
        lastEmitAt.remove(provider);
        android.content.SharedPreferences p = prefs;
        if (p != null) {
            android.content.SharedPreferences.Editor e = p.edit();
            if (e != null) {
                // The status lives under the bare provider key, and the stamp under provider +
                // "#authAt" in the same file.
                android.content.SharedPreferences.Editor s = e.remove(provider);
                if (s != null) s.apply();
            }
        }
    }

    /** Publishes a status (updates cache, persists settled statuses, notifies). */
    public final void publish(ServerStatus s) {
        // The cache also takes in-progress statuses, so getStatus returns the live one while
        // persistence keeps the last settled one.
        statusCache.put(s.getProvider(), s);
        // Only settled statuses (no progress) are persisted.
        ServerStatus progress = s;
        if (progress.getProgress() == null) {
            android.content.SharedPreferences p = prefs;
            if (p != null) {
                android.content.SharedPreferences.Editor edit = p.edit();
                if (edit != null) { android.content.SharedPreferences.Editor pu = edit.putString(s.getProvider(), progress.toJson().toString()); if (pu != null) pu.apply(); }
            }
        }
        java.util.Iterator it = listeners.iterator();
        while (it.hasNext()) {
            Function1 l = (Function1) it.next();
            // A throwing listener is swallowed so the remaining ones still run. Listeners run on
            // the caller's thread over a snapshot of the list.
            try {  l.invoke(progress); } catch (Throwable th) { }
        }
    }

    /** Emit syncing progress, throttled to ~4/sec per provider. The final tick
     *  (done >= total) always goes through. */
    public final void updateProgress(String provider, SyncProgress p, long now) {
        ConcurrentHashMap emit = lastEmitAt;
        Long _prevBox = (Long) emit.get(provider);
        long prev = _prevBox != null ? _prevBox : 0L;
        // A total of 0 never counts as final.
        boolean isFinal = p.getTotal() > 0 && p.getDone() >= p.getTotal();
        // Prev emit at 1000 and now 1200 means the tick is dropped unless final; at 1250 it
        // passes. The first tick for a provider compares against 0.
        if (now - prev < 250 ? !isFinal : false) return; // ~4/sec per provider
        // Only ticks that get through move the throttle window.
        emit.put(provider, now);
        ConcurrentHashMap cache = statusCache;
        // With no prior status, mask 510 builds one holding only the provider. Mask 471 then keeps
        // every base field except status and progress, which become "syncing" and p.
        ServerStatus prior = (ServerStatus) cache.get(provider);
        // Start from the provider's current status so the UI keeps its serverId.
        publish(ServerStatus.copy((prior == null ? new ServerStatus(provider, null, null, null, null, null, 0, 0L, 0L, 510, null) : prior), null, null, null, "syncing", null, p, 0, 0L, 0L, 471, null));
    }
}
