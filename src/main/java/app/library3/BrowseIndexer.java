/*
 * Keeps the derived browse tables in step with the track table by queueing keys and later
 * rebuilding album, artist and genre rows from them. Callers enqueue keys with insertMetaKeys or
 * replaceMetaKeys. recomputeBatches, recomputeAll and recomputeSelected then take those keys in
 * chunks, pass each chunk to a kind-specific upsert, and remove the chunk from pending work with
 * deleteInChunks only after that upsert returns. Album upserts also regroup tracks, rewrite each
 * track's album key and return every album key touched, which is gathered into a RecomputeResult
 * along with per-kind key counts. Artist and genre rows take their display spelling by frequency,
 * using the comparator classes.
 */
package app.library3;

import com.jalvirix.librarydb.db.AlbumCanonMemberEntity;
import com.jalvirix.librarydb.db.AlbumEntity;
import com.jalvirix.librarydb.db.ArtistAlbumEntity;
import com.jalvirix.librarydb.db.ArtistEntity;
import com.jalvirix.librarydb.db.BrowseDao;
import com.jalvirix.librarydb.db.GenreEntity;
import com.jalvirix.librarydb.db.KeyPair;
import com.jalvirix.librarydb.db.LibraryDatabase;
import com.jalvirix.librarydb.db.MetaDao;
import com.jalvirix.librarydb.db.RecomputeRow;
import com.jalvirix.librarydb.db.SpellingCount;
import com.jalvirix.librarydb.db.TrackDao;
import com.jalvirix.librarydb.db.TrackEntity;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;

import app.music.text.MusicSortKeys;

import app.grouping.AlbumCanonMember;
import app.grouping.AlbumRecompute;
import app.grouping.AlbumRow;
import app.grouping.TrackGrouper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * Rebuilds the derived album, artist and genre browse tables from pending work items
 * ("album_title", "artist" and "genre" keys).
 */
public final class BrowseIndexer {

    /**
     * Single shared instance; the class holds no fields, so all state lives in the database passed
     * to each call.
     */
    public static final BrowseIndexer INSTANCE = new BrowseIndexer();

    private BrowseIndexer() {}

    /** Mark the album-title, artist and genre keys of the given tracks for recompute. */
    public final void insertMetaKeys(LibraryDatabase db, Collection<TrackEntity> rows) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(rows, "rows");
        // An empty collection returns before the DAO is fetched, so no markRecompute call is made
        // at all.
        if (rows.isEmpty()) return;
        MetaDao meta = db.metaDao();
        // Three separate passes build the album-title, artist and genre lists, one key per track
        // in row order, with no de-duplication here.
        List<String> albumTitleKeys = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(rows, 10));
        for (TrackEntity row : rows) {
            albumTitleKeys.add(row.getAlbumTitleKey());
        }
        meta.markRecompute("album_title", albumTitleKeys);
        List<String> artistKeys = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(rows, 10));
        for (TrackEntity row : rows) {
            artistKeys.add(row.getArtistKey());
        }
        meta.markRecompute("artist", artistKeys);
        List<String> genreKeys = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(rows, 10));
        for (TrackEntity row : rows) {
            genreKeys.add(row.getGenreKey());
        }
        meta.markRecompute("genre", genreKeys);
    }

    /** Mark the given title, artist and genre keys for recompute. */
    public final void replaceMetaKeys(LibraryDatabase db,
                                      Collection<String> titles,
                                      Collection<String> artists,
                                      Collection<String> genres) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(titles, "titles");
        Intrinsics.checkNotNullParameter(artists, "artists");
        Intrinsics.checkNotNullParameter(genres, "genres");
        MetaDao meta = db.metaDao();
        // Unlike insertMetaKeys there is no empty-input shortcut, so markRecompute runs for every
        // kind even when its collection is empty.
        meta.markRecompute("album_title", titles);
        meta.markRecompute("artist", artists);
        meta.markRecompute("genre", genres);
    }

    /** Drain every pending work item, with no time budget, in batches of 200. */
    public final RecomputeResult recomputeAll(LibraryDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // Long.MAX_VALUE makes isTimedOut return false on every check, so the timed-out flag is
        // always false here and only the RecomputeResult is kept.
        return recomputeBatches(db, Long.MAX_VALUE, 200).getFirst();
    }

    /** Default-argument form of {@link #recomputeBatches}: bit 4 of {@code mask} selects a batch size of 20. */
    public static Pair<RecomputeResult, Boolean> recomputeBatchesDefault(BrowseIndexer indexer, LibraryDatabase db,
                                                                          long budgetMs, int batch, int mask, Object marker) {
        // Example: mask 4 with batch 500 gives batches of 20, and mask 0 keeps 500; the marker
        // argument is ignored.
        return indexer.recomputeBatches(db, budgetMs, (mask & 4) != 0 ? 20 : batch);
    }

    /**
     * Time-bounded recompute: process pending items in batches and stop (returning
     * {@code timedOut = true}) once {@code budgetMs} has elapsed. Pass {@code Long.MAX_VALUE}
     * for a full drain.
     */
    public final Pair<RecomputeResult, Boolean> recomputeBatches(
        LibraryDatabase db,
        long budgetMs,
        int batch
    ) {
        Intrinsics.checkNotNullParameter(db, "db");
        MetaDao meta = db.metaDao();
        // Start time in nanoseconds; isTimedOut measures elapsed milliseconds from this value.
        long started = System.nanoTime();
        boolean timedOut = false;

        // Insertion-ordered set, so album keys from several batches merge without duplicates and
        // keep first-seen order.
        Set<String> albumKeys = new LinkedHashSet<String>();
        int titles = 0;
        int artists = 0;
        int genres = 0;

        // Kinds run in fixed order album_title, artist, genre; the label lets a timeout leave both
        // loops at once, which leaves the remaining keys of this kind and all later kinds pending
        // for a later call.
        search:
        for (String kind : CollectionsKt.listOf(
            "album_title",
            "artist",
            "genre")) {
            // The pending keys of a kind are listed once before its batches start, so keys marked
            // during the loop wait for a later call. chunked yields lists of at most batch keys,
            // e.g. 450 keys with batch 200 gives 200, 200 and 50, and it throws
            // IllegalArgumentException when batch is not positive.
            for (List<String> batch2 : (List<List<String>>) CollectionsKt.chunked(meta.listKeys(kind), batch)) {
                // The budget is checked before each batch, never during one, so a started batch is
                // always finished and deleted; a budget of 0 stops before any work.
                if (isTimedOut(started, budgetMs)) {
                    timedOut = true;
                    break search;
                }
                if (Intrinsics.areEqual(kind, "album_title")) {
                    CollectionsKt.addAll(albumKeys, upsertAlbums(db, batch2));
                } else if (Intrinsics.areEqual(kind, "artist")) {
                    upsertArtists(db, batch2);
                } else {
                    upsertGenres(db, batch2);
                }
                // Keys leave pending work only after their upsert has returned, so an exception
                // inside an upsert leaves the whole chunk queued.
                meta.deleteInChunks(kind, batch2);
                if (Intrinsics.areEqual(kind, "album_title")) {
                    // Counts are of keys processed, not of rows written.
                    titles += batch2.size();
                } else if (Intrinsics.areEqual(kind, "artist")) {
                    artists += batch2.size();
                } else {
                    genres += batch2.size();
                }
            }
        }
        return TuplesKt.to(new RecomputeResult(albumKeys, titles, artists, genres), timedOut);
    }

    /** Recompute the given keys right away, in batches of 200. */
    public final RecomputeResult recomputeSelected(
        LibraryDatabase db,
        Collection<String> titles,
        Collection<String> artists,
        Collection<String> genres
    ) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(titles, "titles");
        Intrinsics.checkNotNullParameter(artists, "artists");
        Intrinsics.checkNotNullParameter(genres, "genres");
        MetaDao meta = db.metaDao();
        Set<String> albumKeys = new LinkedHashSet<String>();
        int titleCount = 0;
        int artistCount = 0;
        int genreCount = 0;

        // Nulls are dropped and duplicates removed before chunking into groups of 200. No time
        // budget applies, and each chunk is upserted before it is deleted, as in recomputeBatches.
        for (List<String> batch : CollectionsKt.chunked(
            CollectionsKt.distinct(CollectionsKt.filterNotNull(titles)), 200)) {
            CollectionsKt.addAll(albumKeys, upsertAlbums(db, batch));
            // Also removes these keys from pending album_title work, so a later drain does not
            // redo them.
            meta.deleteInChunks("album_title", batch);
            titleCount += batch.size();
        }
        for (List<String> batch : CollectionsKt.chunked(
            CollectionsKt.distinct(CollectionsKt.filterNotNull(artists)), 200)) {
            upsertArtists(db, batch);
            meta.deleteInChunks("artist", batch);
            artistCount += batch.size();
        }
        for (List<String> batch : CollectionsKt.chunked(
            CollectionsKt.distinct(CollectionsKt.filterNotNull(genres)), 200)) {
            upsertGenres(db, batch);
            meta.deleteInChunks("genre", batch);
            genreCount += batch.size();
        }
        return new RecomputeResult(albumKeys, titleCount, artistCount, genreCount);
    }

    /**
     * Regroups every track whose title key is in the chunk, rewrites the album rows for those
     * title keys and corrects each track's album key. Returns the album keys from both before and
     * after the rewrite.
     */
    private final Set<String> upsertAlbums(LibraryDatabase db, List<String> albumTitleKeys) {
        TrackDao trackDao = db.trackDao();
        BrowseDao browse = db.browseDao();
        Set<String> albumKeys = new LinkedHashSet<String>();

        List<RecomputeRow> rows = trackDao.getTracksByTitleKeys(albumTitleKeys);
        List sourceTracks = new ArrayList(CollectionsKt.collectionSizeOrDefault(rows, 10));
        for (RecomputeRow row : rows) {
            sourceTracks.add(TrackMappingKt.toSourceTrack(row));
        }
        // Grouping sees every track for all title keys in the chunk together, so albums are formed
        // across the whole chunk rather than one title key at a time.
        AlbumRecompute derived = TrackGrouper.INSTANCE.groupTracks(sourceTracks);

        // Read before replaceAlbums, so album keys that vanish in the rewrite are still reported
        // as touched.
        List<String> oldKeys = browse.albumsForTitleKeys(albumTitleKeys);
        CollectionsKt.addAll(albumKeys, oldKeys);
        List<AlbumEntity> albums =
            new ArrayList<AlbumEntity>(CollectionsKt.collectionSizeOrDefault(derived.getAlbums(), 10));
        for (AlbumRow it : (List<AlbumRow>) derived.getAlbums()) {
            albums.add(new AlbumEntity(
                it.getAlbumKey(),
                it.getTitle(),
                it.getTitleKey(),
                it.getDisplayArtist(),
                it.getMultipleArtists(),
                it.getYear(),
                it.getTrackCount(),
                it.getDurationMs(),
                it.getCoverTrackId(),
                it.getArtistSort(),
                it.getTitleSort(),
                it.getTitleLetter(),
                it.getFirstAddedAt()
            ));
        }
        List<AlbumCanonMemberEntity> members =
            new ArrayList<AlbumCanonMemberEntity>(CollectionsKt.collectionSizeOrDefault(derived.getMembers(), 10));
        for (AlbumCanonMember it : (List<AlbumCanonMember>) derived.getMembers()) {
            members.add(new AlbumCanonMemberEntity(it.getAlbumKey(), it.getAlbumCanon()));
        }

        // Album rows and canon members for the same title keys go to the DAO in one call.
        browse.replaceAlbums(albumTitleKeys, albums, members);
        List<String> newKeys = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(derived.getAlbums(), 10));
        for (AlbumRow i : (List<AlbumRow>) derived.getAlbums()) {
            newKeys.add(i.getAlbumKey());
        }
        CollectionsKt.addAll(albumKeys, newKeys);

        // A track's album key comes from the grouper's map by track id, falling back to the row's
        // albumCanon when the map has no entry. The update is skipped when the key already
        // matches, so unchanged tracks cause no write.
        for (RecomputeRow r : rows) {
            String authoritative = (String) derived.getTrackAlbumKeys().get(r.id());
            if (authoritative == null) authoritative = r.albumCanon();
            if (!Intrinsics.areEqual(authoritative, r.albumKey())) {
                trackDao.updateTrackAlbum(r.id(), authoritative);
            }
        }
        return albumKeys;
    }

    /**
     * Builds artist rows from spelling counts and key pairs for the chunk and passes them to
     * replaceArtists together with the chunk's keys.
     */
    private final void upsertArtists(LibraryDatabase db, List<String> artistKeys) {
        TrackDao trackDao = db.trackDao();
        List<SpellingCount> spellings = trackDao.artistsByKeys(artistKeys);
        List<KeyPair> canons = trackDao.getTracksByArtists(artistKeys);
        Pair<List<ArtistEntity>, List<ArtistAlbumEntity>> bundle =
            buildArtistEntities(spellings, canons);
        db.browseDao().replaceArtists(artistKeys, bundle.getFirst(), bundle.getSecond());
    }

    /**
     * Builds genre rows from spelling counts for the chunk and passes them to replaceGenres
     * together with the chunk's keys.
     */
    private final void upsertGenres(LibraryDatabase db, List<String> genreKeys) {
        TrackDao trackDao = db.trackDao();
        List<SpellingCount> spellings = trackDao.loadTracksByIds(genreKeys);
        List<GenreEntity> genres = buildGenreEntities(spellings);
        db.browseDao().replaceGenres(genreKeys, genres);
    }

    /**
     * Emits one ArtistEntity per key that has spellings and one ArtistAlbumEntity per distinct
     * pair. A key that appears only in canons gets link rows but no ArtistEntity. Example: (k,
     * "Abc", sort "abc", 5) and (k, "ABC", sort "abc", 5) tie on count and sort name, so "ABC"
     * wins because uppercase sorts first, and trackCount is 10.
     */
    public final Pair<List<ArtistEntity>, List<ArtistAlbumEntity>> buildArtistEntities(
        List<SpellingCount> spellings,
        List<KeyPair> canons
    ) {
        Intrinsics.checkNotNullParameter(spellings, "spellings");
        Intrinsics.checkNotNullParameter(canons, "canons");
        // Groups each pair's second value under its first value, keeping first-seen order and any
        // duplicates until they are counted below.
        Map<String, List<String>> albumsByArtistKey = new LinkedHashMap<String, List<String>>();
        for (KeyPair pair : canons) {
            albumsByArtistKey.computeIfAbsent(
                pair.getFirst(),
                k -> new ArrayList<String>()).add(pair.getSecond());
        }

        Map<String, List<SpellingCount>> spellingsByKey = new LinkedHashMap<String, List<SpellingCount>>();
        for (SpellingCount spelling : spellings) {
            spellingsByKey.computeIfAbsent(
                spelling.getKey(),
                k -> new ArrayList<SpellingCount>()).add(spelling);
        }

        List<ArtistEntity> artists = new ArrayList<ArtistEntity>();
        for (Map.Entry<String, List<SpellingCount>> entry : spellingsByKey.entrySet()) {
            // Most frequent spelling wins; ties go to the lower sort name, then the lower name.
            SpellingCount top = (SpellingCount) CollectionsKt.first(CollectionsKt.sortedWith(
                entry.getValue(),
                new ThenByNameComparator(new ThenBySortNameComparator(
                    new CountDescendingComparator()))));
            String displayName = top.getName();
            String sortName = top.getSort();
            int trackCount = 0;
            // The track count sums every spelling's count, e.g. 5 + 3 gives 8, not only the
            // winner's count.
            for (SpellingCount s : entry.getValue()) trackCount += s.getCount();
            List<String> albums = albumsByArtistKey.get(entry.getKey());
            if (albums == null) albums = CollectionsKt.emptyList();
            // Album count uses distinct values, so repeated pairs count once, and an artist with
            // no pairs gets 0.
            int albumCount = CollectionsKt.toSet(albums).size();
            artists.add(new ArtistEntity(
                entry.getKey(),
                displayName,
                sortName,
                MusicSortKeys.INSTANCE.getIndexLetter(sortName),
                trackCount,
                albumCount
            ));
        }

        List<ArtistAlbumEntity> artistAlbums = new ArrayList<ArtistAlbumEntity>();
        for (Map.Entry<String, List<String>> playable : albumsByArtistKey.entrySet()) {
            for (String ak : CollectionsKt.distinct(playable.getValue())) {
                // Throws on a null album value rather than writing a link row without one.
                Intrinsics.checkNotNull(ak);
                artistAlbums.add(new ArtistAlbumEntity(playable.getKey(), ak));
            }
        }
        return TuplesKt.to(artists, artistAlbums);
    }

    /**
     * Groups spelling counts by genre key and emits one GenreEntity per key with the winning
     * spelling and the summed count, e.g. counts 4 and 1 give a track count of 5.
     */
    public final List<GenreEntity> buildGenreEntities(List<SpellingCount> spellings) {
        Intrinsics.checkNotNullParameter(spellings, "spellings");
        Map<String, List<SpellingCount>> spellingsByKey = new LinkedHashMap<String, List<SpellingCount>>();
        for (SpellingCount spelling : spellings) {
            spellingsByKey.computeIfAbsent(
                spelling.getKey(),
                k -> new ArrayList<SpellingCount>()).add(spelling);
        }
        List<GenreEntity> genres = new ArrayList<GenreEntity>(spellingsByKey.size());
        for (Map.Entry<String, List<SpellingCount>> entry : spellingsByKey.entrySet()) {
            // Most frequent spelling wins; ties go to the lower name.
            SpellingCount top = (SpellingCount) CollectionsKt.first(CollectionsKt.sortedWith(
                entry.getValue(),
                new ThenByGenreNameComparator(new CountDescendingGenreComparator())));
            String displayName = top.getName();
            int trackCount = 0;
            for (SpellingCount s : entry.getValue()) trackCount += s.getCount();
            genres.add(new GenreEntity(entry.getKey(), displayName, trackCount));
        }
        return genres;
    }

    /**
     * Integer division truncates, so 1,999,999 ns counts as 1 ms and a 2 ms budget is not yet
     * reached.
     */
    private static final boolean isTimedOut(long startedNs, long budgetMs) {
        if (budgetMs == Long.MAX_VALUE) return false;
        long elapsedMs = (System.nanoTime() - startedNs) / 1000000;
        return elapsedMs >= budgetMs;
    }
}
