/*
 * Fills in missing track metadata (cover hashes, genres and artists) by grouping tracks per album,
 * trying local sources first and then iTunes lookups, and writing the results as JSON patches
 * keyed by id3. run picks the stages for the job kind and creates one JobContext that every stage
 * shares for cancellation, connectivity, counters and progress; an AUTO job runs the cover stage
 * and then the genre stage on that same context, so its counters add up across both. Each network
 * call goes through JobContext.fetch, which turns a cancel, lost connectivity or a run of failures
 * into a Stop that run catches and reports. processTracks writes an album's patches in a finally
 * block, so work collected before a Stop is kept.
 */
package com.jalvirix.librarydb.enrich;

import app.net.EnrichJob;
import app.net.EnrichResult;
import app.net.RecentKeys;

import kotlin.jvm.functions.Function0;

import app.music.text.MusicSortKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the track-keyed enrichment jobs: cover backfill, forced cover refresh, genres, embedded-artwork
 * re-extraction, and the automatic covers-then-genres chain.
 *
 * <p>Changes are collected per album as JSON patches keyed by id3 and written to the
 * {@link TrackEnrichmentStore}. Cancellation and loss of connectivity end a job early with whatever
 * was already written.
 */
public final class EnrichmentEngine {
    /**
     * Shared instance of Companion, which declares no members beyond its private constructor.
     */
    public static final Companion Companion = new Companion();

    private final TrackEnrichmentStore database;
    private final ItunesLookupCache itunesClient;
    /** Embedded-artwork extractor; null when absent, in which case artwork lookups are skipped. */
    private final BatchLookup coverExtractor;
    /** Album lookups that failed recently; consulted outside manual runs. */
    private final RecentKeys failureCache;

    public static final class Companion {
        private Companion() {
        }
    }

    /** Network failures in a row after which a job stops. */
    private static final int MAX_CONSECUTIVE_FAILURES = 5;

    /** Receives progress while a job runs. */
    public interface ProgressListener {
        /**
         * @param stage covers | genres | artwork
         * @param processed rows handled so far
         * @param total rows to handle
         * @param cards covers, genres and artists written so far
         */
        void onProgress(String stage, int processed, int total, int cards);
    }

    /**
     * coverExtractor and failureCache may be null: every use of either checks for null first, so a
     * null extractor disables embedded-artwork lookups and a null cache disables the
     * recent-failure cooldown.
     */
    public EnrichmentEngine(TrackEnrichmentStore db, ItunesLookupCache itunes, BatchLookup coverExtractor,
                            RecentKeys failureCache) {
        this.database = db;
        this.itunesClient = itunes;
        this.coverExtractor = coverExtractor;
        this.failureCache = failureCache;
    }

    /** Ends a job early; offline tells a lost connection apart from a cancel. */
    private static final class Stop extends RuntimeException {
        private final boolean offline;

        Stop(boolean offline) {
            // Passing false for suppression and writable stack trace makes this exception cheap to
            // throw; it serves only as a control-flow signal that run catches.
            super(null, null, false, false);
            this.offline = offline;
        }

        boolean isOffline() {
            return offline;
        }
    }

    /**
     * Per-job state: the cancellation and connectivity checks, the counters reported in the result,
     * and the progress reporter.
     */
    private final class JobContext {
        private final EnrichJob job;
        private final ProgressListener listener;
        private final Function0<Boolean> cancelled;
        private final Function0<Boolean> online;
        /**
         * Reset to 0 by each completed fetch and raised by each NetworkDown; processTracks also
         * reads it to tell whether the last album lookup failed on the network.
         */
        private int consecutiveFailures = 0;

        /**
         * The cover and genre stages add to total with +=, so an AUTO job's total covers both
         * stages; processArtwork assigns it instead.
         */
        private int total = 0;
        private int processed = 0;
        /** Covers written so far. */
        private int updated = 0;
        private int genresUpdated = 0;
        private int artistsUpdated = 0;
        private int errorCount = 0;
        /**
         * Name reported with each progress event; each stage method sets it before its first
         * advance.
         */
        private String stage = "";

        JobContext(EnrichJob job, ProgressListener listener, Function0<Boolean> cancelled, Function0<Boolean> online) {
            this.job = job;
            this.listener = listener;
            this.cancelled = cancelled;
            this.online = online;
        }

        void checkCancelled() {
            if (cancelled.invoke()) {
                throw new Stop(false);
            }
        }

        /** Counts a dropped connection; stops the job when offline or after too many in a row. */
        void recordNetworkFailure() {
            // Losing connectivity stops the job at once, without counting as an error.
            if (!online.invoke()) {
                throw new Stop(true);
            }
            errorCount += 1;
            // Example: with the connection still up, the fifth NetworkDown in a row brings the
            // count to 5 and throws an offline Stop, so the job ends reported as offline rather
            // than cancelled.
            if (++consecutiveFailures >= MAX_CONSECUTIVE_FAILURES) {
                throw new Stop(true);
            }
        }

        /**
         * Runs one network call. Stops when cancelled or offline; a dropped connection yields null and
         * counts as a failure, a completed call resets the failure run.
         */
        <T> T fetch(java.util.concurrent.Callable<? extends T> block) {
            // Both checks run before the call, so a cancelled or offline job never starts another
            // request.
            checkCancelled();
            if (!online.invoke()) {
                throw new Stop(true);
            }
            try {
                T value = block.call();
                consecutiveFailures = 0;
                return value;
            } catch (Exception e) {
                // NetworkDown may be a checked exception, so it is caught through its supertype.
                if (!(e instanceof NetworkDown)) {
                    // Any other exception, checked or not, leaves through rethrow unchanged; the
                    // throw keyword only satisfies the compiler, since rethrow never returns.
                    throw EnrichmentEngine.<RuntimeException>rethrow(e);
                }
                recordNetworkFailure();
                return null;
            }
        }

        /**
         * Called with 0 to publish the starting total and with a group or batch size after each
         * unit of work; the cards value is the sum of covers, genres and artists written so far.
         */
        void advance(int processedIncrement) {
            processed += processedIncrement;
            try {
                if (listener != null) {
                    listener.onProgress(stage, processed, total, updated + genresUpdated + artistsUpdated);
                }
            } catch (Exception e) {
                // A failing listener never stops the job.
            }
        }
    }

    /**
     * Dispatches on the job kind and returns the counters gathered so far, however the job ends. A
     * caught Stop sets the last two result arguments: the first is true only for a cancel, the
     * second only for an offline stop. A JSONException or a rethrown lookup exception is not
     * caught here and reaches the caller.
     */
    public EnrichResult run(EnrichJob job, ProgressListener listener, Function0<Boolean> cancelled,
                            Function0<Boolean> online) throws JSONException {
        JobContext context = new JobContext(job, listener, cancelled, online);
        Stop stopped = null;
        try {
            switch (job.getKind()) {
                case COVERS:
                    processCovers(context, false, true);
                    break;
                case COVERS_FORCE:
                    processCovers(context, true, true);
                    break;
                case GENRES:
                    processGenres(context, job.getOverwriteGenres());
                    break;
                case AUTO:
                    // The cover stage runs with verbose false, so it fills genres through its
                    // album lookups and records lookups that found nothing; the genre stage then
                    // skips albums that failureCache reports as recent.
                    processCovers(context, false, false);
                    processGenres(context, false);
                    break;
                case REEXTRACT:
                    processArtwork(context);
                    break;
            }
        } catch (Stop s) {
            stopped = s;
        }
        return new EnrichResult(context.updated, context.genresUpdated, context.artistsUpdated,
                context.errorCount, context.total, context.processed,
                stopped != null && !stopped.isOffline(), stopped != null && stopped.isOffline());
    }

    /**
     * Returns the patch object for id3, adding an empty one on first use so that several phases
     * can add fields to the same track's patch.
     */
    private static JSONObject getOrCreateEntry(LinkedHashMap<String, JSONObject> data, String id3) {
        JSONObject obj = data.get(id3);
        if (obj == null) {
            obj = new JSONObject();
            data.put(id3, obj);
        }
        return obj;
    }

    /**
     * Enriches one album's rows. fillCovers treats every row as needing a cover and skips local
     * sources; forceGenres marks a manual run, which adds artist lookups, extracts deferred rows
     * and ignores the failure cooldown. Patches from any phase are written in the finally block,
     * also when a Stop or early return ends the method.
     */
    private void processTracks(JobContext context, List<TrackEnrichmentStore.Row> albumGroup, boolean fillCovers, boolean forceGenres) throws JSONException {
        // The album name is the first non-blank trimmed album among the rows; an album with no
        // usable name, or one MusicSortKeys treats as unknown, is skipped with nothing written.
        String albumName = null;
        for (TrackEnrichmentStore.Row row : albumGroup) {
            String carried = row.getAlbum();
            String name = carried != null ? carried.trim() : null;
            if (name != null && !name.isEmpty()) { albumName = name; break; }
        }
        if (albumName == null || MusicSortKeys.INSTANCE.isUnknownAlbum(albumName)) return;

        List<TrackEnrichmentStore.Row> tracksNeedingCover = fillCovers ? albumGroup : new ArrayList<TrackEnrichmentStore.Row>();
        if (!fillCovers) {
            tracksNeedingCover = new ArrayList<>();
            for (TrackEnrichmentStore.Row row : albumGroup) {
                if (!row.getHasCoverHash()) tracksNeedingCover.add(row);
            }
        }
        // Manual runs also look up the artist of titled tracks that have none.
        boolean needsArtist = false;
        if (forceGenres) {
            for (TrackEnrichmentStore.Row row : albumGroup) {
                if (MusicSortKeys.INSTANCE.isUnknownArtist(row.getArtist()) && !row.getTitle().isBlank()) { needsArtist = true; break; }
            }
        }
        // Quick exit before any lookup: nothing needs a cover, no artist is wanted and every row
        // already has a genre.
        if (tracksNeedingCover.isEmpty() && !needsArtist) {
            boolean anyMissingGenre = false;
            for (TrackEnrichmentStore.Row row : albumGroup) {
                if (!row.getHasGenre()) { anyMissingGenre = true; break; }
            }
            if (!anyMissingGenre) return;
        }

        LinkedHashMap<String, JSONObject> patches = new LinkedHashMap<>();
        int coversFilled = 0;
        try {
            // Phase 1: local covers — a sibling's cover first, else the tracks' embedded artwork.
            if (!fillCovers && !tracksNeedingCover.isEmpty()) {
                // A sibling that already has a cover supplies it to every track needing one, and
                // embedded extraction is then skipped.
                String albumCoverHash = null;
                for (TrackEnrichmentStore.Row row : albumGroup) {
                    if (row.getHasCoverHash()) {
                        albumCoverHash = row.getCoverHash();
                        break;
                    }
                }

                if (albumCoverHash == null && coverExtractor != null) {
                    List<TrackEnrichmentStore.Row> embeddedCandidates = new ArrayList<>();
                    for (TrackEnrichmentStore.Row row : tracksNeedingCover) {
                        // Rows already known to lack embedded art, or with no artwork URI to read,
                        // cannot yield a cover.
                        if (row.getNoEmbeddedCover() || row.getArtworkUri() == null) continue;
                        // Deferred rows are only extracted in manual runs.
                        if (!forceGenres) {
                            String deferral = row.getExtractDeferral();
                            if (deferral != null && !deferral.isBlank()) continue;
                        }
                        embeddedCandidates.add(row);
                    }
                    if (!embeddedCandidates.isEmpty()) {
                        context.checkCancelled();
                        Map<String, String> extracted;
                        try {
                            extracted = coverExtractor.lookup(embeddedCandidates);
                        } catch (Exception e) {
                            // A failed extraction abandons the whole album for this pass; patches
                            // is still empty here, so the finally block writes nothing.
                            context.errorCount += 1;
                            return;
                        }
                        for (TrackEnrichmentStore.Row row : embeddedCandidates) {
                            if (extracted.containsKey(row.getId())) {
                                String coverHash = extracted.get(row.getId());
                                if (coverHash != null) {
                                    // Clearing noEmbeddedCover with JSONObject.NULL keeps a stale
                                    // flag from contradicting the new cover; the first hash found
                                    // also becomes the album's shared cover.
                                    getOrCreateEntry(patches, row.getId()).put("coverHash", coverHash).put("noEmbeddedCover", JSONObject.NULL);
                                    coversFilled += 1;
                                    if (albumCoverHash == null) albumCoverHash = coverHash;
                                } else {
                                    getOrCreateEntry(patches, row.getId()).put("noEmbeddedCover", true);
                                }
                            }
                        }
                        // Tracks the extractor did not answer for are left for a later pass.
                        Set<String> unanswered = new HashSet<>();
                        for (TrackEnrichmentStore.Row row : embeddedCandidates) {
                            if (!extracted.containsKey(row.getId())) unanswered.add(row.getId());
                        }
                        List<TrackEnrichmentStore.Row> remaining = new ArrayList<>();
                        for (TrackEnrichmentStore.Row row : tracksNeedingCover) {
                            // remaining keeps rows answered with no picture and rows that were
                            // never candidates, and drops rows that got their own cover as well as
                            // unanswered candidates. Example: A, B and C need covers, A and B are
                            // candidates, and the extractor returns {A: h1, B: null}; remaining is
                            // B and C, which then receive h1 below.
                            if (extracted.get(row.getId()) == null && !unanswered.contains(row.getId())) remaining.add(row);
                        }
                        tracksNeedingCover = remaining;
                    }
                }

                // Every track still needing a cover takes the album's hash, so none of them goes
                // to iTunes for a cover.
                if (albumCoverHash != null) {
                    for (TrackEnrichmentStore.Row row : tracksNeedingCover) {
                        getOrCreateEntry(patches, row.getId()).put("coverHash", albumCoverHash);
                        coversFilled += 1;
                    }
                    tracksNeedingCover = Collections.emptyList();
                }
            }

            // Phase 2: iTunes artist, album cover and genre.
            List<TrackEnrichmentStore.Row> genreTracks = new ArrayList<>();
            for (TrackEnrichmentStore.Row row : albumGroup) {
                if (!row.getHasGenre()) genreTracks.add(row);
            }
            // Nothing is left for the network: exit, letting finally write any local cover
            // patches.
            if (tracksNeedingCover.isEmpty() && genreTracks.isEmpty() && !needsArtist) return;

            if (needsArtist) {
                for (TrackEnrichmentStore.Row row : albumGroup) {
                    if (!MusicSortKeys.INSTANCE.isUnknownArtist(row.getArtist())) continue;
                    if (row.getTitle().isBlank()) continue;
                    // Each titled track with an unknown artist costs one song lookup; a
                    // NetworkDown yields null and the row is left unchanged.
                    ItunesLookupCache.SongInfo song = context.fetch(() -> itunesClient.lookupSong(
                            row.getTitle(), "", context.cancelled));
                    context.checkCancelled();
                    // An answer counts only if its album name matches this album, so the artist of
                    // a same-titled song on another record is not taken.
                    if (song != null && !song.getArtist().isBlank()
                            && ItunesSearch.INSTANCE.namesMatch(song.getAlbum(), albumName)) {
                        getOrCreateEntry(patches, row.getId()).put("artist", song.getArtist());
                        context.artistsUpdated += 1;
                    }
                }
            }

            // Artist-only work is done; the album lookup runs only when covers or genres are still
            // missing.
            if (tracksNeedingCover.isEmpty() && genreTracks.isEmpty()) return;

            // Resolved with this pass's patches, so an artist just found by the song lookups can
            // key the album lookup.
            final String albumArtist = resolveAlbumArtist(albumGroup, patches);
            final String albumKey = ItunesSearch.INSTANCE.albumCacheKey(albumName, albumArtist);
            // Automatic runs skip albums whose key failureCache reports as recent; albumResult is
            // then null, and only the local covers and artists get patched.
            boolean recentlyFailed = !forceGenres && failureCache != null && failureCache.isRecent(albumKey);
            final String fAlbumName = albumName;
            final boolean wantCover = !tracksNeedingCover.isEmpty();
            // wantCover is false when every track already has a cover at this point.
            ItunesLookupCache.AlbumInfo albumResult = recentlyFailed ? null : context.fetch(() -> itunesClient.lookupAlbum(
                    fAlbumName, albumArtist, wantCover,
                    context.cancelled));
            context.checkCancelled();

            // Start the cooldown only for an automatic lookup that found nothing without a network failure.
            if (albumResult == null && !recentlyFailed && !forceGenres
                    && context.consecutiveFailures == 0 && failureCache != null) {
                failureCache.record(albumKey);
            }

            String cover = albumResult != null ? albumResult.getCoverHash() : null;
            if (cover != null) {
                for (TrackEnrichmentStore.Row row : tracksNeedingCover) {
                    getOrCreateEntry(patches, row.getId()).put("coverHash", cover);
                    coversFilled += 1;
                }
            }

            // A blank genre is treated as no answer, so no genre patch is written.
            String genreText = albumResult != null && albumResult.getGenre() != null
                    ? albumResult.getGenre().trim() : "";
            if (!genreText.isEmpty()) {
                for (TrackEnrichmentStore.Row row : genreTracks) {
                    getOrCreateEntry(patches, row.getId()).put("genre", genreText);
                    context.genresUpdated += 1;
                }
            }
        } finally {
            if (!patches.isEmpty()) {
                // With fillCovers the added count is the covers filled here; otherwise it is
                // whatever applyPatches returns for the patches it applied.
                int before = context.updated;
                if (fillCovers) {
                    database.writePatches(patches);
                    context.updated = before + coversFilled;
                } else {
                    int patched = database.applyPatches(patches);
                    context.updated = before + patched;
                }
            }
        }
    }

    /**
     * Selects the albums for the cover stage. includeAll takes every album in scope; verbose takes
     * the union of albums missing a cover, albums missing a genre and the keys from
     * getAlbumArtists; otherwise it takes only albums missing a cover. includeAll becomes
     * fillCovers and verbose becomes forceGenres in processTracks.
     */
    private void processCovers(JobContext context, boolean includeAll, boolean verbose) throws JSONException {
        context.stage = "covers";
        List<String> albumKeys;
        if (includeAll) {
            albumKeys = database.getAlbumKeys(context.job.getScope());
        } else if (verbose) {
            // LinkedHashSet drops albums returned by more than one query while keeping the
            // queries' order.
            LinkedHashSet<String> allKeys = new LinkedHashSet<>();
            allKeys.addAll(database.albumKeysWithoutCover(context.job.getScope()));
            allKeys.addAll(database.albumKeysWithoutGenre(context.job.getScope()));
            allKeys.addAll(database.getAlbumArtists(context.job.getScope()));
            albumKeys = new ArrayList<>(allKeys);
        } else {
            albumKeys = database.albumKeysWithoutCover(context.job.getScope());
        }
        context.total += database.countByAlbumKeys(albumKeys);
        context.advance(0);
        for (String albumKey : albumKeys) {
            context.checkCancelled();
            List<TrackEnrichmentStore.Row> group = database.queryTrackRowsForAlbum(albumKey);
            try {
                processTracks(context, group, includeAll, verbose);
            } finally {
                // Progress advances by the group size in finally, so skipped albums and an album
                // ended by a Stop still count as processed.
                context.advance(group.size());
            }
        }
    }

    /**
     * Picks the artist name that keys an album lookup: the first known trimmed album artist; else
     * an empty string when any row is a compilation; else the first known track artist, where this
     * pass's artist patch takes precedence; else an empty string.
     */
    private String resolveAlbumArtist(List<TrackEnrichmentStore.Row> albumGroup, Map<String, JSONObject> patches) {
        for (TrackEnrichmentStore.Row row : albumGroup) {
            String aa = row.getAlbumArtist();
            if (aa != null) aa = aa.trim();
            if (!MusicSortKeys.INSTANCE.isUnknownArtist(aa) && aa != null) return aa;
        }
        boolean hasComp = false;
        for (TrackEnrichmentStore.Row row : albumGroup) {
            if (row.getCompilation()) { hasComp = true; break; }
        }
        if (hasComp) return "";
        for (TrackEnrichmentStore.Row row : albumGroup) {
            JSONObject patch = patches.get(row.getId());
            String artist;
            if (patch != null) {
                // An artist patched in this pass wins over the stored one.
                artist = patch.optString("artist", "");
                if (artist.isBlank()) artist = null;
            } else {
                artist = null;
            }
            if (artist == null) artist = row.getArtist();
            String trimmed = artist != null ? artist.trim() : null;
            if (!MusicSortKeys.INSTANCE.isUnknownArtist(trimmed) && trimmed != null) return trimmed;
        }
        return "";
    }

    /**
     * Genre-only stage. includeAll overwrites every track of every album in scope and ignores the
     * failure cooldown; otherwise only tracks without a genre, in albums missing one, are looked
     * up.
     */
    private void processGenres(JobContext context, boolean includeAll) throws JSONException {
        context.stage = "genres";
        List<String> albumKeys = includeAll
                ? database.getAlbumKeys(context.job.getScope())
                : database.albumKeysWithoutGenre(context.job.getScope());
        context.total += database.countByAlbumKeys(albumKeys);
        context.advance(0);
        for (String key : albumKeys) {
            context.checkCancelled();
            List<TrackEnrichmentStore.Row> albumGroup = database.queryTrackRowsForAlbum(key);
            try {
                String trackName = null;
                for (TrackEnrichmentStore.Row row : albumGroup) {
                    String name = row.getAlbum() != null ? row.getAlbum().trim() : null;
                    if (name != null && !name.isEmpty()) { trackName = name; break; }
                }
                if (trackName == null || MusicSortKeys.INSTANCE.isUnknownAlbum(trackName)) continue;

                List<TrackEnrichmentStore.Row> genreTracks;
                if (includeAll) {
                    genreTracks = albumGroup;
                } else {
                    genreTracks = new ArrayList<>();
                    for (TrackEnrichmentStore.Row row : albumGroup) {
                        if (!row.getHasGenre()) genreTracks.add(row);
                    }
                }
                if (genreTracks.isEmpty()) continue;

                String artistName = resolveAlbumArtist(albumGroup, Collections.<String, JSONObject>emptyMap());
                String cacheKey = ItunesSearch.INSTANCE.albumCacheKey(trackName, artistName);
                // Unlike processTracks, this stage only reads failureCache and never records
                // failed lookups in it.
                if (!includeAll && failureCache != null && failureCache.isRecent(cacheKey)) continue;

                final String fTrackName = trackName;
                final String fArtistName = artistName;
                // The album lookup asks for no cover here.
                ItunesLookupCache.AlbumInfo result = context.fetch(() ->
                        itunesClient.lookupAlbum(
                                fTrackName, fArtistName, false,
                                context.cancelled));
                String genreText = result != null && result.getGenre() != null
                        ? result.getGenre().trim() : "";
                if (genreText.isEmpty()) continue;
                Map<String, JSONObject> patches = new LinkedHashMap<>();
                for (TrackEnrichmentStore.Row row : genreTracks) {
                    String currentTrim = row.getGenre() != null ? row.getGenre().trim() : null;
                    // Tracks whose trimmed genre already equals the answer get no patch and are
                    // not counted, so an overwrite run reports only real changes.
                    if (!genreText.equals(currentTrim)) {
                        patches.put(row.getId(), new JSONObject().put("genre", genreText));
                    }
                }
                context.genresUpdated += patches.size();
                database.writePatches(patches);
            } finally {
                context.advance(albumGroup.size());
            }
        }
    }

    /**
     * Embedded-artwork re-extraction over the scoped library.
     *
     * <p>Walks the tracks in id3 order, at most 50 per extractor call, resuming after the last id3 of
     * each batch. Found covers become {@code coverHash} patches; tracks the extractor reports without
     * a picture are marked {@code noEmbeddedCover}. A failed batch is counted as an error and skipped.
     */
    private void processArtwork(JobContext context) throws JSONException {
        context.stage = "artwork";
        // Without an extractor the stage ends before setting total, so the job reports zero rows.
        if (coverExtractor == null) return;
        // The negated getAllFiles value is passed to both countTracks and queryTrackRowsAfter, so
        // the total and the batches use the same filter.
        boolean allFiles = !context.job.getAllFiles();
        // Assigned rather than added, because this is the only stage a REEXTRACT job runs.
        context.total = database.countTracks(allFiles, context.job.getScope());
        context.advance(0);
        // Keyset paging: each query asks for up to 50 rows after lastId, which then becomes the
        // last id3 of that batch; the loop ends when a query returns no rows.
        String lastId = "";
        while (true) {
            context.checkCancelled();
            List<TrackEnrichmentStore.Row> batch =
                    database.queryTrackRowsAfter(allFiles, context.job.getScope(), lastId, 50);
            if (batch.isEmpty()) return;
            lastId = batch.get(batch.size() - 1).getId();
            Map<String, String> coverByID3;
            try {
                coverByID3 = coverExtractor.lookup(batch);
            } catch (Exception e) {
                context.errorCount += 1;
                coverByID3 = Collections.emptyMap();
            }
            Map<String, JSONObject> patches = new LinkedHashMap<>();
            for (TrackEnrichmentStore.Row row : batch) {
                if (coverByID3.containsKey(row.getId())) {
                    String coverHash = coverByID3.get(row.getId());
                    if (coverHash != null) {
                        // A cover is patched and counted only when it differs from the stored one
                        // or the row is flagged as having no embedded cover.
                        if (!coverHash.equals(row.getCoverHash()) || row.getNoEmbeddedCover()) {
                            patches.put(row.getId(), new JSONObject()
                                    .put("coverHash", coverHash)
                                    .put("noEmbeddedCover", JSONObject.NULL));
                            context.updated += 1;
                        }
                    } else if (!row.getNoEmbeddedCover()) {
                        patches.put(row.getId(), new JSONObject().put("noEmbeddedCover", true));
                    }
                }
            }
            // Called for every batch, including one that produced no patches.
            database.writePatches(patches);
            context.advance(batch.size());
        }
    }

    /** Rethrows a lookup's checked exception unchanged, as the lookups' callers expect. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E rethrow(Throwable e) throws E {
        // The unchecked cast to the type parameter lets a checked exception leave a method that
        // does not declare it; at runtime the original throwable is thrown as is.
        throw (E) e;
    }
}
