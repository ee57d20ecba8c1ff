/*
 * Turns M3U playlist files into manual playlists in the library database. importPlaylist handles
 * one picked URI: it reads and parses the bytes, matches the entries against every playable
 * library track and, when at least one matches, writes the playlist in a single write transaction.
 * importLibrary scans an external library's document tree and hands the files to importFiles,
 * which skips files already recorded, matches the rest against that library's tracks and records
 * each imported file with JSON metadata so later runs skip it. The track index is built at most
 * once per call, and the injected clock supplies every timestamp.
 */
package app.m3u;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import app.library.DocumentUriResolver;
import app.library3.PlaylistRepository;
import app.library3.TrackRepository;

import com.jalvirix.librarydb.db.ExternalLibraryEntity;
import com.jalvirix.librarydb.db.ImportedPlaylistFileEntity;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.PendingChanges;
import com.jalvirix.librarydb.db.PlaylistDao;
import com.jalvirix.librarydb.db.PlaylistEntity;
import com.jalvirix.librarydb.db.TrackEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public final class PlaylistImporter {
    public static final Companion companion = new Companion(null);
    /**
     * Any Function0 returning a Number works; each read is converted with longValue() and used as
     * epoch milliseconds.
     */
    private final kotlin.jvm.functions.Function0 clock;
    /**
     * Resolves candidate ids through resolveTrackKeys and receives notifyPlaylistChange, both
     * inside the same write transaction as the playlist insert.
     */
    private final TrackRepository engine;
    private final LibraryStore store;
    private final UriBytesReader reader;

    public PlaylistImporter(LibraryStore store, UriBytesReader reader, TrackRepository engine, kotlin.jvm.functions.Function0 clock) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(store, "store");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reader, "reader");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(engine, "engine");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clock, "clock");
        this.store = store;
        this.reader = reader;
        this.engine = engine;
        this.clock = clock;
    }

    // Bits 4 and 8 of the mask select the default engine and the system clock.
    public PlaylistImporter(LibraryStore store, UriBytesReader reader, TrackRepository trackRepository, kotlin.jvm.functions.Function0 clock, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // For example create passes mask 12 (4 + 8), so both null arguments are replaced; with
        // mask 0 the passed values go through unchanged and must be non-null.
        this(store, reader, (mask & 4) != 0 ? new TrackRepository(store) : trackRepository, (mask & 8) != 0 ? CurrentTimeMillis.INSTANCE : clock);
    }

    private final List<M3uCandidate> loadAllTracks() {
        // Unscoped: every playable track with no external status or "available", used when a
        // single picked file is imported.
        return readTracksInPages((limit, offset) -> fetchAllTracksPage(this, limit, offset));
    }

    private static final List<TrackEntity> fetchAllTracksPage(PlaylistImporter importer, int limit, int offset) {
        return importer.store.database().trackDao().getTracksPage(limit, offset);
    }

    private final PlaylistEntity createImportedPlaylist(M3uFile m3uFile, String libraryId, String parsedName, M3uMatch match) {
        // Runs the duplicate check, playlist insert and file record in one write transaction; a
        // JSONException from building the metadata is rethrown as IllegalStateException.
        return (PlaylistEntity) this.store.writer().execute(tx -> {
            try {
                return insertImportedPlaylist(m3uFile, this, parsedName, match, libraryId, (PendingChanges) tx);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    // Returns null when the file has already been imported.
    private static final PlaylistEntity insertImportedPlaylist(M3uFile m3uFile, PlaylistImporter importer, String parsedName, M3uMatch match, String libraryId, PendingChanges pendingChanges) throws org.json.JSONException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pendingChanges, "");
        PlaylistDao playlistDao = pendingChanges.getDb().playlistDao();
        // Re-checked inside the transaction because importFiles' earlier check reads outside it; a
        // hit here makes importFiles count the file as skipped.
        if (playlistDao.findImportedFile(m3uFile.getLocation()) != null) {
            return null;
        }
        // The requested name prefers the parsed title over the file name, then goes with the
        // existing manual playlist items to uniquePlaylistNameFor.
        PlaylistEntity playlist = importer.buildPlaylistEntity(playlistDao.listPlaylistItems("manual"), companion.playlistNameFor(m3uFile.getName(), parsedName));
        importer.savePlaylistEntries(pendingChanges, playlist, match);
        // One reading serves as both the record's import time and importedAt in the metadata.
        long now = ((Number) importer.clock.invoke()).longValue();
        JSONObject json = new JSONObject().put("stableId", m3uFile.getLocation());
        String documentId = m3uFile.getDocumentId();
        if (documentId == null) {
            documentId = "";
        }
        // entryCount is every parsed entry and matchedCount those that found a track, e.g. 12 and
        // 9 for a list with three unmatched lines.
        JSONObject json2 = json.put("documentId", documentId).put("sourceUri", m3uFile.getUri()).put("libraryId", libraryId).put("playlistId", playlist.getId()).put("playlistName", playlist.getName()).put("entryCount", match.getTotal()).put("matchedCount", match.getMatched());
        Long size = m3uFile.getSize();
        // Unknown size and modification time are stored as JSON null rather than left out, so both
        // keys are present in every record.
        JSONObject json3 = json2.put("sizeAtImport", size != null ? size : JSONObject.NULL);
        Long lastModified = m3uFile.getLastModified();
        playlistDao.insertImportedFile(new ImportedPlaylistFileEntity(m3uFile.getLocation(), playlist.getId(), playlist.getName(), now, json3.put("mtimeAtImport", lastModified != null ? lastModified : JSONObject.NULL).put("importedAt", now).toString()));
        pendingChanges.markInvalidateAll();
        PendingChanges.addWithDefaults(pendingChanges, "sources", null, 2, null);
        return playlist;
    }

    /**
     * Used by importPlaylist: unlike insertImportedPlaylist it writes no imported-file record, so
     * importing the same picked file twice creates two playlists.
     */
    private static final PlaylistEntity createManualPlaylist(PlaylistImporter importer, String fileName, ParsedM3u parsedM3u, M3uMatch match, PendingChanges pendingChanges) {
        PlaylistDao playlistDao = pendingChanges.getDb().playlistDao();
        PlaylistEntity playlist = importer.buildPlaylistEntity(playlistDao.listPlaylistItems("manual"), companion.playlistNameFor(fileName, parsedM3u.getName()));
        importer.savePlaylistEntries(pendingChanges, playlist, match);
        return playlist;
    }

    private final List<M3uCandidate> loadLibraryTracks(String libraryId) {
        // Same paging and filtering as loadAllTracks, but each page comes from pagedTracksByGenre
        // with libraryId as its first argument.
        return readTracksInPages((limit, offset) -> fetchLibraryTracksPage(this, libraryId, limit, offset));
    }

    private static final List<TrackEntity> fetchLibraryTracksPage(PlaylistImporter importer, String libraryId, int limit, int offset) {
        return importer.store.database().trackDao().pagedTracksByGenre(libraryId, limit, offset);
    }

    private final PlaylistEntity buildPlaylistEntity(List existingPositions, String requested) {
        long now = ((Number) this.clock.invoke()).longValue();
        // The id is a fresh random UUID, the kind is "manual", and the created and updated times
        // are both the same clock reading.
        return new PlaylistEntity("" + UUID.randomUUID(), "manual", PlaylistRepository.Companion.uniquePlaylistNameFor(requested, existingPositions, null), null, now, now);
    }

    // Reads tracks 5000 at a time, keeping playable ones whose external status is unset or "available".
    private final List<M3uCandidate> readTracksInPages(kotlin.jvm.functions.Function2<? super Integer, ? super Integer, ? extends List<TrackEntity>> fetchPage) {
        ArrayList arrayList = new ArrayList();
        int offset = 0;
        while (true) {
            // Paging stops at the first short page: 12000 tracks are read at offsets 0, 5000 and
            // 10000, the last returning 2000; with exactly 10000 tracks a third fetch returns an
            // empty page and ends the loop.
            List<TrackEntity> page = fetchPage.invoke(5000, Integer.valueOf(offset));
            for (TrackEntity trackEntity : page) {
                if (trackEntity.getPlayable()
                        && (trackEntity.getExternalStatus() == null || kotlin.jvm.internal.Intrinsics.areEqual(trackEntity.getExternalStatus(), "available"))) {
                    String id = trackEntity.getId();
                    String userKey = trackEntity.getUserKey();
                    String sourceName = trackEntity.getSourceName();
                    String sourceUri = trackEntity.getSourceUri();
                    // Display artist falls back to the raw artist when null; display title falls
                    // back to the raw title when empty.
                    String displayArtist = trackEntity.getDisplayArtist();
                    if (displayArtist == null) {
                        displayArtist = trackEntity.getArtist();
                    }
                    String displayTitle = trackEntity.getDisplayTitle();
                    if (displayTitle.length() == 0) {
                        displayTitle = trackEntity.getTitle();
                    }
                    arrayList.add(new M3uCandidate(id, userKey, sourceName, sourceUri, displayArtist, displayTitle, trackEntity.getDurationMs()));
                }
            }
            if (page.size() < 5000) {
                return arrayList;
            }
            offset += 5000;
        }
    }

    private final ParsedM3u parsePlaylistFile(M3uFile m3uFile) {
        // Unreadable or empty content returns null, which importFiles counts as a failure.
        byte[] bytes = this.reader.readBytes(m3uFile.getUri());
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return M3uParser.INSTANCE.parseBytes(bytes, m3uFile.getName());
    }

    private final void savePlaylistEntries(PendingChanges tx, PlaylistEntity playlist, M3uMatch match) {
        PlaylistDao playlistDao = tx.getDb().playlistDao();
        // The playlist row is written before its items, and the change notice is sent last within
        // the same transaction.
        playlistDao.insertPlaylist(playlist);
        TrackRepository trackRepository = this.engine;
        List<M3uCandidate> candidates = match.getCandidates();
        // Ids are deduplicated before resolving and the resolved keys again after, keeping
        // first-occurrence order: matches a, b, a give items for a then b.
        ArrayList trackIds = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(candidates, 10));
        for (M3uCandidate candidate : candidates) {
            trackIds.add(candidate.getId());
        }
        playlistDao.replaceItems(playlist.getId(), kotlin.collections.CollectionsKt.distinct(trackRepository.resolveTrackKeys(tx, kotlin.collections.CollectionsKt.distinct(trackIds))));
        this.engine.notifyPlaylistChange(tx, "manual");
    }

    public final M3uPickResult importPlaylist(String uri, String fallbackName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        byte[] bytes = this.reader.readBytes(uri);
        // An unreadable URI fails with zero counts; an empty byte array still goes to the parser
        // and fails below only if no entries come back.
        if (bytes == null) {
            return new M3uPickResult(false, 0, 0, null, null, 30, null);
        }
        String name = fallbackName != null ? fallbackName : "";
        ParsedM3u parsed = M3uParser.INSTANCE.parseBytes(bytes, name);
        if (parsed.getEntries().isEmpty()) {
            return new M3uPickResult(false, 0, 0, null, null, 30, null);
        }
        // The directory for relative entries comes from the picked URI's document id; when
        // uriScheme finds no prefix there, relative paths cannot resolve and only absolute, URL,
        // name and artist/title matches remain.
        M3uMatch match = PlaylistMatcher.INSTANCE.matchAll(parsed.getEntries(), new TrackIndex(loadAllTracks()), PlaylistMatcher.INSTANCE.uriScheme(DocumentUriResolver.INSTANCE.getDocumentId(uri)));
        if (match.getMatched() == 0) {
            // The failure still reports how many entries were parsed.
            return new M3uPickResult(false, 0, match.getTotal(), null, null, 24, null);
        }
        // No duplicate-file check is made here; each call creates a new playlist with a new id.
        PlaylistEntity playlistEntity = (PlaylistEntity) this.store.writer().execute(tx -> createManualPlaylist(this, name, parsed, match, (PendingChanges) tx));
        return new M3uPickResult(true, match.getMatched(), match.getTotal(), playlistEntity.getId(), playlistEntity.getName());
    }

    public final M3uImportReport importFiles(String libraryId, List<? extends M3uFile> files) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(libraryId, "libraryId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(files, "files");
        // No files gives an all-zero report before any database access.
        if (files.isEmpty()) {
            return new M3uImportReport(0, 0, 0, 0, null, 31, null);
        }
        PlaylistDao playlistDao = this.store.database().playlistDao();
        ArrayList arrayList = new ArrayList();
        int skipped = 0;
        int failed = 0;
        // Built lazily on the first file that needs matching and reused for the rest, so a run
        // where every file is skipped or fails to parse never loads the library tracks.
        TrackIndex trackIndex = null;
        for (M3uFile m3uFile : files) {
            // A file with an empty location is passed over: it counts toward the total but not as
            // imported, skipped or failed. For example files [no location, already imported, new
            // with matches] report total 3, imported 1, skipped 1, failed 0.
            if (m3uFile.getLocation().length() != 0) {
                if (playlistDao.findImportedFile(m3uFile.getLocation()) == null) {
                    ParsedM3u parsed = parsePlaylistFile(m3uFile);
                    if (parsed == null || parsed.getEntries().isEmpty()) {
                        failed++;
                    } else {
                        if (trackIndex == null) {
                            trackIndex = new TrackIndex(loadLibraryTracks(libraryId));
                        }
                        // Each file's own document id supplies the directory used to resolve its
                        // relative entries.
                        M3uMatch match = PlaylistMatcher.INSTANCE.matchAll(parsed.getEntries(), trackIndex, PlaylistMatcher.INSTANCE.uriScheme(m3uFile.getDocumentId()));
                        if (match.getMatched() == 0) {
                            failed++;
                        } else {
                            PlaylistEntity created = createImportedPlaylist(m3uFile, libraryId, parsed.getName(), match);
                            if (created != null) {
                                arrayList.add(created.getId());
                            } else {
                                skipped++;
                            }
                        }
                    }
                } else {
                    skipped++;
                }
            }
        }
        List list = arrayList;
        // The report carries files.size(), the number of created playlists, skipped, failed and
        // the created playlist ids.
        return new M3uImportReport(files.size(), list.size(), skipped, failed, list);
    }

    public final M3uImportReport importLibrary(Context context, String libraryId) {
        List<M3uFile> scannedFiles;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(libraryId, "libraryId");
        ExternalLibraryEntity externalLibrary = this.store.database().sourceDao().externalLibrary(libraryId);
        // A missing library, or one with a blank tree URI below, yields an empty report without
        // scanning.
        if (externalLibrary == null) {
            return new M3uImportReport(0, 0, 0, 0, null, 31, null);
        }
        if (kotlin.text.StringsKt.isBlank(externalLibrary.getTreeUri())) {
            return new M3uImportReport(0, 0, 0, 0, null, 31, null);
        }
        try {
            SafPlaylistScanner safPlaylistScanner = SafPlaylistScanner.INSTANCE;
            ContentResolver contentResolver = context.getContentResolver();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
            Uri uri = Uri.parse(externalLibrary.getTreeUri());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
            // The last argument is false only for the library id "ext_npod_library".
            scannedFiles = safPlaylistScanner.scanTree(contentResolver, uri, !kotlin.jvm.internal.Intrinsics.areEqual(libraryId, "ext_npod_library"));
        } catch (Exception e) {
            return new M3uImportReport(0, 0, 0, 0, null, 31, null);
        }
        return importFiles(libraryId, scannedFiles);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final PlaylistImporter create(Context context, LibraryStore store) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(store, "store");
            UriBytesReader.Factory factory = UriBytesReader.DEFAULT;
            ContentResolver contentResolver = context.getContentResolver();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
            // Uses the default reader built on the context's content resolver; the null engine and
            // clock are replaced because of mask 12.
            return new PlaylistImporter(store, factory.createReader(contentResolver), null, null, 12, null);
        }

        /**
         * The parsed title wins when not blank; otherwise the file name, null treated as empty,
         * after the pattern replacement, and "Playlist" when that leaves only whitespace.
         */
        public final String playlistNameFor(String fileName, String parsedTitle) {
            if (parsedTitle != null && !kotlin.text.StringsKt.isBlank(parsedTitle)) {
                return parsedTitle;
            }
            if (fileName == null) {
                fileName = "";
            }
            String name = new kotlin.text.Regex("").replace(fileName, "");
            return kotlin.text.StringsKt.isBlank(name) ? "Playlist" : name;
        }
    }
}
