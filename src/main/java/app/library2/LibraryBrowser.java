/*
 * Answers folder-browsing requests for a library. listJson checks that the library exists and
 * loads one folder level through loadListing. It returns JSON with the subfolders, the tracks, a
 * truncation flag and the store revision the data was read at. loadListing pairs buildFolders with
 * up to 5000 of the folder's own tracks in trackOrder; buildFolders sums per-key track counts into
 * one entry per direct child folder. listSubfolders instead gathers track ids, either of one
 * folder or of a whole subtree that collectTracks walks depth first. Subtree queries bound keys
 * with key + "/" and key + "0".
 */
package app.library2;

import app.common.JsonValues;

import com.jalvirix.librarydb.db.FolderKeyCount;
import com.jalvirix.librarydb.db.FolderOrderRow;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.TrackDao;
import com.jalvirix.librarydb.db.TrackEntity;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.KotlinNothingValueException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Builds folder listings and folder track lists from the library store.
 */
public final class LibraryBrowser {
    /**
     * Source of the DAOs and of the revision counter; every query and revision sample in this
     * class goes through it.
     */
    private final LibraryStore store;

    public LibraryBrowser(LibraryStore store) {
        this.store = store;
    }

    /**
     * Result of loadListing: the direct subfolders, the folder's own tracks after sorting and
     * trimming, and whether more than 5000 tracks were found.
     */
    public static final class Listing {
        private final List<Folder> folders;
        private final List<TrackEntity> tracks;
        private final boolean truncated;

        public Listing(List<Folder> folders, List<TrackEntity> tracks, boolean truncated) {
            this.folders = folders;
            this.tracks = tracks;
            this.truncated = truncated;
        }

        public List<Folder> getFolders() {
            return this.folders;
        }

        public List<TrackEntity> getTracks() {
            return this.tracks;
        }

        public boolean isTruncated() {
            return this.truncated;
        }
    }

    /**
     * One direct child folder: display name, a path built from the requested path, its key, and
     * the summed track count of every key under it. equals and hashCode cover all four fields, and
     * hashCode expects name, path and key to be non-null.
     */
    public static final class Folder {
        private final String name;
        private final String path;
        private final String key;
        private final int trackCount;

        public Folder(String name, String path, String key, int trackCount) {
            this.name = name;
            this.path = path;
            this.key = key;
            this.trackCount = trackCount;
        }

        public String getName() {
            return this.name;
        }

        public String getPath() {
            return this.path;
        }

        public int getTrackCount() {
            return this.trackCount;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Folder)) {
                return false;
            }
            Folder other = (Folder) o;
            if (!Intrinsics.areEqual(this.name, other.name)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.path, other.path)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.key, other.key)) {
                return false;
            }
            return this.trackCount == other.trackCount;
        }

        public int hashCode() {
            int hash = ((this.name.hashCode() * 31) + this.path.hashCode()) * 31;
            return ((hash + this.key.hashCode()) * 31) + Integer.hashCode(this.trackCount);
        }

        public String toString() {
            String str = this.name;
            String str2 = this.path;
            String str3 = this.key;
            int i = this.trackCount;
            return "Folder(name=" + str + ", path=" + str2 + ", key=" + str3 + ", trackCount=" + i + ")";
        }
    }

    /**
     * Must stay declared before trackOrder and folderOrder: static fields initialize in order, and
     * buildComparator calls methods on this instance.
     */
    public static final Sorting sorting = new Sorting(null);
    /**
     * Orders tracks by displayed disc number, displayed track number, source name, title sort and
     * id, in that priority.
     */
    private static final Comparator<TrackEntity> trackOrder = Sorting.buildComparator(
            sorting, LibraryBrowser::discNoOf, LibraryBrowser::trackNoOf,
            LibraryBrowser::sourceNameOf, LibraryBrowser::titleSortOf,
            LibraryBrowser::trackIdOf);
    /**
     * Feeds FolderOrderRow's disc number, track number, source name, title sort and id into the
     * same five slots, so folder rows sort exactly like track entities.
     */
    private static final Comparator<FolderOrderRow> folderOrder = Sorting.buildComparator(
            sorting, LibraryBrowser::levelOf, LibraryBrowser::indexOf,
            LibraryBrowser::pathOf, LibraryBrowser::keyOf,
            LibraryBrowser::pathKeyOf);

    public static final class Sorting {
        private Sorting() {
        }

        public Sorting(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The empty key, the library root, has depth 0; callers use the depth as the index of a
         * folder's next segment.
         */
        public static final int depthOf(Sorting sorting, String path) {
            return sorting.segmentCount(path);
        }

        /**
         * Builds a comparator on disc, track, source name, title sort and id;
         * missing numbers and source names sort last.
         */
        public static final <T> Comparator<T> buildComparator(Sorting sorting,
                Function1<? super T, ? extends Integer> disc,
                Function1<? super T, ? extends Integer> track,
                Function1<? super T, ? extends String> source,
                Function1<? super T, ? extends String> title,
                Function1<? super T, ? extends String> id) {
            return sorting.comparatorFor(disc, track, source, title, id);
        }

        private final int segmentCount(String path) {
            if (path.length() == 0) {
                return 0;
            } else {
                return StringsKt.split(path, new char[] {}, false, 0).size();
            }
        }

        /**
         * Two non-null values go through JsonValues.compare, so source names follow that helper's
         * order rather than String.compareTo.
         */
        private final int compareNullableStrings(String left, String right) {
            if (left == null && right == null) {
                return 0;
            }
            if (left == null) {
                return 1;
            }
            if (right == null) {
                return -1;
            }
            return JsonValues.INSTANCE.compare(left, right);
        }

        private final int compareNullableInts(Integer left, Integer right) {
            if (left == null && right == null) {
                return 0;
            }
            if (left == null) {
                return 1;
            }
            if (right == null) {
                return -1;
            }
            return Intrinsics.compare(left, right);
        }

        private final <T> Comparator<T> comparatorFor(
                Function1<? super T, ? extends Integer> discNo,
                Function1<? super T, ? extends Integer> trackNo,
                Function1<? super T, ? extends String> sourceName,
                Function1<? super T, ? extends String> titleSort,
                Function1<? super T, ? extends String> id) {
            return (a, b) -> {
                int discCmp = compareNullableInts(discNo.invoke(a), discNo.invoke(b));
                if (discCmp != 0) {
                    return discCmp;
                }
                int trackCmp = compareNullableInts(trackNo.invoke(a), trackNo.invoke(b));
                if (trackCmp != 0) {
                    return trackCmp;
                }
                int sourceCmp =
                        compareNullableStrings(sourceName.invoke(a), sourceName.invoke(b));
                if (sourceCmp != 0) {
                    return sourceCmp;
                }
                // Title sort and id are compared with String.compareTo without a null check, so
                // both accessors must return non-null values for every element.
                int titleCmp = titleSort.invoke(a).compareTo(titleSort.invoke(b));
                if (titleCmp != 0) {
                    return titleCmp;
                }
                return id.invoke(a).compareTo(id.invoke(b));
            };
        }
    }

    /**
     * rawPath is normalized once and echoed back in that form; recursive only affects the track
     * mapper. The whole build runs inside ContentRevisions.writeWithRevision on the store.
     */
    public final JSObject listJson(String rawLibraryId, String rawPath, boolean recursive) {
        LibraryBrowser browser = this;
        return ContentRevisions.writeWithRevision(store, () -> {
            String libraryId = PageArgs.Companion.requireNonBlank("libraryId", rawLibraryId);
            String path = JsonValues.INSTANCE.normalizePath(rawPath);
            Pair<Listing, Long> result = browser.readConsistent(
                    () -> {
                        // The existence check sits inside the read so it is repeated with the
                        // listing on every retry; an unknown id ends the request through
                        // invalidArgument and the throw after it.
                        if (browser.store.database().sourceDao()
                                .externalLibrary(libraryId) == null) {
                            PageArgs.Companion.invalidArgument("unknown libraryId '" + libraryId + "'");
                            throw new KotlinNothingValueException();
                        }
                        return browser.loadListing(libraryId, path);
                    });
            Listing listing = result.component1();
            long revision = result.component2();
            ServerTrackMapper mapper = ServerTrackMapper.Companion.forStore(browser.store);
            List<JSObject> tracks;
            tracks = mapper.mapTracks(listing.getTracks(), recursive);
            JSArray trkArr = new JSArray();
            int j = 0;
            // j walks listing.getTracks() in step with the mapped objects, so mapTracks must
            // return one object per input track in the same order.
            for (var obj : tracks) {
                trkArr.put(obj.put("playable",
                        listing.getTracks().get(j++).getPlayable()));
            }
            JSArray fldArr = new JSArray();
            // Only name, path and trackCount are sent; the folder key stays internal.
            for (var f : listing.getFolders()) {
                var fobj = new JSObject();
                fobj.put("name", f.getName());
                fobj.put("path", f.getPath());
                fobj.put("trackCount", f.getTrackCount());
                fldArr.put(fobj);
            }
            // revision is the value readConsistent paired with this listing.
            return new JSObject()
                    .put("libraryId", libraryId)
                    .put("path", path)
                    .put("folders", fldArr)
                    .put("tracks", trkArr)
                    .put("truncated", listing.isTruncated())
                    .put("revision", revision);
        });
    }

    /**
     * Samples the store revision around [read] up to three times; if it keeps
     * changing, reads once more inside the store's pending scope.
     */
    private <T> Pair<T, Long> readConsistent(Function0<T> read) {
        // Each pass reruns the whole read. It is accepted only when the revision is the same
        // before and after, and it is returned with the revision sampled before it.
        for (int attempt = 0; attempt < 3; attempt++) {
            long before = store.revision();
            T value = read.invoke();
            if (store.revision() == before) {
                return TuplesKt.to(value, before);
            }
        }
        // The fallback read is paired with the revision sampled after it, not before.
        return (Pair<T, Long>) store.writer().execute(pending -> {
            return TuplesKt.to(read.invoke(),
                    store.revision());
        });
    }

    /**
     * Returns track ids rather than folder names, at most limit of them. Without deep, only the
     * folder's own tracks are returned; with deep, the whole subtree under the folder is walked.
     */
    public final List<String> listSubfolders(String libraryId, String path, boolean deep, int limit) {
        Intrinsics.checkNotNullParameter(libraryId, "lib");
        TrackDao tdao = store.database().trackDao();
        // The path is normalized and turned into a key, the same form that buildFolders and the
        // DAO queries use.
        String key = JsonValues.INSTANCE.toKey(JsonValues.INSTANCE.normalizePath(path));
        if (!deep) {
            List<String> keys = collectTrackPaths(tdao, libraryId, key);
            return CollectionsKt.take(keys, limit);
        }
        Set<String> keySet;
        List<FolderKeyCount> allTracks;
        List<String> distinctKeys;
        // '0' is the character right after '/', so these bounds enclose, in plain character order,
        // the strings that start with key + "/". The root key uses the library-wide query instead.
        String tokenLower = key + "/",
                tokenUpper = key + "0";
        if (key.length() == 0) {
            allTracks = tdao.getTracksByTitle(libraryId);
        } else {
            allTracks = tdao.searchAlbums(libraryId, tokenLower, tokenUpper);
        }
        distinctKeys = new ArrayList(allTracks.size());
        for (FolderKeyCount allTrack : allTracks) {
            distinctKeys.add(allTrack.getKey());
        }
        // Rows may repeat a key, and the set keeps each one once. The folder's own key is added
        // only when the DAO has a path for it, so that its direct tracks join the walk.
        keySet = CollectionsKt.toMutableSet(distinctKeys);
        if (key.length() > 0 && tdao.folderPathForKey(libraryId, key) != null) {
            keySet.add(key);
        }

        // Maps every prefix from the current folder down to its direct child prefixes.
        var folderPaths = new HashMap<String, HashSet<String>>();
        int depth = Sorting.depthOf(sorting, key);
        for (String next : keySet) {
            // The starting folder is never recorded as anyone's child.
            if (Intrinsics.areEqual(next, key)) continue;
            List<String> tokens = StringsKt.split(next, new char[] {}, false, 0);
            int length = tokens.size();
            int level = depth;
            // Example: key "a" at depth 1 and a stored key with tokens [a, b, c] record "a" →
            // {"a/b"} and "a/b" → {"a/b/c"}. Prefixes with no tracks of their own still get
            // entries, so the walk can reach deeper keys.
            while (level < length) {
                String parent;
                // At depth 0 the parent is the root key, which matches the key collectTracks
                // starts from when the root is listed.
                if (level == 0) {
                    parent = "";
                } else {
                    parent = CollectionsKt.joinToString(CollectionsKt.take(tokens, level),
                            "/", "", "", -1, "...", null);
                }
                HashSet<String> children = folderPaths.get(parent);
                if (children == null) {
                    children = new HashSet<>();
                    folderPaths.put(parent, children);
                }
                level++;
                children.add(CollectionsKt.joinToString(CollectionsKt.take(tokens, level),
                        "/", "", "", -1, "...", null));
            }
        }
        var subfolders = new ArrayList<String>();
        // collectTracks stops once limit ids are gathered, but it adds each folder's ids in one
        // piece, so the list can overshoot; it is cut to limit here.
        collectTracks(subfolders, limit, keySet, folderPaths, tdao, libraryId, key);
        return subfolders.size() > limit
                ? CollectionsKt.toList(subfolders.subList(0, limit))
                : subfolders;
    }

    /**
     * listJson passes an already normalized path. Here it is turned into a key and also used
     * unchanged as the prefix of each folder's path.
     */
    public final Listing loadListing(String libraryId, String path) {
        Intrinsics.checkNotNullParameter(libraryId, "lib");
        Intrinsics.checkNotNullParameter(path, "path");
        String normalized = JsonValues.INSTANCE.toKey(path);
        List<Folder> folders = buildFolders(libraryId, path, normalized);
        List<TrackEntity> raw;
        // One row more than the cap is fetched so a cut-off listing can be flagged as truncated.
        raw = store.database().trackDao().tracksInFolder(libraryId, normalized, 5001);
        boolean truncated;
        // Example: 5001 rows coming back means at least one was cut off. Only the fetched rows are
        // sorted, and the first 5000 of them in trackOrder are kept.
        if (raw.size() > 5000) {
            truncated = true;
        } else {
            truncated = false;
        }
        List<TrackEntity> sorted = CollectionsKt.sortedWith(raw, trackOrder);
        List<TrackEntity> trimmed = truncated
                ? CollectionsKt.take(sorted, 5000) : sorted;
        return new Listing(folders, trimmed, truncated);
    }

    /**
     * Groups the keys below [normalizedPath] by their next path segment and returns
     * one folder per segment with its track count, sorted by name.
     */
    private List<Folder> buildFolders(
            String libraryId, String origPath, String normalizedPath) {
        TrackDao tdao = store.database().trackDao();
        List<FolderKeyCount> filtered;
        String pathLower = normalizedPath + "/",
                pathUpper = normalizedPath + "0";
        // Same query choice as in listSubfolders: the library-wide query for the root, the key +
        // "/" to key + "0" range otherwise.
        if (normalizedPath.length() == 0) {
            filtered = tdao.getTracksByTitle(libraryId);
        } else {
            filtered = tdao.searchAlbums(libraryId, pathLower, pathUpper);
        }

        // Token index length is the folder's next segment, and the first length + 1 tokens name a
        // direct child. Example: in folder "a" (depth 1), a key with tokens [a, b, c] counts
        // toward child "a/b".
        int length = Sorting.depthOf(sorting, normalizedPath);
        var subPathCounts = new LinkedHashMap<String, Integer>();
        for (FolderKeyCount folderKey : filtered) {
            String fullKey = folderKey.getKey();
            // The folder's own key and the empty key name no child, so their counts are left out.
            if (Intrinsics.areEqual(fullKey, normalizedPath) || fullKey.length() == 0) {
                continue;
            }
            List<String> tokens = StringsKt.split(
                    fullKey, new char[] {},
                    false, 0);
            String parentDir = CollectionsKt.joinToString(
                    CollectionsKt.take(tokens, length + 1), "/",
                    "", "", -1, "...", null);
            // The counts of every deeper key add up into its direct child, so a child's total
            // covers its whole subtree.
            subPathCounts.put(
                    parentDir,
                    (Integer) subPathCounts.getOrDefault(parentDir, 0)
                            + folderKey.getCount());
        }

        ArrayList<Folder> out = new ArrayList(subPathCounts.size());
        for (Map.Entry<String, Integer> oneDirectory : subPathCounts.entrySet()) {
            String subPath_ = oneDirectory.getKey();
            int totalCount = oneDirectory.getValue();
            List<String> tokens = null;
            Folder folder = null;
            // A child whose summed count is zero yields no folder.
            if (totalCount > 0) {
                // The display name comes from a stored folder path at the child's segment index,
                // so it can differ from the key segment. It falls back to the key's last segment
                // only when no path is found, the token is missing or the token is empty.
                String anAlbum = tdao.folderPathForKey(libraryId, subPath_);
                // No exact key for this folder: take any key inside its range.
                if (anAlbum == null) {
                    anAlbum = tdao.folderPathInKeyRange(
                            libraryId,
                            subPath_ + "/", subPath_ + "0");
                }
                String subFolderName;
                if (anAlbum == null || (tokens = StringsKt.split(
                        anAlbum, new char[] {},
                        false, 0)) == null
                        || (subFolderName = CollectionsKt.getOrNull(tokens, length)) == null) {
                    subFolderName = StringsKt.substringAfterLast(
                            subPath_, '/', subPath_);
                } else if (subFolderName.length() <= 0) {
                    subFolderName = null;
                }
                if (subFolderName == null) {
                    subFolderName = StringsKt.substringAfterLast(
                            subPath_, '/', subPath_);
                }
                // At the root the path is just the name; below it, the name extends the requested
                // path.
                String fullPath = origPath.length() == 0
                        ? subFolderName : origPath + "/" + subFolderName;
                folder = new Folder(subFolderName, fullPath, subPath_, totalCount);
            }
            if (folder != null) {
                out.add(folder);
            }
        }
        // The final order comes from JsonValues.compare on names, not from the map's insertion
        // order.
        return CollectionsKt.sortedWith(
                out,
                (a, b) -> JsonValues.INSTANCE.compare(a.getName(), b.getName()));
    }

    /**
     * Appends the track ids of [folderPath] and then of its subfolders, depth first,
     * until [limit] ids are collected.
     */
    private static void collectTracks(List<String> out, int limit,
                                      Set<String> validKeys,
                                      Map<String, HashSet<String>> folderPaths, TrackDao tdao,
                                      String libraryId, String folderPath) {
        // Checked on entry and before each child; a folder already reached still adds all of its
        // ids.
        if (out.size() >= limit) {
            return;
        }
        // The folder's own tracks come before those of its subfolders.
        if (validKeys.contains(folderPath)) {
            out.addAll(collectTrackPaths(tdao, libraryId, folderPath));
        }
        Iterable<String> subFolders;
        // A key with no recorded children gets an empty set, which ends the recursion there.
        Set<String> maybeSubFolders = folderPaths.get(folderPath);
        if (maybeSubFolders == null) {
            maybeSubFolders = SetsKt.emptySet();
        }
        // Siblings share a parent, so ordering them by last segment orders them by name.
        subFolders = CollectionsKt.sortedWith(
                maybeSubFolders,
                (a, b) -> compareFolderPaths(a, b));
        for (var path : subFolders) {
            if (out.size() >= limit) {
                return;
            }
            collectTracks(out, limit, validKeys, folderPaths, tdao, libraryId, path);
        }
    }

    /**
     * Compares only the text after the last '/', or the whole string when there is none.
     */
    private static int compareFolderPaths(String i, String j) {
        var js = JsonValues.INSTANCE;
        String t1s = StringsKt.substringAfterLast(i, '/', i),
                t2s = StringsKt.substringAfterLast(j, '/', j);
        return js.compare(t1s, t2s);
    }

    private static Integer levelOf(FolderOrderRow t) {
        Intrinsics.checkNotNullParameter(t, "");
        return t.getDiscNo();
    }

    private static Integer indexOf(FolderOrderRow t) {
        Intrinsics.checkNotNullParameter(t, "");
        return t.getTrackNo();
    }

    private static String pathOf(FolderOrderRow t) {
        Intrinsics.checkNotNullParameter(t, "");
        return t.getSourceName();
    }

    private static String keyOf(FolderOrderRow t) {
        Intrinsics.checkNotNullParameter(t, "");
        return t.getTitleSort();
    }

    private static String pathKeyOf(FolderOrderRow t) {
        Intrinsics.checkNotNullParameter(t, "");
        return t.getId();
    }

    private static Integer discNoOf(TrackEntity t) {
        Intrinsics.checkNotNullParameter(t, "");
        return t.getDisplayDiscNo();
    }

    private static Integer trackNoOf(TrackEntity t) {
        Intrinsics.checkNotNullParameter(t, "");
        return t.getDisplayTrackNo();
    }

    private static String sourceNameOf(TrackEntity t) {
        Intrinsics.checkNotNullParameter(t, "");
        return t.getSourceName();
    }

    private static String titleSortOf(TrackEntity t) {
        Intrinsics.checkNotNullParameter(t, "");
        return t.getTitleSort();
    }

    private static String trackIdOf(TrackEntity t) {
        Intrinsics.checkNotNullParameter(t, "");
        return t.getId();
    }

    /**
     * Returns the ids of the tracks stored directly under [folderKey], in track order.
     */
    private static List<String> collectTrackPaths(TrackDao dao, String libId, String folderKey) {
        // Rows are sorted here with folderOrder, so the order the DAO returns them in does not
        // matter.
        List<FolderOrderRow> rows = dao.folderTrackOrderRows(libId, folderKey);
        List<FolderOrderRow> sorted = CollectionsKt.sortedWith(rows, folderOrder);
        var paths = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
        for (FolderOrderRow allSorted : sorted) {
            paths.add(allSorted.getId());
        }
        return paths;
    }
}
