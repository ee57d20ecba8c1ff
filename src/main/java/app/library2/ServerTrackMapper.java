/*
 * Turns lists of track rows into JS objects, using one mapper per store obtained through
 * Companion.forStore. Each mapper caches the server-id-to-provider map, tagged with a version
 * counter. A listener on the store's writer bumps that counter, and getServerMap rebuilds the map
 * whenever the tag no longer matches. mapTracks uses the map for every track. For full output it
 * also fetches lyrics rows for the tracks' distinct user keys in one query and attaches the
 * matching row to each track.
 */
package app.library2;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;
import kotlin.ranges.RangesKt;
import kotlin.collections.CollectionsKt;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.LyricsEntity;
import com.jalvirix.librarydb.db.ServerEntity;
import com.jalvirix.librarydb.db.TrackEntity;
import com.jalvirix.librarydb.db.UserDao;
import com.getcapacitor.JSObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Maps batches of TrackEntity rows to JS track objects, full or summary; full ones join the lyrics
 * rows by user key. One mapper per store; the server map is cached until the store reports a change. */
public final class ServerTrackMapper {

    public static final Companion Companion = new Companion();

    /**
     * Private, so forStore is the only place a mapper is built, which keeps one writer listener
     * per cached mapper.
     */
    private ServerTrackMapper(LibraryStore store) {
        this.store = store;
        this.version = new AtomicLong();
        // Any store change invalidates the cached server map.
        store.writer().addListener(it -> {
            version.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        });
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Lookup and insert happen under the lock on the shared map, so concurrent callers for the
         * same store get the same mapper.
         */
        public static ServerTrackMapper forStore(LibraryStore store) {
            synchronized (getInstances()) {
                Map<LibraryStore, ServerTrackMapper> mappers = getInstances();
                ServerTrackMapper mapper = mappers.get(store);
                if (mapper == null) {
                    mapper = new ServerTrackMapper(store);
                    mappers.put(store, mapper);
                }
                return mapper;
            }
        }

    }

    private final LibraryStore store;
    /**
     * Incremented on every writer notification and compared with the version stored in
     * cachedServerMap.
     */
    private final AtomicLong version;
    /**
     * Holds the version and the map as one pair, read and replaced as a single reference, so a
     * reader never pairs one version's tag with another version's map.
     */
    private volatile kotlin.Pair cachedServerMap;
    /**
     * Keyed by store; forStore reads and writes it only while holding the lock on this map.
     */
    private static final WeakHashMap<LibraryStore, ServerTrackMapper> instances = new WeakHashMap<>();

    public static WeakHashMap<LibraryStore, ServerTrackMapper> getInstances() {
        return instances;
    }

    /** Returns server id → provider. */
    public Map<String, String> getServerMap() {
        // The version is read before the query, so if a change lands during a rebuild, the new map
        // keeps the older tag and the next call rebuilds again.
        long v = version.get();
        kotlin.Pair sm = cachedServerMap;
        if (sm != null) {
            long cachedVersion = ((Number) sm.getFirst()).longValue();
            Map cachedMap = (Map) sm.getSecond();
            if (cachedVersion == v) {
                return cachedMap;
            }
        }
        // Rebuilt from every server row; if a server id repeats, the last provider wins.
        Iterable<ServerEntity> servers = store.database().sourceDao().servers();
        Map fresh = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(servers, 10)), 16));
        for (ServerEntity s : servers) {
            kotlin.Pair kv = TuplesKt.to(s.getId(), s.getProvider());
            fresh.put(kv.getFirst(), kv.getSecond());
        }
        cachedServerMap = TuplesKt.to(v, fresh);
        return fresh;
    }

    /**
     * Maps trackEntities to their JS shape. When summary is true, the lyrics lookup is skipped.
     */
    public List<JSObject> mapTracks(List<TrackEntity> trackEntities, boolean summary) {
        // Empty input returns at once, without reading the server map or the database.
        if (trackEntities.isEmpty()) {
            return CollectionsKt.emptyList();
        }

        Map<String, String> serverMap = getServerMap();

        if (summary) {
            List<JSObject> summaries = new ArrayList<>(trackEntities.size());
            for (TrackEntity t : trackEntities) {
                summaries.add(LibraryJsonMapper.INSTANCE.trackSummaryToJs(t, serverMap));
            }
            return summaries;
        }

        // Lyrics rows for these tracks, keyed by user key.
        UserDao userDao = store.database().userDao();
        // User keys are collected in track order and made distinct, so tracks that share a key ask
        // for it only once.
        List<String> userKeys = new ArrayList<>(trackEntities.size());
        for (TrackEntity t : trackEntities) userKeys.add(t.getUserKey());
        List<LyricsEntity> lyricRows = userDao.fetchTracksByKeys(CollectionsKt.distinct(userKeys));
        Map<String, LyricsEntity> lyricsMap = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(lyricRows, 10)), 16));
        for (LyricsEntity row : lyricRows) {
            lyricsMap.put(row.getUserKey(), row);
        }

        List<JSObject> full = new ArrayList<>(trackEntities.size());
        for (TrackEntity t : trackEntities) {
            // A track whose user key has no lyrics row gets null from the map.
            full.add(LibraryJsonMapper.INSTANCE.trackToJs(t, serverMap, lyricsMap.get(t.getUserKey())));
        }
        return full;
    }
}
