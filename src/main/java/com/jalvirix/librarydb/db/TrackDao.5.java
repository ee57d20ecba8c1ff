package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import q3.b_2;
import q3.d_2;
import t8.l_2;

public final class TrackDao extends TrackQueryDao {

  public static final Companion companion = new Companion(null);

  /**
   * Runs the given query with {@code arg} bound to its first parameter and maps every result row
   * to a {@link TrackEntity}. The statement is always closed.
   */
  private static final List loadTracks(String sql, int arg, b_2 _connection) {
    l_2.h(_connection, "_connection");
    d_2 _stmt = _connection.G0(sql);
    // The int argument is widened to long for binding; every int fits, so the value is unchanged.
    long j = arg;
    // The try opens only after the statement exists. The finally then closes it on every exit: a
    // normal return, or an exception while binding or while reading any row.
    try {
      _stmt.c(1, j);
      // Every column index is resolved once, before the first row, so each row reads by position
      // only. The names must match the result column names the query produces, including the query
      // passed in as sql.
      int _colId = o3.l_2.c(_stmt, "id");
      int _colOrigin = o3.l_2.c(_stmt, "origin");
      int _colTitle = o3.l_2.c(_stmt, "title");
      int _colArtist = o3.l_2.c(_stmt, "artist");
      int _colAlbumArtist = o3.l_2.c(_stmt, "album_artist");
      int _colAlbum = o3.l_2.c(_stmt, "album");
      int _colGenre = o3.l_2.c(_stmt, "genre");
      int _colYear = o3.l_2.c(_stmt, "year");
      int _colTrackNo = o3.l_2.c(_stmt, "track_no");
      int _colDiscNo = o3.l_2.c(_stmt, "disc_no");
      int _colDurationMs = o3.l_2.c(_stmt, "duration_ms");
      int _colAddedAt = o3.l_2.c(_stmt, "added_at");
      int _colAudioPath = o3.l_2.c(_stmt, "audio_path");
      int _colSourceUri = o3.l_2.c(_stmt, "source_uri");
      int _colDocumentId = o3.l_2.c(_stmt, "document_id");
      int _colSourceName = o3.l_2.c(_stmt, "source_name");
      int _colSourceSize = o3.l_2.c(_stmt, "source_size");
      int _colSourceMtime = o3.l_2.c(_stmt, "source_mtime");
      int _colSourceMime = o3.l_2.c(_stmt, "source_mime");
      int _colFingerprint = o3.l_2.c(_stmt, "fingerprint");
      int _colExternalLibraryId = o3.l_2.c(_stmt, "external_library_id");
      int _colExternalStatus = o3.l_2.c(_stmt, "external_status");
      int _colServerId = o3.l_2.c(_stmt, "server_id");
      int _colRemoteId = o3.l_2.c(_stmt, "remote_id");
      int _colRemoteAlbumId = o3.l_2.c(_stmt, "remote_album_id");
      int _colRemoteArtistId = o3.l_2.c(_stmt, "remote_artist_id");
      int _colRemotePath = o3.l_2.c(_stmt, "remote_path");
      int _colProviderExtra = o3.l_2.c(_stmt, "provider_extra");
      int _colContentHash = o3.l_2.c(_stmt, "content_hash");
      int _colCodec = o3.l_2.c(_stmt, "codec");
      int _colContainer = o3.l_2.c(_stmt, "container");
      int _colSampleRate = o3.l_2.c(_stmt, "sample_rate");
      int _colBitDepth = o3.l_2.c(_stmt, "bit_depth");
      int _colBitrate = o3.l_2.c(_stmt, "bitrate");
      int _colChannels = o3.l_2.c(_stmt, "channels");
      int _colLossless = o3.l_2.c(_stmt, "lossless");
      int _colAudioMime = o3.l_2.c(_stmt, "audio_mime");
      int _colCoverHash = o3.l_2.c(_stmt, "cover_hash");
      int _colCoverUrl = o3.l_2.c(_stmt, "cover_url");
      int _colSortTitle = o3.l_2.c(_stmt, "sort_title");
      int _colSortArtist = o3.l_2.c(_stmt, "sort_artist");
      int _colSortAlbumArtist = o3.l_2.c(_stmt, "sort_album_artist");
      int _colSortAlbum = o3.l_2.c(_stmt, "sort_album");
      int _colCompilation = o3.l_2.c(_stmt, "compilation");
      int _colComposer = o3.l_2.c(_stmt, "composer");
      int _colRgTrackGain = o3.l_2.c(_stmt, "rg_track_gain");
      int _colRgTrackPeak = o3.l_2.c(_stmt, "rg_track_peak");
      int _colRgAlbumGain = o3.l_2.c(_stmt, "rg_album_gain");
      int _colRgAlbumPeak = o3.l_2.c(_stmt, "rg_album_peak");
      int _colUserKey = o3.l_2.c(_stmt, "user_key");
      int _colMatchKey = o3.l_2.c(_stmt, "match_key");
      int _colAlbumCanon = o3.l_2.c(_stmt, "album_canon");
      int _colAlbumKey = o3.l_2.c(_stmt, "album_key");
      int _colAlbumTitleKey = o3.l_2.c(_stmt, "album_title_key");
      int _colArtistKey = o3.l_2.c(_stmt, "artist_key");
      int _colGenreKey = o3.l_2.c(_stmt, "genre_key");
      int _colComposerKey = o3.l_2.c(_stmt, "composer_key");
      int _colTitleSort = o3.l_2.c(_stmt, "title_sort");
      int _colArtistSort = o3.l_2.c(_stmt, "artist_sort");
      int _colAlbumSort = o3.l_2.c(_stmt, "album_sort");
      int _colTitleLetter = o3.l_2.c(_stmt, "title_letter");
      int _colSearchText = o3.l_2.c(_stmt, "search_text");
      int _colPlayable = o3.l_2.c(_stmt, "playable");
      int _colTitleSearch = o3.l_2.c(_stmt, "title_search");
      int _colArtistAlbumSearch = o3.l_2.c(_stmt, "artist_album_search");
      int _colDisplayTitle = o3.l_2.c(_stmt, "display_title");
      int _colDisplayArtist = o3.l_2.c(_stmt, "display_artist");
      int _colDisplayAlbumArtist = o3.l_2.c(_stmt, "display_album_artist");
      int _colDisplayAlbum = o3.l_2.c(_stmt, "display_album");
      int _colDisplayGenre = o3.l_2.c(_stmt, "display_genre");
      int _colDisplayYear = o3.l_2.c(_stmt, "display_year");
      int _colDisplayTrackNo = o3.l_2.c(_stmt, "display_track_no");
      int _colDisplayDiscNo = o3.l_2.c(_stmt, "display_disc_no");
      int _colDisplayComposer = o3.l_2.c(_stmt, "display_composer");
      int _colOverridesHash = o3.l_2.c(_stmt, "overrides_hash");
      int _colExtraJson = o3.l_2.c(_stmt, "extra_json");
      int _colVolumeId = o3.l_2.c(_stmt, "volume_id");
      int _colMediastoreId = o3.l_2.c(_stmt, "mediastore_id");
      int _colMediaKind = o3.l_2.c(_stmt, "media_kind");
      int _colFolderPath = o3.l_2.c(_stmt, "folder_path");
      int _colFolderKey = o3.l_2.c(_stmt, "folder_key");
      // A fresh list is built per call and filled in row order. A query that yields no rows
      // returns it empty, never null.
      List _result = new ArrayList();
      while (_stmt.A0()) {
        // Columns read without an isNull check (id, origin, title, addedAt, userKey, the album
        // canon and key columns, the sort, letter and search columns, displayTitle) reach the
        // entity as non-null values. Any column that may hold NULL needs the isNull guard before
        // it is read.
        String id = _stmt.c0(_colId);
        String origin = _stmt.c0(_colOrigin);
        String title = _stmt.c0(_colTitle);
        String artist = _stmt.isNull(_colArtist) ? null : _stmt.c0(_colArtist);
        String albumArtist = _stmt.isNull(_colAlbumArtist) ? null : _stmt.c0(_colAlbumArtist);
        String album = _stmt.isNull(_colAlbum) ? null : _stmt.c0(_colAlbum);
        String genre = _stmt.isNull(_colGenre) ? null : _stmt.c0(_colGenre);
        // Narrowing to int keeps only the low 32 bits, so stored values must lie within the int
        // range; 4294967297 would come back as 1. The same holds for every Integer column below.
        Integer year = _stmt.isNull(_colYear) ? null : (int) _stmt.getLong(_colYear);
        Integer trackNo = _stmt.isNull(_colTrackNo) ? null : (int) _stmt.getLong(_colTrackNo);
        Integer discNo = _stmt.isNull(_colDiscNo) ? null : (int) _stmt.getLong(_colDiscNo);
        // Durations, sizes, modification times and mediastore ids stay long and are never
        // narrowed.
        Long durationMs = _stmt.isNull(_colDurationMs) ? null : _stmt.getLong(_colDurationMs);
        long addedAt = _stmt.getLong(_colAddedAt);
        String audioPath = _stmt.isNull(_colAudioPath) ? null : _stmt.c0(_colAudioPath);
        String sourceUri = _stmt.isNull(_colSourceUri) ? null : _stmt.c0(_colSourceUri);
        String documentId = _stmt.isNull(_colDocumentId) ? null : _stmt.c0(_colDocumentId);
        String sourceName = _stmt.isNull(_colSourceName) ? null : _stmt.c0(_colSourceName);
        Long sourceSize = _stmt.isNull(_colSourceSize) ? null : _stmt.getLong(_colSourceSize);
        Long sourceMtime = _stmt.isNull(_colSourceMtime) ? null : _stmt.getLong(_colSourceMtime);
        String sourceMime = _stmt.isNull(_colSourceMime) ? null : _stmt.c0(_colSourceMime);
        String fingerprint = _stmt.isNull(_colFingerprint) ? null : _stmt.c0(_colFingerprint);
        String externalLibraryId = _stmt.isNull(_colExternalLibraryId) ? null : _stmt.c0(_colExternalLibraryId);
        String externalStatus = _stmt.isNull(_colExternalStatus) ? null : _stmt.c0(_colExternalStatus);
        String serverId = _stmt.isNull(_colServerId) ? null : _stmt.c0(_colServerId);
        String remoteId = _stmt.isNull(_colRemoteId) ? null : _stmt.c0(_colRemoteId);
        String remoteAlbumId = _stmt.isNull(_colRemoteAlbumId) ? null : _stmt.c0(_colRemoteAlbumId);
        String remoteArtistId = _stmt.isNull(_colRemoteArtistId) ? null : _stmt.c0(_colRemoteArtistId);
        String remotePath = _stmt.isNull(_colRemotePath) ? null : _stmt.c0(_colRemotePath);
        String providerExtra = _stmt.isNull(_colProviderExtra) ? null : _stmt.c0(_colProviderExtra);
        String contentHash = _stmt.isNull(_colContentHash) ? null : _stmt.c0(_colContentHash);
        String codec = _stmt.isNull(_colCodec) ? null : _stmt.c0(_colCodec);
        String container = _stmt.isNull(_colContainer) ? null : _stmt.c0(_colContainer);
        Integer sampleRate = _stmt.isNull(_colSampleRate) ? null : (int) _stmt.getLong(_colSampleRate);
        Integer bitDepth = _stmt.isNull(_colBitDepth) ? null : (int) _stmt.getLong(_colBitDepth);
        Integer bitrate = _stmt.isNull(_colBitrate) ? null : (int) _stmt.getLong(_colBitrate);
        Integer channels = _stmt.isNull(_colChannels) ? null : (int) _stmt.getLong(_colChannels);
        // lossless keeps three states. NULL gives null, 0 gives false, and any other value whose
        // low 32 bits are not all zero gives true.
        Boolean lossless = _stmt.isNull(_colLossless) ? null : ((int) _stmt.getLong(_colLossless)) != 0;
        String audioMime = _stmt.isNull(_colAudioMime) ? null : _stmt.c0(_colAudioMime);
        String coverHash = _stmt.isNull(_colCoverHash) ? null : _stmt.c0(_colCoverHash);
        String coverUrl = _stmt.isNull(_colCoverUrl) ? null : _stmt.c0(_colCoverUrl);
        String sortTitle = _stmt.isNull(_colSortTitle) ? null : _stmt.c0(_colSortTitle);
        String sortArtist = _stmt.isNull(_colSortArtist) ? null : _stmt.c0(_colSortArtist);
        String sortAlbumArtist = _stmt.isNull(_colSortAlbumArtist) ? null : _stmt.c0(_colSortAlbumArtist);
        String sortAlbum = _stmt.isNull(_colSortAlbum) ? null : _stmt.c0(_colSortAlbum);
        // compilation and playable are read as primitives with no null check, so these columns are
        // expected never to be NULL. As with every flag here, the long is narrowed to int before
        // the zero test, so only its low 32 bits count: 4294967296 narrows to 0 and reads as
        // false.
        boolean compilation = ((int) _stmt.getLong(_colCompilation)) != 0;
        String composer = _stmt.isNull(_colComposer) ? null : _stmt.c0(_colComposer);
        // Replay gain and peak stay null when the column is NULL, so a missing gain stays distinct
        // from a gain of 0.0.
        Double rgTrackGain = _stmt.isNull(_colRgTrackGain) ? null : _stmt.getDouble(_colRgTrackGain);
        Double rgTrackPeak = _stmt.isNull(_colRgTrackPeak) ? null : _stmt.getDouble(_colRgTrackPeak);
        Double rgAlbumGain = _stmt.isNull(_colRgAlbumGain) ? null : _stmt.getDouble(_colRgAlbumGain);
        Double rgAlbumPeak = _stmt.isNull(_colRgAlbumPeak) ? null : _stmt.getDouble(_colRgAlbumPeak);
        String userKey = _stmt.c0(_colUserKey);
        String matchKey = _stmt.isNull(_colMatchKey) ? null : _stmt.c0(_colMatchKey);
        String albumCanon = _stmt.c0(_colAlbumCanon);
        String albumKey = _stmt.c0(_colAlbumKey);
        String albumTitleKey = _stmt.c0(_colAlbumTitleKey);
        String artistKey = _stmt.isNull(_colArtistKey) ? null : _stmt.c0(_colArtistKey);
        String genreKey = _stmt.isNull(_colGenreKey) ? null : _stmt.c0(_colGenreKey);
        String composerKey = _stmt.isNull(_colComposerKey) ? null : _stmt.c0(_colComposerKey);
        String titleSort = _stmt.c0(_colTitleSort);
        String artistSort = _stmt.c0(_colArtistSort);
        String albumSort = _stmt.c0(_colAlbumSort);
        String titleLetter = _stmt.c0(_colTitleLetter);
        String searchText = _stmt.c0(_colSearchText);
        boolean playable = ((int) _stmt.getLong(_colPlayable)) != 0;
        String titleSearch = _stmt.c0(_colTitleSearch);
        String artistAlbumSearch = _stmt.c0(_colArtistAlbumSearch);
        String displayTitle = _stmt.c0(_colDisplayTitle);
        String displayArtist = _stmt.isNull(_colDisplayArtist) ? null : _stmt.c0(_colDisplayArtist);
        String displayAlbumArtist = _stmt.isNull(_colDisplayAlbumArtist) ? null : _stmt.c0(_colDisplayAlbumArtist);
        String displayAlbum = _stmt.isNull(_colDisplayAlbum) ? null : _stmt.c0(_colDisplayAlbum);
        String displayGenre = _stmt.isNull(_colDisplayGenre) ? null : _stmt.c0(_colDisplayGenre);
        Integer displayYear = _stmt.isNull(_colDisplayYear) ? null : (int) _stmt.getLong(_colDisplayYear);
        Integer displayTrackNo = _stmt.isNull(_colDisplayTrackNo) ? null : (int) _stmt.getLong(_colDisplayTrackNo);
        Integer displayDiscNo = _stmt.isNull(_colDisplayDiscNo) ? null : (int) _stmt.getLong(_colDisplayDiscNo);
        String displayComposer = _stmt.isNull(_colDisplayComposer) ? null : _stmt.c0(_colDisplayComposer);
        String overridesHash = _stmt.isNull(_colOverridesHash) ? null : _stmt.c0(_colOverridesHash);
        String extraJson = _stmt.isNull(_colExtraJson) ? null : _stmt.c0(_colExtraJson);
        String volumeId = _stmt.isNull(_colVolumeId) ? null : _stmt.c0(_colVolumeId);
        Long mediastoreId = _stmt.isNull(_colMediastoreId) ? null : _stmt.getLong(_colMediastoreId);
        String mediaKind = _stmt.isNull(_colMediaKind) ? null : _stmt.c0(_colMediaKind);
        String folderPath = _stmt.isNull(_colFolderPath) ? null : _stmt.c0(_colFolderPath);
        String folderKey = _stmt.isNull(_colFolderKey) ? null : _stmt.c0(_colFolderKey);
        // Arguments are positional and must follow TrackEntity's parameter order exactly. Many
        // neighbours share a type, so a swap such as sortTitle with titleSort still compiles and
        // silently puts values in the wrong fields.
        TrackEntity it = new TrackEntity(
            id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath, sourceUri,
            documentId, sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId,
            remoteAlbumId, remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate, bitDepth, bitrate,
            channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain,
            rgTrackPeak, rgAlbumGain, rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey,
            titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch, artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist, displayAlbum,
            displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId, mediaKind, folderPath, folderKey
        );
        _result.add(it);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  /**
   * Public static entry point that passes sql and _connection to queryList unchanged.
   */
  public static List runQueryList(String sql, b_2 _connection) {
    return queryList(sql, _connection);
  }

  /**
   * Public static entry point that passes sql and _connection to queryRows unchanged.
   */
  public static List runQueryRows(String sql, b_2 _connection) {
    return queryRows(sql, _connection);
  }
}
