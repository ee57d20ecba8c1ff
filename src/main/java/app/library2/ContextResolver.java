/*
 * Turns a playback context, a kind string with a string-argument map and an optional id list, into
 * a ContextResult of absolute song ids, optional album run-start indices and a content revision.
 * resolve dispatches on the kind. Sorted track listings go through searchTracks, which pages
 * LibraryQueries and compares the content revision page by page. Album, search, folder, playlist
 * and smart-list reads go through loadConsistent, which compares the store's write sequence before
 * and after the read. Both retry up to three times and then repeat the read inside the store
 * writer's runExclusive, while bad or missing required arguments end in PageArgs.invalidArgument.
 */
package app.library2;

import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.PlaylistEntity;
import com.jalvirix.librarydb.db.PlaylistItemRef;
import com.jalvirix.librarydb.db.TrackEntity;
import com.jalvirix.librarydb.db.TrackQueryDao;

import kotlin.text.StringsKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import kotlin.KotlinNothingValueException;

import app.library3.TrackKeys;

/**
 * Resolves a playback context (a kind plus its arguments) to absolute song ids, optional album
 * run-start indices and the content revision the ids were read at.
 */
public final class ContextResolver {
    /** Rows read for a smart list. */
    private static final int SMART_LIST_LIMIT = 500;


    public static final Companion Companion = new Companion();

    /**
     * Hyphenated smart-list ids accepted alongside the canonical ones; resolveSmartList then
     * lowercases and keeps only letters and digits, so "recently-added" becomes "recentlyAdded"
     * and then the key "recentlyadded".
     */
    private static final Map<String, String> SMART_LIST_ALIASES = Map.ofEntries(
        Map.entry("on-the-go", "otg"), Map.entry("recently-added", "recentlyAdded"),
        Map.entry("most-played", "mostPlayed"), Map.entry("recently-played", "recentlyPlayed"),
        Map.entry("never-played", "neverPlayed"), Map.entry("top-rated", "topRated"),
        Map.entry("five-stars", "fiveStars"), Map.entry("hi-res", "hiRes"));

    public static final class ContextResult {
        private final List<String> ids;
        private final int[] indices; // null for kinds without a coverflow-run concept
        /**
         * Content revision the ids were read at, not a count: searchTracks stores the first page's
         * revision, the other paths the store's revision.
         */
        private final long total;

        public ContextResult(List<String> ids, int[] indices, long total) {
            this.ids = ids;
            this.indices = indices;
            this.total = total;
        }

        public List<String> getIds() { return ids; }
        public int[] getIndices() { return indices; }
        public long getTotal() { return total; }
    }

    public static final class Companion {
        private Companion() {}

        /** Coverflow run-start indices: the first row of each new album. */
        public final int[] runStartIndices(List<String> albumKeys) {
            ArrayList<Integer> out = new ArrayList<>();
            for (int i = 0; i < albumKeys.size(); i++) {
                // A run starts at index 0 and wherever the album key differs from the previous
                // row's; Objects.equals lets null keys compare, so consecutive nulls form one run.
                // Keys [A, A, B, B, B, C] give [0, 2, 5], and an empty list gives an empty array.
                if (i == 0 || !Objects.equals(albumKeys.get(i), albumKeys.get(i - 1))) out.add(i);
            }
            int[] arr = new int[out.size()];
            for (int i = 0; i < arr.length; i++) arr[i] = out.get(i);
            return arr;
        }
    }

    private final LibraryStore store;
    /**
     * Both helpers are built on first use from the same store; search serves searchTracks and
     * playbackStats serves folder listings.
     */
    private final Lazy<LibraryQueries> search;
    private final Lazy<LibraryBrowser> playbackStats;

    public ContextResolver(LibraryStore store) {
        this.store = store;
        this.search = LazyKt.lazy(() -> new LibraryQueries(store));
        this.playbackStats = LazyKt.lazy(() -> new LibraryBrowser(store));
    }

    /**
     * The ids list is read only for kind "ids"; every other kind reads from the map, so it must
     * not be null. The KotlinNothingValueException after each invalidArgument call is reached only
     * if that call returns normally.
     */
    public ContextResult resolve(final String kind, Map<String, String> a, List<String> ids) {
        switch (kind) {
            case "songs": {
                String sort = nonBlankArg(a, "sort");
                // Sort defaults to "title"; any other value is passed through unchanged, and only
                // "album" and "coverflow" produce run indices.
                return searchTracks(sort != null ? sort : "title",
                    nonBlankArg(a, "genreKey"), nonBlankArg(a, "artistKey"));
            }
            case "albumSequence": {
                String order = nonBlankArg(a, "order");
                // Any order other than "coverflow", including none, sorts by album, so this kind
                // always gets run-start indices.
                return searchTracks(Objects.equals(order, "coverflow") ? "coverflow" : "album",
                    nonBlankArg(a, "genreKey"), nonBlankArg(a, "artistKey"));
            }
            case "search": {
                return loadConsistent(() -> searchTrackIds(this, a));
            }
            case "album": {
                String albumKey = PageArgs.Companion.requireNonBlank("albumKey", nonBlankArg(a, "albumKey"));
                // The artist is optional; without it the whole album is loaded regardless of
                // artist.
                String artistKey = nonBlankArg(a, "artistKey");
                return loadConsistent(() -> loadAlbumTrackIds(this, artistKey, albumKey));
            }
            case "artist":
                return searchTracks("title", null,
                    PageArgs.Companion.requireNonBlank("artistKey", nonBlankArg(a, "artistKey")));
            case "genre":
                return searchTracks("title",
                    PageArgs.Companion.requireNonBlank("genreKey", nonBlankArg(a, "genreKey")), null);
            case "smart":
                return resolveSmartList(PageArgs.Companion.requireNonBlank("id", nonBlankArg(a, "id")));
            case "playlist":
                return resolvePlaylist(PageArgs.Companion.requireNonBlank("id", nonBlankArg(a, "id")));
            case "ids": {
                List<String> cleaned = new ArrayList<>();
                // A null list is treated as empty, and empty strings are dropped before the cap is
                // checked, so 2001 ids including one empty string still pass.
                for (String id : (ids != null ? ids : Collections.<String>emptyList())) {
                    if (id.length() > 0) cleaned.add(id);
                }
                if (cleaned.size() > 2000) {
                    PageArgs.Companion.invalidArgument("ids: at most 2000");
                    throw new KotlinNothingValueException();
                }
                // Ids are returned as given, in order and with duplicates, without looking them up
                // in the store.
                return new ContextResult(cleaned, null, store.contentRevision());
            }
            case "folder": {
                String libraryId = PageArgs.Companion.requireNonBlank("libraryId", nonBlankArg(a, "libraryId"));
                String raw = nonBlankArg(a, "recursive");
                // Matching ignores case but not spaces: a missing value means recursive, "1" or
                // "TRUE" recursive, "0" or "false" not, and " 1" or "yes" is rejected.
                String flag = raw != null ? raw.toLowerCase(Locale.ROOT) : null;
                boolean recursive;
                if (flag == null) recursive = true;
                else if (flag.equals("1") || flag.equals("true")) recursive = true;
                else if (flag.equals("0") || flag.equals("false")) recursive = false;
                else {
                    PageArgs.Companion.invalidArgument("recursive: \"1\" or \"0\"");
                    throw new KotlinNothingValueException();
                }
                return loadConsistent(() -> loadFolderTracks(this, libraryId, a, recursive));
            }
            default:
                PageArgs.Companion.invalidArgument("unknown context kind '" + kind + "'");
                throw new KotlinNothingValueException();
        }
    }

    /**
     * Runs the fetch without locking as long as the store's write sequence is unchanged across it
     * (at most three tries); otherwise runs it under the store's writer.
     */
    private ContextResult loadConsistent(Supplier<List<String>> fetch) {
        // If the write sequence is the same after the fetch as before, the fetch is taken as not
        // overlapping a write and its ids are paired with the revision read before it.
        for (int attempt = 0; attempt < 3; attempt++) {
            long sequence = store.revision();
            long revision = store.contentRevision();
            List<String> fetched = fetch.get();
            if (store.revision() == sequence) {
                return new ContextResult(fetched, null, revision);
            }
        }
        // After three interrupted tries the fetch runs once more inside the writer's exclusive
        // section, with the revision read there; a fetch may therefore run up to four times and
        // must have no side effects.
        return (ContextResult) store.writer().execute(
            queue -> new ContextResult(fetch.get(), null, store.contentRevision()));
    }

    /** Playlist items in order; refs without a track id resolve through their user key and origin kind. */
    private ContextResult resolvePlaylist(final String id) {
        return loadConsistent(() -> {
            List<PlaylistItemRef> rows = store.database().playlistDao().listFilesForServer(id);
            List<String> out = new ArrayList<>();
            for (PlaylistItemRef ref : rows) {
                // A stored track id wins; otherwise TrackKeys.originFromKey derives one from user
                // key and origin kind, and refs where neither yields an id are skipped, so the
                // result can be shorter than the playlist.
                String absId = ref.getTrackId() != null ? ref.getTrackId()
                    : TrackKeys.INSTANCE.originFromKey(ref.getUserKey(), ref.getOriginKind());
                if (absId != null) out.add(absId);
            }
            return out;
        });
    }

    /**
     * Smart lists: aliases map to canonical ids, which are compared by their lowercased letters and
     * digits. The on-the-go list reads its playlist; the others read the matching track query.
     */
    private ContextResult resolveSmartList(final String id) {
        String canonical = SMART_LIST_ALIASES.getOrDefault(id, id);
        String lower = canonical.toLowerCase(Locale.ROOT);
        StringBuilder keyBuilder = new StringBuilder();
        for (int i = 0; i < lower.length(); i++) {
            char ch = lower.charAt(i);
            if (Character.isLetterOrDigit(ch)) keyBuilder.append(ch);
        }
        String key = keyBuilder.toString();
        if (key.equals("otg")) {
            PlaylistEntity pl = (PlaylistEntity) CollectionsKt.firstOrNull(store.database().playlistDao().listPlaylistItems("otg"));
            // No on-the-go playlist gives an empty result at the current revision rather than an
            // error.
            if (pl == null) return new ContextResult(Collections.emptyList(), null, store.contentRevision());
            // The playlist read runs its own loadConsistent, so the playlist lookup above is
            // outside that consistency check.
            return resolvePlaylist(pl.getId());
        }
        TrackQueryDao dao = store.database().trackDao();
        // Unknown keys are rejected only inside the fetch, and the error names the id as given,
        // not the normalized key.
        return loadConsistent(() -> smartListTrackIds(key, dao, id));
    }

    private static List<String> smartListTrackIds(String key, TrackQueryDao dao, String id) {
        List<TrackEntity> rows;
        switch (key) {
            case "mostplayed":
                rows = dao.mostPlayed(SMART_LIST_LIMIT);
                break;
            case "fivestars":
                rows = dao.getAllTracksPaged(SMART_LIST_LIMIT, 0);
                break;
            case "toprated":
                rows = dao.getTracksPaged(SMART_LIST_LIMIT, 0);
                break;
            case "neverplayed":
                rows = dao.neverPlayed(SMART_LIST_LIMIT);
                break;
            case "hires":
                rows = dao.pagedHiResTracks(Integer.MAX_VALUE, 0);
                break;
            case "recentlyadded":
                rows = dao.recentlyAdded(SMART_LIST_LIMIT);
                break;
            case "recentlyplayed":
                rows = dao.recentlyPlayed(SMART_LIST_LIMIT);
                break;
            default:
                PageArgs.Companion.invalidArgument("unknown smart list '" + id + "'");
                throw new KotlinNothingValueException();
        }
        return trackIds(rows);
    }

    private static List<String> trackIds(List<TrackEntity> rows) {
        List<String> out = new ArrayList<>();
        for (TrackEntity t : rows) out.add(t.getId());
        return out;
    }

    /**
     * songs / albumSequence / genre / artist: pages through queryTracks in windows of 20000 and
     * starts over when the content revision changes between pages (at most three tries).
     */
    private ContextResult searchTracks(String sort, String genreKey, String artistKey) {
        // Run indices are collected only for album-ordered sorts.
        boolean wantRuns = Objects.equals(sort, "album") || Objects.equals(sort, "coverflow");
        Integer windowSize = 20000;
        for (int attempt = 0; attempt < 3; attempt++) {
            LibraryQueries.IdPage first = search.getValue().queryTracks(sort, genreKey, artistKey, 0, windowSize);
            // Initial capacity is the smaller of the reported total and the first page's length,
            // so it never exceeds one window and the int cast cannot overflow.
            List<String> ids = new ArrayList<>((int) Math.min(
                (long) first.getTotal(), (long) first.getIds().size()));
            List<String> albumKeys = wantRuns ? new ArrayList<>(ids.size()) : null;
            LibraryQueries.IdPage page = first;
            while (true) {
                CollectionsKt.addAll(ids, page.getIds());
                List<String> pageKeys = page.getAlbumKeys();
                // Keys are taken only when the page supplies them and runs were asked for.
                if (pageKeys != null && albumKeys != null) albumKeys.addAll(pageKeys);
                // Stops on a short page or once the collected count reaches the total. With a
                // total of 45000, windows start at 0, 20000 and 40000; the third returns 5000 ids
                // and ends the loop, while a full last page whose count meets the total also stops
                // without another query.
                if (page.getIds().size() < 20000 || ids.size() >= page.getTotal()) {
                    int[] indices = albumKeys != null ? Companion.runStartIndices(albumKeys) : null;
                    return new ContextResult(ids, indices, first.getContentRevision());
                }
                // The next window starts at the number of ids gathered so far.
                page = search.getValue().queryTracks(sort, genreKey, artistKey, ids.size(), windowSize);
                // A revision that differs from the first page's means the pages may mix two
                // states, so the whole listing restarts from offset 0.
                if (page.getContentRevision() != first.getContentRevision()) break; // torn snapshot, retry
            }
        }
        // After three torn attempts the whole listing is repeated inside the writer's exclusive
        // section.
        return (ContextResult) store.writer().execute(
            queue -> searchTracks(sort, genreKey, artistKey));
    }

    /** search: track ids matching the `q` argument ("" when it is missing or blank). */
    private static List<String> searchTrackIds(ContextResolver self, Map<String, String> a) {
        String q = nonBlankArg(a, "q");
        Iterable<TrackEntity> rows = (Iterable<TrackEntity>) self.store.searchTracks(q != null ? q : "", 500).items();
        List<String> out = new ArrayList<>();
        for (TrackEntity t : rows) out.add(t.getId());
        return out;
    }

    /** album with artistKey → tracks of the album by that artist; without → all tracks of the album. */
    private static List<String> loadAlbumTrackIds(ContextResolver self, String artistKey, String albumKey) {
        TrackQueryDao dao = self.store.database().trackDao();
        List<TrackEntity> rows = artistKey != null
            ? dao.tracksByAlbumAndArtist(albumKey, artistKey)
            : dao.albumsByArtistKey(albumKey);
        return trackIds(rows);
    }

    /** folder: track ids under the `path` argument of the library, capped at 20000. */
    private static List<String> loadFolderTracks(ContextResolver self, String libraryId, Map<String, String> a,
                                                 boolean recursive) {
        // The path is read directly rather than through nonBlankArg, so a blank path is passed on
        // as is and a missing one as null.
        return self.playbackStats.getValue().listSubfolders(
            libraryId, a.get("path"), recursive, 20000);
    }

    private static String nonBlankArg(Map<String, String> a, String key) {
        String v = a.get(key);
        // Values rejected here behave exactly like missing keys, so defaults such as the "title"
        // sort apply to them.
        return v != null && !StringsKt.isBlank(v) ? v : null;
    }
}
