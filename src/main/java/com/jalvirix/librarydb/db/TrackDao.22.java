package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import o3.l_2;
import q3.b_2;
import q3.d_2;

public final class TrackDao extends TrackQueryDao {
    public static final Companion Companion = new Companion(null);

    /**
     * Reads every row produced by sql into a TrackEntity and returns them as a list. key, limit
     * and offset are handed to the statement before any column is looked up, and the statement is
     * closed before this method returns or throws.
     */
    private static final List queryTracks2(String sql, String key, int limit, int offset, b_2 _connection) {
        d_2 _stmt = _connection.G0(sql);
        try {
            _stmt.H(1, key);
            _stmt.c(2, limit);
            _stmt.c(3, offset);
            // Every column index is looked up once here, before the row loop, and then reused for
            // each row instead of being resolved again per row.
            int idColumn = l_2.c(_stmt, "id");
            int originColumn = l_2.c(_stmt, "origin");
            int titleColumn = l_2.c(_stmt, "title");
            int artistColumn = l_2.c(_stmt, "artist");
            int albumArtistColumn = l_2.c(_stmt, "album_artist");
            int albumColumn = l_2.c(_stmt, "album");
            int genreColumn = l_2.c(_stmt, "genre");
            int yearColumn = l_2.c(_stmt, "year");
            int trackNoColumn = l_2.c(_stmt, "track_no");
            int discNoColumn = l_2.c(_stmt, "disc_no");
            int durationMsColumn = l_2.c(_stmt, "duration_ms");
            int addedAtColumn = l_2.c(_stmt, "added_at");
            int audioPathColumn = l_2.c(_stmt, "audio_path");
            int sourceUriColumn = l_2.c(_stmt, "source_uri");
            int documentIdColumn = l_2.c(_stmt, "document_id");
            int sourceNameColumn = l_2.c(_stmt, "source_name");
            int sourceSizeColumn = l_2.c(_stmt, "source_size");
            int sourceMtimeColumn = l_2.c(_stmt, "source_mtime");
            int sourceMimeColumn = l_2.c(_stmt, "source_mime");
            int fingerprintColumn = l_2.c(_stmt, "fingerprint");
            int externalLibraryIdColumn = l_2.c(_stmt, "external_library_id");
            int externalStatusColumn = l_2.c(_stmt, "external_status");
            int serverIdColumn = l_2.c(_stmt, "server_id");
            int remoteIdColumn = l_2.c(_stmt, "remote_id");
            int remoteAlbumIdColumn = l_2.c(_stmt, "remote_album_id");
            int remoteArtistIdColumn = l_2.c(_stmt, "remote_artist_id");
            int remotePathColumn = l_2.c(_stmt, "remote_path");
            int providerExtraColumn = l_2.c(_stmt, "provider_extra");
            int contentHashColumn = l_2.c(_stmt, "content_hash");
            int codecColumn = l_2.c(_stmt, "codec");
            int containerColumn = l_2.c(_stmt, "container");
            int sampleRateColumn = l_2.c(_stmt, "sample_rate");
            int bitDepthColumn = l_2.c(_stmt, "bit_depth");
            int bitrateColumn = l_2.c(_stmt, "bitrate");
            int channelsColumn = l_2.c(_stmt, "channels");
            int losslessColumn = l_2.c(_stmt, "lossless");
            int audioMimeColumn = l_2.c(_stmt, "audio_mime");
            int coverHashColumn = l_2.c(_stmt, "cover_hash");
            int coverUrlColumn = l_2.c(_stmt, "cover_url");
            int sortTitleColumn = l_2.c(_stmt, "sort_title");
            int sortArtistColumn = l_2.c(_stmt, "sort_artist");
            int sortAlbumArtistColumn = l_2.c(_stmt, "sort_album_artist");
            int sortAlbumColumn = l_2.c(_stmt, "sort_album");
            int compilationColumn = l_2.c(_stmt, "compilation");
            int composerColumn = l_2.c(_stmt, "composer");
            int rgTrackGainColumn = l_2.c(_stmt, "rg_track_gain");
            int rgTrackPeakColumn = l_2.c(_stmt, "rg_track_peak");
            int rgAlbumGainColumn = l_2.c(_stmt, "rg_album_gain");
            int rgAlbumPeakColumn = l_2.c(_stmt, "rg_album_peak");
            int userKeyColumn = l_2.c(_stmt, "user_key");
            int matchKeyColumn = l_2.c(_stmt, "match_key");
            int albumCanonColumn = l_2.c(_stmt, "album_canon");
            int albumKeyColumn = l_2.c(_stmt, "album_key");
            int albumTitleKeyColumn = l_2.c(_stmt, "album_title_key");
            int artistKeyColumn = l_2.c(_stmt, "artist_key");
            int genreKeyColumn = l_2.c(_stmt, "genre_key");
            int composerKeyColumn = l_2.c(_stmt, "composer_key");
            int titleSortColumn = l_2.c(_stmt, "title_sort");
            int artistSortColumn = l_2.c(_stmt, "artist_sort");
            int albumSortColumn = l_2.c(_stmt, "album_sort");
            int titleLetterColumn = l_2.c(_stmt, "title_letter");
            int searchTextColumn = l_2.c(_stmt, "search_text");
            int playableColumn = l_2.c(_stmt, "playable");
            int titleSearchColumn = l_2.c(_stmt, "title_search");
            int artistAlbumSearchColumn = l_2.c(_stmt, "artist_album_search");
            int displayTitleColumn = l_2.c(_stmt, "display_title");
            int displayArtistColumn = l_2.c(_stmt, "display_artist");
            int displayAlbumArtistColumn = l_2.c(_stmt, "display_album_artist");
            int displayAlbumColumn = l_2.c(_stmt, "display_album");
            int displayGenreColumn = l_2.c(_stmt, "display_genre");
            int displayYearColumn = l_2.c(_stmt, "display_year");
            int displayTrackNoColumn = l_2.c(_stmt, "display_track_no");
            int displayDiscNoColumn = l_2.c(_stmt, "display_disc_no");
            int displayComposerColumn = l_2.c(_stmt, "display_composer");
            int overridesHashColumn = l_2.c(_stmt, "overrides_hash");
            int extraJsonColumn = l_2.c(_stmt, "extra_json");
            int volumeIdColumn = l_2.c(_stmt, "volume_id");
            int mediastoreIdColumn = l_2.c(_stmt, "mediastore_id");
            int mediaKindColumn = l_2.c(_stmt, "media_kind");
            int folderPathColumn = l_2.c(_stmt, "folder_path");
            int folderKeyColumn = l_2.c(_stmt, "folder_key");
            // One entity is added per row, in the order the rows come back. With no rows the
            // result is an empty list, never null.
            ArrayList tracks = new ArrayList();
            while (_stmt.A0()) {
                // id, origin and title are read without a null check. So are userKey, albumCanon,
                // albumKey, albumTitleKey, the three sort keys, titleLetter, the search columns
                // and displayTitle. Every other text column maps SQL null to Java null.
                String id = _stmt.c0(idColumn);
                String origin = _stmt.c0(originColumn);
                String title = _stmt.c0(titleColumn);
                String artist = _stmt.isNull(artistColumn) ? null : _stmt.c0(artistColumn);
                String albumArtist = _stmt.isNull(albumArtistColumn) ? null : _stmt.c0(albumArtistColumn);
                String album = _stmt.isNull(albumColumn) ? null : _stmt.c0(albumColumn);
                String genre = _stmt.isNull(genreColumn) ? null : _stmt.c0(genreColumn);
                // Integer columns are read as long and narrowed with a plain cast, which keeps
                // only the low 32 bits. So 2024 stays 2024, 4294967297 becomes 1, and 2147483648
                // becomes -2147483648. Every (int) cast below behaves the same way.
                Integer year = _stmt.isNull(yearColumn) ? null : Integer.valueOf((int) _stmt.getLong(yearColumn));
                Integer trackNo = _stmt.isNull(trackNoColumn) ? null : Integer.valueOf((int) _stmt.getLong(trackNoColumn));
                Integer discNo = _stmt.isNull(discNoColumn) ? null : Integer.valueOf((int) _stmt.getLong(discNoColumn));
                Long durationMs = _stmt.isNull(durationMsColumn) ? null : Long.valueOf(_stmt.getLong(durationMsColumn));
                // addedAt is a primitive long read without a null check, so it is treated as a
                // required column and cannot come back as null.
                long addedAt = _stmt.getLong(addedAtColumn);
                String audioPath = _stmt.isNull(audioPathColumn) ? null : _stmt.c0(audioPathColumn);
                String sourceUri = _stmt.isNull(sourceUriColumn) ? null : _stmt.c0(sourceUriColumn);
                String documentId = _stmt.isNull(documentIdColumn) ? null : _stmt.c0(documentIdColumn);
                String sourceName = _stmt.isNull(sourceNameColumn) ? null : _stmt.c0(sourceNameColumn);
                Long sourceSize = _stmt.isNull(sourceSizeColumn) ? null : Long.valueOf(_stmt.getLong(sourceSizeColumn));
                Long sourceMtime = _stmt.isNull(sourceMtimeColumn) ? null : Long.valueOf(_stmt.getLong(sourceMtimeColumn));
                String sourceMime = _stmt.isNull(sourceMimeColumn) ? null : _stmt.c0(sourceMimeColumn);
                String fingerprint = _stmt.isNull(fingerprintColumn) ? null : _stmt.c0(fingerprintColumn);
                String externalLibraryId = _stmt.isNull(externalLibraryIdColumn) ? null : _stmt.c0(externalLibraryIdColumn);
                String externalStatus = _stmt.isNull(externalStatusColumn) ? null : _stmt.c0(externalStatusColumn);
                String serverId = _stmt.isNull(serverIdColumn) ? null : _stmt.c0(serverIdColumn);
                String remoteId = _stmt.isNull(remoteIdColumn) ? null : _stmt.c0(remoteIdColumn);
                String remoteAlbumId = _stmt.isNull(remoteAlbumIdColumn) ? null : _stmt.c0(remoteAlbumIdColumn);
                String remoteArtistId = _stmt.isNull(remoteArtistIdColumn) ? null : _stmt.c0(remoteArtistIdColumn);
                String remotePath = _stmt.isNull(remotePathColumn) ? null : _stmt.c0(remotePathColumn);
                String providerExtra = _stmt.isNull(providerExtraColumn) ? null : _stmt.c0(providerExtraColumn);
                String contentHash = _stmt.isNull(contentHashColumn) ? null : _stmt.c0(contentHashColumn);
                String codec = _stmt.isNull(codecColumn) ? null : _stmt.c0(codecColumn);
                String container = _stmt.isNull(containerColumn) ? null : _stmt.c0(containerColumn);
                Integer sampleRate = _stmt.isNull(sampleRateColumn) ? null : Integer.valueOf((int) _stmt.getLong(sampleRateColumn));
                Integer bitDepth = _stmt.isNull(bitDepthColumn) ? null : Integer.valueOf((int) _stmt.getLong(bitDepthColumn));
                Integer bitrate = _stmt.isNull(bitrateColumn) ? null : Integer.valueOf((int) _stmt.getLong(bitrateColumn));
                Integer channels = _stmt.isNull(channelsColumn) ? null : Integer.valueOf((int) _stmt.getLong(channelsColumn));
                Integer losslessValue = _stmt.isNull(losslessColumn) ? null : Integer.valueOf((int) _stmt.getLong(losslessColumn));
                // Any nonzero value counts as true, but the long is narrowed to int first. So 2
                // gives true and 0 gives false, while 4294967296 narrows to 0 and also gives
                // false. A SQL null stays null, which keeps "unknown" apart from false.
                Boolean lossless = losslessValue == null ? null : Boolean.valueOf(losslessValue.intValue() != 0);
                String audioMime = _stmt.isNull(audioMimeColumn) ? null : _stmt.c0(audioMimeColumn);
                String coverHash = _stmt.isNull(coverHashColumn) ? null : _stmt.c0(coverHashColumn);
                String coverUrl = _stmt.isNull(coverUrlColumn) ? null : _stmt.c0(coverUrlColumn);
                String sortTitle = _stmt.isNull(sortTitleColumn) ? null : _stmt.c0(sortTitleColumn);
                String sortArtist = _stmt.isNull(sortArtistColumn) ? null : _stmt.c0(sortArtistColumn);
                String sortAlbumArtist = _stmt.isNull(sortAlbumArtistColumn) ? null : _stmt.c0(sortAlbumArtistColumn);
                String sortAlbum = _stmt.isNull(sortAlbumColumn) ? null : _stmt.c0(sortAlbumColumn);
                // Unlike the optional columns, compilation has no isNull check, so the query is
                // relied on to always supply a value here. The same int narrowing happens before
                // the != 0 test, so only the low 32 bits decide the result.
                boolean compilation = ((int) _stmt.getLong(compilationColumn)) != 0;
                String composer = _stmt.isNull(composerColumn) ? null : _stmt.c0(composerColumn);
                // The replay-gain values keep null apart from 0.0, since 0.0 is a real gain value
                // and must not stand for "absent".
                Double rgTrackGain = _stmt.isNull(rgTrackGainColumn) ? null : Double.valueOf(_stmt.getDouble(rgTrackGainColumn));
                Double rgTrackPeak = _stmt.isNull(rgTrackPeakColumn) ? null : Double.valueOf(_stmt.getDouble(rgTrackPeakColumn));
                Double rgAlbumGain = _stmt.isNull(rgAlbumGainColumn) ? null : Double.valueOf(_stmt.getDouble(rgAlbumGainColumn));
                Double rgAlbumPeak = _stmt.isNull(rgAlbumPeakColumn) ? null : Double.valueOf(_stmt.getDouble(rgAlbumPeakColumn));
                String userKey = _stmt.c0(userKeyColumn);
                String matchKey = _stmt.isNull(matchKeyColumn) ? null : _stmt.c0(matchKeyColumn);
                String albumCanon = _stmt.c0(albumCanonColumn);
                String albumKey = _stmt.c0(albumKeyColumn);
                String albumTitleKey = _stmt.c0(albumTitleKeyColumn);
                String artistKey = _stmt.isNull(artistKeyColumn) ? null : _stmt.c0(artistKeyColumn);
                String genreKey = _stmt.isNull(genreKeyColumn) ? null : _stmt.c0(genreKeyColumn);
                String composerKey = _stmt.isNull(composerKeyColumn) ? null : _stmt.c0(composerKeyColumn);
                String titleSort = _stmt.c0(titleSortColumn);
                String artistSort = _stmt.c0(artistSortColumn);
                String albumSort = _stmt.c0(albumSortColumn);
                String titleLetter = _stmt.c0(titleLetterColumn);
                String searchText = _stmt.c0(searchTextColumn);
                // Like compilation, playable has no null check, is narrowed to int, and is true
                // for any nonzero value.
                boolean playable = ((int) _stmt.getLong(playableColumn)) != 0;
                String titleSearch = _stmt.c0(titleSearchColumn);
                String artistAlbumSearch = _stmt.c0(artistAlbumSearchColumn);
                String displayTitle = _stmt.c0(displayTitleColumn);
                String displayArtist = _stmt.isNull(displayArtistColumn) ? null : _stmt.c0(displayArtistColumn);
                String displayAlbumArtist = _stmt.isNull(displayAlbumArtistColumn) ? null : _stmt.c0(displayAlbumArtistColumn);
                String displayAlbum;
                if (_stmt.isNull(displayAlbumColumn)) {
                    displayAlbum = null;
                } else {
                    displayAlbum = _stmt.c0(displayAlbumColumn);
                }
                String displayGenre = _stmt.isNull(displayGenreColumn) ? null : _stmt.c0(displayGenreColumn);
                Integer displayYear = _stmt.isNull(displayYearColumn) ? null : Integer.valueOf((int) _stmt.getLong(displayYearColumn));
                Integer displayTrackNo = _stmt.isNull(displayTrackNoColumn) ? null : Integer.valueOf((int) _stmt.getLong(displayTrackNoColumn));
                Integer displayDiscNo = _stmt.isNull(displayDiscNoColumn) ? null : Integer.valueOf((int) _stmt.getLong(displayDiscNoColumn));
                String displayComposer = _stmt.isNull(displayComposerColumn) ? null : _stmt.c0(displayComposerColumn);
                String overridesHash = _stmt.isNull(overridesHashColumn) ? null : _stmt.c0(overridesHashColumn);
                String extraJson = _stmt.isNull(extraJsonColumn) ? null : _stmt.c0(extraJsonColumn);
                String volumeId = _stmt.isNull(volumeIdColumn) ? null : _stmt.c0(volumeIdColumn);
                Long mediastoreId = _stmt.isNull(mediastoreIdColumn) ? null : Long.valueOf(_stmt.getLong(mediastoreIdColumn));
                String mediaKind = _stmt.isNull(mediaKindColumn) ? null : _stmt.c0(mediaKindColumn);
                String folderPath = _stmt.isNull(folderPathColumn) ? null : _stmt.c0(folderPathColumn);
                String folderKey = null;
                if (!_stmt.isNull(folderKeyColumn)) {
                    folderKey = _stmt.c0(folderKeyColumn);
                }
                // The arguments are positional, and long runs of neighbours share a type (String
                // and Integer values side by side). A swap here still compiles and silently puts
                // data in the wrong field, so keep this order in step with the TrackEntity
                // constructor.
                tracks.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate, bitDepth, bitrate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch, artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist, displayAlbum, displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId, mediaKind, folderPath, folderKey));
            }
            return tracks;
        } finally {
            _stmt.close();
        }
    }

    // Runs the track query on the given connection.
    public static List queryTracksOnConnection(String sql, int first, int second, b_2 connection) {
        // first and second are passed through unchanged and in the same order, and nothing here
        // checks their values.
        return queryTracks(sql, first, second, connection);
    }
}
