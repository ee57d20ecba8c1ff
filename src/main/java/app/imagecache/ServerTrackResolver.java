/*
 * Turns remote library tracks into stream, download, playback, artwork and cover URLs by finding
 * the server each track names and handing the work to that server's provider resolver. loadServers
 * builds a map from server ID to a binding of resolver and ReadyServer out of the stored server
 * rows. Every lookup goes through that map, which is reused until it ages out or invalidate clears
 * it. The Companion keeps one shared instance, hooks library and provider-registry changes to
 * invalidate, and registerProvider offers that instance to CoverSourceProvider. Every provider
 * call is wrapped, so a throwing resolver yields null instead of an exception.
 */
package app.imagecache;

import android.content.Context;

import app.cache.CoverSource;
import app.cache.CoverSourceProvider;
import app.cache.KeyedUrl;

import com.jalvirix.librarydb.db.LibraryChange;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.ServerEntity;
import com.jalvirix.librarydb.db.TrackEntity;
import com.jalvirix.serversync.Cancellable;
import com.jalvirix.serversync.ProviderRegistry;
import com.jalvirix.serversync.ReadyServer;
import com.jalvirix.serversync.SyncProvider;
import com.jalvirix.serversync.TrackUrlResolver;

import kotlin.Pair;
import kotlin.Result;
import kotlin.TuplesKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Resolves remote tracks to URLs and cover keys on the server they come from.
 *
 * Behavior summary:
 *  - The list of usable servers is cached for 30s so repeated resolves
 *    don't hit the DAO every time.
 *  - getStreamUrl, getArtworkUrl and getPlayUrl pass the local-network
 *    gate to the server's resolver; getTrackId and getAltId don't, and
 *    return the server ID and the URL joined by a unit separator (U+001F).
 *  - coverForPath keys covers by server ID, "ref" and the ref itself,
 *    joined by unit separators.
 */
public final class ServerTrackResolver implements TrackResolver, CoverSource {

    private final LibraryStore store;
    private final Function0<Long> clock;
    private final Function0<Boolean> onLocalNetwork;
    /**
     * Maps a server row's provider name to its resolver; a null result makes loadServers skip that
     * server.
     */
    private final Function1<String, TrackUrlResolver> registered;
    private final Context context;
    /**
     * The lambda calls isOnLocalNetwork each time a URL builder invokes it, so the answer reflects
     * the network at call time, not at construction.
     */
    private final Cancellable gate;
    /**
     * Volatile and only ever replaced whole, so readers copy it to a local first and never see a
     * half-built map.
     */
    private volatile Pair<Long, Map<String, ServerBinding>> cachedServers;

    public ServerTrackResolver(
            LibraryStore store,
            Function0<Long> clock,
            Function0<Boolean> onLocalNetwork,
            Function1<String, TrackUrlResolver> registered,
            Context context) {
        super();
        this.store = store;
        this.clock = clock;
        this.onLocalNetwork = onLocalNetwork;
        this.registered = registered;
        this.context = context;
        this.gate = () -> isOnLocalNetwork(this);
    }

    public ServerTrackResolver(
            LibraryStore store, Function0 clock, Function0 onLocalNetwork, Function1 registered,
            Context context, int mask, DefaultConstructorMarker defaults) {
        // Each mask bit swaps one argument for its default: 2 the system clock, 4 an always-true
        // network check, 8 a ProviderRegistry lookup, 16 a null context.
        this(store,
            (mask & 2) != 0 ? ClockMillis.INSTANCE : clock,
            (mask & 4) != 0 ? () -> alwaysTrue() : onLocalNetwork,
            (mask & 8) != 0 ? id -> createStreams(id) : registered,
            (mask & 16) != 0 ? null : context);
    }

    @Override
    public String getStreamUrl(TrackEntity track) {
        // Null when the track has no usable server; any exception from the provider builder also
        // becomes null.
        var b = findServer(track);
        if (b == null) return null;
        try {
            return b.caps.buildStreamUrl(track, b.launcher, gate);
        } catch (Exception e) {
            return null;
        }
    }

    // --- Consolidated data lookups ---

    private static final class ServerBinding {
        final TrackUrlResolver caps;
        final ReadyServer launcher;
        ServerBinding(TrackUrlResolver caps, ReadyServer ready) {
            this.caps = caps;
            this.launcher = ready;
        }
        /** Read a config key as a string, defaulting to "". */
        String configValue(String key) {
            // A missing key yields "", which getBaseUrls drops through its length check.
            return launcher.getConfig().optString(key, "");
        }
    }


    @Override
    public List<String> getServerIds() {
        // Goes through loadServers, so the IDs can be up to thirty seconds behind the store.
        return CollectionsKt.toList(loadServers().keySet());
    }

    private Map<String, ServerBinding> loadServers() {
        long now = clock.invoke();
        var cached = cachedServers;
        // Built at 1000 and read at 31000, the age is 30000, which is not below 30000, so the map
        // is rebuilt; a clock that went backwards gives a negative age and also forces a rebuild.
        if (cached != null && 0 <= now - cached.getFirst() && now - cached.getFirst() < 30_000L) {
            return cached.getSecond();
        }
        var map = new HashMap<String, ServerBinding>();
        List<ServerEntity> entities;
        // A failing query gives an empty map, which is cached like any other until the window
        // passes or invalidate runs.
        try { entities = store.database().sourceDao().servers(); }
        catch (Exception e) { entities = CollectionsKt.emptyList(); }
        for (var entity : entities) {
            String configJson = (String) entity.getConfigJson();
            JSONObject config;
            if (configJson != null) {
                Object obj;
                try { obj = new JSONObject((String) configJson); }
                catch (Throwable e) { obj = null; }
                config = (JSONObject) obj;
            } else {
                config = null;
            }
            // A missing or unparsable config becomes an empty object, so isPlayable and
            // buildLibraryUrl never receive null.
            if (config == null) config = new JSONObject();
            TrackUrlResolver caps;
            try { caps = registered.invoke((String) (String) entity.getProvider()); }
            catch (Exception e) { caps = null; }
            if (caps == null) continue;
            TrackUrlResolver finalCaps = caps;
            boolean playable;
            try { playable = finalCaps.isPlayable((JSONObject) config); }
            catch (Throwable e) { playable = false; }
            if (!playable) continue;
            Context ctx = this.context;
            String baseUrl = null;
            // Without a context baseUrl stays null, so every server is skipped and the map is
            // empty.
            if (ctx != null) {
                try { baseUrl = finalCaps.buildLibraryUrl((Context) ctx, (JSONObject) config); }
                catch (Exception e) { baseUrl = null; }
            }
            if (baseUrl == null || baseUrl.length() == 0) continue;
            // If two rows share an ID, the later row replaces the earlier one.
            map.put((String) entity.getId(), new ServerBinding(caps,
                new ReadyServer((String) entity.getId(), (String) entity.getProvider(), config, baseUrl)));
        }
        // Stamped with the time read before the query, so a slow query shortens the cache's
        // effective lifetime.
        cachedServers = TuplesKt.to(now, map);
        return map;
    }

    /** Find the server binding for a remote track, or null if not remote. */
    private ServerBinding findServer(TrackEntity t) {
        if (!Intrinsics.areEqual((String) t.getOrigin(), "remote")) return null;
        CharSequence rid = t.getRemoteId();
        // A track needs a non-empty remote ID and a server ID, and that server must have passed
        // loadServers' checks.
        if (rid == null || rid.length() == 0) return null;
        String serverId = (String) t.getServerId();
        if (serverId == null) return null;
        return loadServers().get(serverId);
    }

    // --- TrackResolver ---

    @Override
    public String getAltId(TrackEntity t) {
        var b = findServer(t);
        if (b == null) return null;
        String url = null;
        try {
            // Uses the playback builder, while getTrackId uses the download builder, so the two
            // IDs differ even for the same track.
            url = b.caps.buildPlaybackUrl(t, b.launcher);
        } catch (Exception e) { }
        // Server s1 and URL u give s1, U+001F, then u; a null URL gives a null ID, not a bare
        // server ID.
        return url != null ? t.getServerId() + "\u001F" + url : null;
    }

    @Override
    public String getTrackId(TrackEntity t) {
        var b = findServer(t);
        if (b == null) return null;
        String url = null;
        try {
            url = b.caps.buildDownloadUrl(t, b.launcher);
        } catch (Exception e) {}
        return url != null ? t.getServerId() + "\u001F" + url : null;
    }

    public String getArtworkUrl(TrackEntity t) {
        var b = findServer(t);
        if (b == null) return null;
        try {
            return b.caps.buildArtworkUrl(t, b.launcher, gate);
        } catch (Exception e) {
            return null;
        }
    }

    public String getPlayUrl(TrackEntity t) {
        var b = findServer(t);
        if (b == null) return null;
        try {
            return b.caps.buildStreamUrlOrDefault(t, b.launcher, gate);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Resolves a remote ref against every usable server and returns the
     * first non-null result, or null if no server recognizes the ref.
     */
    public String findAnyRef(String ref) {
        // HashMap order is unspecified, so when several servers recognize the ref, which one
        // answers is not fixed.
        for (var b : loadServers().values()) {
            try {
                String resolved = b.caps.resolveRef(ref, b.launcher);
                if (resolved != null) return resolved;
            } catch (Exception e) {}
        }
        return null;
    }

    // --- CoverSource ---

    @Override
    public KeyedUrl coverForTrack(TrackEntity track) {
        // The cache key comes from the download URL, but the image is fetched from getPlayUrl, and
        // only when the lambda runs, so the network gate is consulted at fetch time.
        String cacheKey = getTrackId(track);
        if (cacheKey == null) return null;
        return new KeyedUrl(cacheKey, () -> resolveTrackPath(this, track));
    }

    @Override
    public KeyedUrl coverForPath(String ref) {
        for (Map.Entry<String, ServerBinding> entry : loadServers().entrySet()) {
            String id = entry.getKey();
            ServerBinding b = entry.getValue();
            String resolved;
            // Probes each server once just to pick one; the lambda resolves the ref again when the
            // image is actually fetched.
            try { resolved = b.caps.resolveRef(ref, b.launcher); }
            catch (Exception e) { resolved = null; }
            if (resolved != null) {
                // Server s1 with ref a/b gives s1, ref and a/b joined by U+001F, so the key names
                // the server but not the resolved URL.
                return new KeyedUrl(id + "\u001Fref\u001F" + ref, () -> resolveRef(this, b, ref));
            }
        }
        return null;
    }

    public void invalidate() {
        // The next loadServers call rebuilds the map regardless of its age.
        cachedServers = null;
    }

    /**
     * The http(s) base URLs (baseUrl and remoteBaseUrl from the server's
     * config) of the server this track comes from, reduced to lowercase
     * scheme://host[:port]. Empty if the track has no usable server.
     *
     * Lowercases before deduping so a config that lists the same host twice
     * with different casing still produces a single entry.
     */
    public Set<String> getBaseUrls(TrackEntity t) {
        var b = findServer(t);
        // Tracks with no usable server get an empty set.
        if (b == null) return SetsKt.emptySet();
        return CollectionsKt.toSet(
            CollectionsKt.listOf(
                    b.configValue("baseUrl"),
                    b.configValue("remoteBaseUrl")).stream()
                .filter((u) -> u.length() > 0 && UrlUtils.INSTANCE.isHttpUrl(u))
                .map((u) -> UrlUtils.INSTANCE.extractBaseUrl(u).toLowerCase(Locale.ROOT))
                .toList()
        );
    }

    // --- Singleton factory ---

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public ServerTrackResolver getOrCreate(Context context) {
            // Double-checked creation: the unsynchronized read serves the common case, and the
            // second read under the lock stops two threads from each building an instance.
            var resolver = ServerTrackResolver.getInstance();
            if (resolver != null) return resolver;

            synchronized (this) {
                resolver = ServerTrackResolver.getInstance();
                if (resolver != null) return resolver;

                var store = LibraryStore.Companion.openShared(context);
                var onlineCheck = NetworkChecker.INSTANCE.createOnlineCheck(
                    context.getApplicationContext());
                // Mask 10 sets bits 2 and 8, so the clock and provider lookup take defaults while
                // the online check and application context passed here are kept.
                var provider = new ServerTrackResolver(store, null, onlineCheck, null,
                    context.getApplicationContext(), 10, null);

                // Any library change drops the server cache, so edited or removed servers show up
                // on the next lookup instead of after thirty seconds.
                store.writer().addListener((Function1<LibraryChange, Unit>) (it) -> {
                    provider.invalidate();
                    return Unit.INSTANCE;
                });

                // Registering or removing a provider also drops the cache, because it changes
                // which rows resolve to a resolver.
                ProviderRegistry.INSTANCE.addListener(() -> {
                    provider.invalidate();
                    return Unit.INSTANCE;
                });

                // Published only after both listeners are attached, so no caller gets an instance
                // that misses invalidations.
                ServerTrackResolver.setInstance(provider);
                return provider;
            }
        }

        /** Registers a factory with CoverSourceProvider that lazily creates the shared resolver. */
        public void registerProvider() {
            // The factory defers creation until CoverSourceProvider first asks for a source, and
            // repeated calls all return the same shared instance.
            CoverSourceProvider.INSTANCE.setFactory((Function1<Context, CoverSource>)
                ctx -> ServerTrackResolver.companion.getOrCreate(ctx));
        }
    }

    public static ServerTrackResolver getInstance() {
        return instance;
    }

    public static void setInstance(ServerTrackResolver serverTrackResolver) {
        instance = serverTrackResolver;
    }

    private static volatile ServerTrackResolver instance;

    public static final Companion companion = new Companion(null);

    private static boolean isOnLocalNetwork(ServerTrackResolver $this) {
        // If the check throws, the track is treated as being on the local network.
        try { return (Boolean) $this.onLocalNetwork.invoke();} catch (Exception e) {return true;
        }
    }

    private static String resolveTrackPath(ServerTrackResolver $this, TrackEntity track) {
        // Runs only when the KeyedUrl is loaded, so it sees the server map as it is at fetch time.
        return $this.getPlayUrl(track);
    }

    private static String resolveRef(ServerTrackResolver $this, ServerBinding b, String ref) {
        try { return b.caps.resolveRef(ref, b.launcher); } catch (Exception e) {return null;
        }
    }

    private static TrackUrlResolver createStreams(String it) {
        // An unknown provider ID gives null, which makes loadServers skip that server.
        SyncProvider p = ProviderRegistry.INSTANCE.getById(it);
        return p != null ? (TrackUrlResolver) p.getCapabilities() : null;
    }

    private static boolean alwaysTrue() {
        // Default network check when mask bit 4 is set: every call counts as local.
        return true;
    }
}
