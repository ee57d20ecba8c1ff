package com.jalvirix.librarydb.db;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps result rows of track queries, run on a raw SQLiteConnection, to TrackEntity objects. Every
 * column is resolved by name, so a SELECT may list its columns in any order.
 */
public final class TrackDao extends TrackDaoBase {
  public static final Companion Companion = new Companion(null);

  // Binds the text argument and the two numeric arguments, then maps every row to a TrackEntity.
  private static final List queryTracksByText(String sql, String text, int limit, int offset,
      SQLiteConnection _connection) {
    // This method owns the prepared statement for its whole life. The finally block closes it on a
    // normal return and also when binding, a column lookup or a row read throws.
    final SQLiteStatement _stmt = _connection.prepare(sql);
    try {
      // Placeholder positions are 1-based and fixed. The SQL must have exactly three parameters,
      // in the order text, limit, offset. If it has fewer, binding position 3 fails. If they are
      // ordered differently, the values land on the wrong parameters without any error.
      _stmt.bindText(1, text);
      // The int limit and offset are widened to long for binding, so every int value binds
      // unchanged.
      _stmt.bindLong(2, limit);
      _stmt.bindLong(3, offset);
      // Column positions are resolved once, before any row is read, not once per row.
      // getColumnIndexOrThrow throws when the result set lacks a name. The query must therefore
      // return all 81 named columns, from id through folder_key, even if only some are used.
      // Renaming a column in the SQL breaks this mapping.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfOrigin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
      final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
      final int _columnIndexOfArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist");
      final int _columnIndexOfAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_artist");
      final int _columnIndexOfAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album");
      final int _columnIndexOfGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre");
      final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
      final int _columnIndexOfTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "track_no");
      final int _columnIndexOfDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disc_no");
      final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_ms");
      final int _columnIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
      final int _columnIndexOfAudioPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_path");
      final int _columnIndexOfSourceUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_uri");
      final int _columnIndexOfDocumentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
      final int _columnIndexOfSourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_name");
      final int _columnIndexOfSourceSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_size");
      final int _columnIndexOfSourceMtime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mtime");
      final int _columnIndexOfSourceMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source_mime");
      final int _columnIndexOfFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fingerprint");
      final int _columnIndexOfExternalLibraryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_library_id");
      final int _columnIndexOfExternalStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "external_status");
      final int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_id");
      final int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_id");
      final int _columnIndexOfRemoteAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_album_id");
      final int _columnIndexOfRemoteArtistId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_artist_id");
      final int _columnIndexOfRemotePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remote_path");
      final int _columnIndexOfProviderExtra = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider_extra");
      final int _columnIndexOfContentHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_hash");
      final int _columnIndexOfCodec = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codec");
      final int _columnIndexOfContainer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
      final int _columnIndexOfSampleRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sample_rate");
      final int _columnIndexOfBitDepth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bit_depth");
      final int _columnIndexOfBitrate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
      final int _columnIndexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
      final int _columnIndexOfLossless = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lossless");
      final int _columnIndexOfAudioMime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audio_mime");
      final int _columnIndexOfCoverHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_hash");
      final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
      final int _columnIndexOfSortTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_title");
      final int _columnIndexOfSortArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_artist");
      final int _columnIndexOfSortAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album_artist");
      final int _columnIndexOfSortAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort_album");
      final int _columnIndexOfCompilation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compilation");
      final int _columnIndexOfComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer");
      final int _columnIndexOfRgTrackGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_gain");
      final int _columnIndexOfRgTrackPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_track_peak");
      final int _columnIndexOfRgAlbumGain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_gain");
      final int _columnIndexOfRgAlbumPeak = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rg_album_peak");
      final int _columnIndexOfUserKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_key");
      final int _columnIndexOfMatchKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "match_key");
      final int _columnIndexOfAlbumCanon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_canon");
      final int _columnIndexOfAlbumKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_key");
      final int _columnIndexOfAlbumTitleKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_title_key");
      final int _columnIndexOfArtistKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_key");
      final int _columnIndexOfGenreKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "genre_key");
      final int _columnIndexOfComposerKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "composer_key");
      final int _columnIndexOfTitleSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_sort");
      final int _columnIndexOfArtistSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_sort");
      final int _columnIndexOfAlbumSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_sort");
      final int _columnIndexOfTitleLetter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_letter");
      final int _columnIndexOfSearchText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_text");
      final int _columnIndexOfPlayable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playable");
      final int _columnIndexOfTitleSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_search");
      final int _columnIndexOfArtistAlbumSearch = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artist_album_search");
      final int _columnIndexOfDisplayTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_title");
      final int _columnIndexOfDisplayArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_artist");
      final int _columnIndexOfDisplayAlbumArtist = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album_artist");
      final int _columnIndexOfDisplayAlbum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_album");
      final int _columnIndexOfDisplayGenre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_genre");
      final int _columnIndexOfDisplayYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_year");
      final int _columnIndexOfDisplayTrackNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_track_no");
      final int _columnIndexOfDisplayDiscNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_disc_no");
      final int _columnIndexOfDisplayComposer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "display_composer");
      final int _columnIndexOfOverridesHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overrides_hash");
      final int _columnIndexOfExtraJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra_json");
      final int _columnIndexOfVolumeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "volume_id");
      final int _columnIndexOfMediastoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediastore_id");
      final int _columnIndexOfMediaKind = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_kind");
      final int _columnIndexOfFolderPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_path");
      final int _columnIndexOfFolderKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_key");
      // With no matching rows the loop never runs and an empty list comes back, never null.
      final List<TrackEntity> _result = new ArrayList<TrackEntity>();
      // step() advances one row at a time and returns false once no rows are left. The rows keep
      // the order the SQL produces.
      while (_stmt.step()) {
        final TrackEntity _item;
        final String _tmpId;
        // id, origin and title are read without an isNull check. The query must therefore supply
        // non-null values for them; only the columns guarded by isNull may be NULL.
        _tmpId = _stmt.getText(_columnIndexOfId);
        final String _tmpOrigin;
        _tmpOrigin = _stmt.getText(_columnIndexOfOrigin);
        final String _tmpTitle;
        _tmpTitle = _stmt.getText(_columnIndexOfTitle);
        final String _tmpArtist;
        if (_stmt.isNull(_columnIndexOfArtist)) {
          _tmpArtist = null;
        } else {
          _tmpArtist = _stmt.getText(_columnIndexOfArtist);
        }
        final String _tmpAlbumArtist;
        if (_stmt.isNull(_columnIndexOfAlbumArtist)) {
          _tmpAlbumArtist = null;
        } else {
          _tmpAlbumArtist = _stmt.getText(_columnIndexOfAlbumArtist);
        }
        final String _tmpAlbum;
        if (_stmt.isNull(_columnIndexOfAlbum)) {
          _tmpAlbum = null;
        } else {
          _tmpAlbum = _stmt.getText(_columnIndexOfAlbum);
        }
        final String _tmpGenre;
        if (_stmt.isNull(_columnIndexOfGenre)) {
          _tmpGenre = null;
        } else {
          _tmpGenre = _stmt.getText(_columnIndexOfGenre);
        }
        // Boxed Integer lets a NULL column stay null. A primitive read would turn it into a
        // number.
        final Integer _tmpYear;
        if (_stmt.isNull(_columnIndexOfYear)) {
          _tmpYear = null;
        } else {
          // The long is narrowed to int, so values outside the int range wrap. For example,
          // 3000000000 becomes -1294967296. The same narrowing applies to every Integer column
          // here.
          _tmpYear = (int) (_stmt.getLong(_columnIndexOfYear));
        }
        final Integer _tmpTrackNo;
        if (_stmt.isNull(_columnIndexOfTrackNo)) {
          _tmpTrackNo = null;
        } else {
          _tmpTrackNo = (int) (_stmt.getLong(_columnIndexOfTrackNo));
        }
        final Integer _tmpDiscNo;
        if (_stmt.isNull(_columnIndexOfDiscNo)) {
          _tmpDiscNo = null;
        } else {
          _tmpDiscNo = (int) (_stmt.getLong(_columnIndexOfDiscNo));
        }
        // Duration is kept as a full Long with no narrowing, as are source_size, source_mtime and
        // mediastore_id.
        final Long _tmpDurationMs;
        if (_stmt.isNull(_columnIndexOfDurationMs)) {
          _tmpDurationMs = null;
        } else {
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
        }
        final long _tmpAddedAt;
        // added_at is a primitive long with no null check, so the query must supply a value for
        // every row.
        _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt);
        final String _tmpAudioPath;
        if (_stmt.isNull(_columnIndexOfAudioPath)) {
          _tmpAudioPath = null;
        } else {
          _tmpAudioPath = _stmt.getText(_columnIndexOfAudioPath);
        }
        final String _tmpSourceUri;
        if (_stmt.isNull(_columnIndexOfSourceUri)) {
          _tmpSourceUri = null;
        } else {
          _tmpSourceUri = _stmt.getText(_columnIndexOfSourceUri);
        }
        final String _tmpDocumentId;
        if (_stmt.isNull(_columnIndexOfDocumentId)) {
          _tmpDocumentId = null;
        } else {
          _tmpDocumentId = _stmt.getText(_columnIndexOfDocumentId);
        }
        final String _tmpSourceName;
        if (_stmt.isNull(_columnIndexOfSourceName)) {
          _tmpSourceName = null;
        } else {
          _tmpSourceName = _stmt.getText(_columnIndexOfSourceName);
        }
        final Long _tmpSourceSize;
        if (_stmt.isNull(_columnIndexOfSourceSize)) {
          _tmpSourceSize = null;
        } else {
          _tmpSourceSize = _stmt.getLong(_columnIndexOfSourceSize);
        }
        final Long _tmpSourceMtime;
        if (_stmt.isNull(_columnIndexOfSourceMtime)) {
          _tmpSourceMtime = null;
        } else {
          _tmpSourceMtime = _stmt.getLong(_columnIndexOfSourceMtime);
        }
        final String _tmpSourceMime;
        if (_stmt.isNull(_columnIndexOfSourceMime)) {
          _tmpSourceMime = null;
        } else {
          _tmpSourceMime = _stmt.getText(_columnIndexOfSourceMime);
        }
        final String _tmpFingerprint;
        if (_stmt.isNull(_columnIndexOfFingerprint)) {
          _tmpFingerprint = null;
        } else {
          _tmpFingerprint = _stmt.getText(_columnIndexOfFingerprint);
        }
        final String _tmpExternalLibraryId;
        if (_stmt.isNull(_columnIndexOfExternalLibraryId)) {
          _tmpExternalLibraryId = null;
        } else {
          _tmpExternalLibraryId = _stmt.getText(_columnIndexOfExternalLibraryId);
        }
        final String _tmpExternalStatus;
        if (_stmt.isNull(_columnIndexOfExternalStatus)) {
          _tmpExternalStatus = null;
        } else {
          _tmpExternalStatus = _stmt.getText(_columnIndexOfExternalStatus);
        }
        final String _tmpServerId;
        if (_stmt.isNull(_columnIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _stmt.getText(_columnIndexOfServerId);
        }
        final String _tmpRemoteId;
        if (_stmt.isNull(_columnIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId);
        }
        final String _tmpRemoteAlbumId;
        if (_stmt.isNull(_columnIndexOfRemoteAlbumId)) {
          _tmpRemoteAlbumId = null;
        } else {
          _tmpRemoteAlbumId = _stmt.getText(_columnIndexOfRemoteAlbumId);
        }
        final String _tmpRemoteArtistId;
        if (_stmt.isNull(_columnIndexOfRemoteArtistId)) {
          _tmpRemoteArtistId = null;
        } else {
          _tmpRemoteArtistId = _stmt.getText(_columnIndexOfRemoteArtistId);
        }
        final String _tmpRemotePath;
        if (_stmt.isNull(_columnIndexOfRemotePath)) {
          _tmpRemotePath = null;
        } else {
          _tmpRemotePath = _stmt.getText(_columnIndexOfRemotePath);
        }
        final String _tmpProviderExtra;
        if (_stmt.isNull(_columnIndexOfProviderExtra)) {
          _tmpProviderExtra = null;
        } else {
          _tmpProviderExtra = _stmt.getText(_columnIndexOfProviderExtra);
        }
        final String _tmpContentHash;
        if (_stmt.isNull(_columnIndexOfContentHash)) {
          _tmpContentHash = null;
        } else {
          _tmpContentHash = _stmt.getText(_columnIndexOfContentHash);
        }
        final String _tmpCodec;
        if (_stmt.isNull(_columnIndexOfCodec)) {
          _tmpCodec = null;
        } else {
          _tmpCodec = _stmt.getText(_columnIndexOfCodec);
        }
        final String _tmpContainer;
        if (_stmt.isNull(_columnIndexOfContainer)) {
          _tmpContainer = null;
        } else {
          _tmpContainer = _stmt.getText(_columnIndexOfContainer);
        }
        final Integer _tmpSampleRate;
        if (_stmt.isNull(_columnIndexOfSampleRate)) {
          _tmpSampleRate = null;
        } else {
          _tmpSampleRate = (int) (_stmt.getLong(_columnIndexOfSampleRate));
        }
        final Integer _tmpBitDepth;
        if (_stmt.isNull(_columnIndexOfBitDepth)) {
          _tmpBitDepth = null;
        } else {
          _tmpBitDepth = (int) (_stmt.getLong(_columnIndexOfBitDepth));
        }
        final Integer _tmpBitrate;
        if (_stmt.isNull(_columnIndexOfBitrate)) {
          _tmpBitrate = null;
        } else {
          _tmpBitrate = (int) (_stmt.getLong(_columnIndexOfBitrate));
        }
        final Integer _tmpChannels;
        if (_stmt.isNull(_columnIndexOfChannels)) {
          _tmpChannels = null;
        } else {
          _tmpChannels = (int) (_stmt.getLong(_columnIndexOfChannels));
        }
        // lossless is tri-state. NULL stays null (unknown), 0 becomes false, and any other value
        // becomes true; for example, 2 gives true.
        final Boolean _tmpLossless;
        final Integer _tmp;
        if (_stmt.isNull(_columnIndexOfLossless)) {
          _tmp = null;
        } else {
          // The value is narrowed to int before the zero test, so only its low 32 bits decide the
          // result.
          _tmp = (int) (_stmt.getLong(_columnIndexOfLossless));
        }
        // The null check has to come before the comparison. Unboxing a null Integer in `_tmp != 0`
        // would throw NullPointerException.
        _tmpLossless = _tmp == null ? null : _tmp != 0;
        final String _tmpAudioMime;
        if (_stmt.isNull(_columnIndexOfAudioMime)) {
          _tmpAudioMime = null;
        } else {
          _tmpAudioMime = _stmt.getText(_columnIndexOfAudioMime);
        }
        final String _tmpCoverHash;
        if (_stmt.isNull(_columnIndexOfCoverHash)) {
          _tmpCoverHash = null;
        } else {
          _tmpCoverHash = _stmt.getText(_columnIndexOfCoverHash);
        }
        final String _tmpCoverUrl;
        if (_stmt.isNull(_columnIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl);
        }
        final String _tmpSortTitle;
        if (_stmt.isNull(_columnIndexOfSortTitle)) {
          _tmpSortTitle = null;
        } else {
          _tmpSortTitle = _stmt.getText(_columnIndexOfSortTitle);
        }
        final String _tmpSortArtist;
        if (_stmt.isNull(_columnIndexOfSortArtist)) {
          _tmpSortArtist = null;
        } else {
          _tmpSortArtist = _stmt.getText(_columnIndexOfSortArtist);
        }
        final String _tmpSortAlbumArtist;
        if (_stmt.isNull(_columnIndexOfSortAlbumArtist)) {
          _tmpSortAlbumArtist = null;
        } else {
          _tmpSortAlbumArtist = _stmt.getText(_columnIndexOfSortAlbumArtist);
        }
        final String _tmpSortAlbum;
        if (_stmt.isNull(_columnIndexOfSortAlbum)) {
          _tmpSortAlbum = null;
        } else {
          _tmpSortAlbum = _stmt.getText(_columnIndexOfSortAlbum);
        }
        // Unlike lossless, compilation is a primitive boolean with no null branch. Any nonzero
        // value reads as true.
        final boolean _tmpCompilation;
        final int _tmp_1;
        _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCompilation));
        _tmpCompilation = _tmp_1 != 0;
        final String _tmpComposer;
        if (_stmt.isNull(_columnIndexOfComposer)) {
          _tmpComposer = null;
        } else {
          _tmpComposer = _stmt.getText(_columnIndexOfComposer);
        }
        // The four replay-gain values are read as doubles and stay null when the column is NULL.
        // They are never set to 0.0, so "no value" stays distinct from a gain of zero.
        final Double _tmpRgTrackGain;
        if (_stmt.isNull(_columnIndexOfRgTrackGain)) {
          _tmpRgTrackGain = null;
        } else {
          _tmpRgTrackGain = _stmt.getDouble(_columnIndexOfRgTrackGain);
        }
        final Double _tmpRgTrackPeak;
        if (_stmt.isNull(_columnIndexOfRgTrackPeak)) {
          _tmpRgTrackPeak = null;
        } else {
          _tmpRgTrackPeak = _stmt.getDouble(_columnIndexOfRgTrackPeak);
        }
        final Double _tmpRgAlbumGain;
        if (_stmt.isNull(_columnIndexOfRgAlbumGain)) {
          _tmpRgAlbumGain = null;
        } else {
          _tmpRgAlbumGain = _stmt.getDouble(_columnIndexOfRgAlbumGain);
        }
        final Double _tmpRgAlbumPeak;
        if (_stmt.isNull(_columnIndexOfRgAlbumPeak)) {
          _tmpRgAlbumPeak = null;
        } else {
          _tmpRgAlbumPeak = _stmt.getDouble(_columnIndexOfRgAlbumPeak);
        }
        final String _tmpUserKey;
        // user_key is read without a null check, like album_canon, album_key and album_title_key
        // below. The query must supply non-null values for all of them.
        _tmpUserKey = _stmt.getText(_columnIndexOfUserKey);
        final String _tmpMatchKey;
        // match_key may be NULL, unlike user_key just above it.
        if (_stmt.isNull(_columnIndexOfMatchKey)) {
          _tmpMatchKey = null;
        } else {
          _tmpMatchKey = _stmt.getText(_columnIndexOfMatchKey);
        }
        final String _tmpAlbumCanon;
        _tmpAlbumCanon = _stmt.getText(_columnIndexOfAlbumCanon);
        final String _tmpAlbumKey;
        _tmpAlbumKey = _stmt.getText(_columnIndexOfAlbumKey);
        final String _tmpAlbumTitleKey;
        _tmpAlbumTitleKey = _stmt.getText(_columnIndexOfAlbumTitleKey);
        final String _tmpArtistKey;
        if (_stmt.isNull(_columnIndexOfArtistKey)) {
          _tmpArtistKey = null;
        } else {
          _tmpArtistKey = _stmt.getText(_columnIndexOfArtistKey);
        }
        final String _tmpGenreKey;
        if (_stmt.isNull(_columnIndexOfGenreKey)) {
          _tmpGenreKey = null;
        } else {
          _tmpGenreKey = _stmt.getText(_columnIndexOfGenreKey);
        }
        final String _tmpComposerKey;
        if (_stmt.isNull(_columnIndexOfComposerKey)) {
          _tmpComposerKey = null;
        } else {
          _tmpComposerKey = _stmt.getText(_columnIndexOfComposerKey);
        }
        final String _tmpTitleSort;
        // title_sort, artist_sort, album_sort, title_letter and search_text are all read without a
        // null check. The query must supply values for them.
        _tmpTitleSort = _stmt.getText(_columnIndexOfTitleSort);
        final String _tmpArtistSort;
        _tmpArtistSort = _stmt.getText(_columnIndexOfArtistSort);
        final String _tmpAlbumSort;
        _tmpAlbumSort = _stmt.getText(_columnIndexOfAlbumSort);
        final String _tmpTitleLetter;
        _tmpTitleLetter = _stmt.getText(_columnIndexOfTitleLetter);
        final String _tmpSearchText;
        _tmpSearchText = _stmt.getText(_columnIndexOfSearchText);
        final boolean _tmpPlayable;
        final int _tmp_2;
        // playable follows the same rule as compilation: it is never null, and any nonzero value
        // counts as true.
        _tmp_2 = (int) (_stmt.getLong(_columnIndexOfPlayable));
        _tmpPlayable = _tmp_2 != 0;
        final String _tmpTitleSearch;
        // title_search, artist_album_search and display_title are read without a null check. The
        // other display_* columns below are nullable.
        _tmpTitleSearch = _stmt.getText(_columnIndexOfTitleSearch);
        final String _tmpArtistAlbumSearch;
        _tmpArtistAlbumSearch = _stmt.getText(_columnIndexOfArtistAlbumSearch);
        final String _tmpDisplayTitle;
        _tmpDisplayTitle = _stmt.getText(_columnIndexOfDisplayTitle);
        final String _tmpDisplayArtist;
        if (_stmt.isNull(_columnIndexOfDisplayArtist)) {
          _tmpDisplayArtist = null;
        } else {
          _tmpDisplayArtist = _stmt.getText(_columnIndexOfDisplayArtist);
        }
        final String _tmpDisplayAlbumArtist;
        if (_stmt.isNull(_columnIndexOfDisplayAlbumArtist)) {
          _tmpDisplayAlbumArtist = null;
        } else {
          _tmpDisplayAlbumArtist = _stmt.getText(_columnIndexOfDisplayAlbumArtist);
        }
        final String _tmpDisplayAlbum;
        if (_stmt.isNull(_columnIndexOfDisplayAlbum)) {
          _tmpDisplayAlbum = null;
        } else {
          _tmpDisplayAlbum = _stmt.getText(_columnIndexOfDisplayAlbum);
        }
        final String _tmpDisplayGenre;
        if (_stmt.isNull(_columnIndexOfDisplayGenre)) {
          _tmpDisplayGenre = null;
        } else {
          _tmpDisplayGenre = _stmt.getText(_columnIndexOfDisplayGenre);
        }
        final Integer _tmpDisplayYear;
        if (_stmt.isNull(_columnIndexOfDisplayYear)) {
          _tmpDisplayYear = null;
        } else {
          _tmpDisplayYear = (int) (_stmt.getLong(_columnIndexOfDisplayYear));
        }
        final Integer _tmpDisplayTrackNo;
        if (_stmt.isNull(_columnIndexOfDisplayTrackNo)) {
          _tmpDisplayTrackNo = null;
        } else {
          _tmpDisplayTrackNo = (int) (_stmt.getLong(_columnIndexOfDisplayTrackNo));
        }
        final Integer _tmpDisplayDiscNo;
        if (_stmt.isNull(_columnIndexOfDisplayDiscNo)) {
          _tmpDisplayDiscNo = null;
        } else {
          _tmpDisplayDiscNo = (int) (_stmt.getLong(_columnIndexOfDisplayDiscNo));
        }
        final String _tmpDisplayComposer;
        if (_stmt.isNull(_columnIndexOfDisplayComposer)) {
          _tmpDisplayComposer = null;
        } else {
          _tmpDisplayComposer = _stmt.getText(_columnIndexOfDisplayComposer);
        }
        final String _tmpOverridesHash;
        if (_stmt.isNull(_columnIndexOfOverridesHash)) {
          _tmpOverridesHash = null;
        } else {
          _tmpOverridesHash = _stmt.getText(_columnIndexOfOverridesHash);
        }
        final String _tmpExtraJson;
        if (_stmt.isNull(_columnIndexOfExtraJson)) {
          _tmpExtraJson = null;
        } else {
          _tmpExtraJson = _stmt.getText(_columnIndexOfExtraJson);
        }
        final String _tmpVolumeId;
        if (_stmt.isNull(_columnIndexOfVolumeId)) {
          _tmpVolumeId = null;
        } else {
          _tmpVolumeId = _stmt.getText(_columnIndexOfVolumeId);
        }
        final Long _tmpMediastoreId;
        if (_stmt.isNull(_columnIndexOfMediastoreId)) {
          _tmpMediastoreId = null;
        } else {
          _tmpMediastoreId = _stmt.getLong(_columnIndexOfMediastoreId);
        }
        final String _tmpMediaKind;
        if (_stmt.isNull(_columnIndexOfMediaKind)) {
          _tmpMediaKind = null;
        } else {
          _tmpMediaKind = _stmt.getText(_columnIndexOfMediaKind);
        }
        final String _tmpFolderPath;
        if (_stmt.isNull(_columnIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath);
        }
        final String _tmpFolderKey;
        if (_stmt.isNull(_columnIndexOfFolderKey)) {
          _tmpFolderKey = null;
        } else {
          _tmpFolderKey = _stmt.getText(_columnIndexOfFolderKey);
        }
        // The constructor takes its arguments by position. This order must match TrackEntity's
        // parameter list exactly. Adjacent arguments of the same type, such as the many Strings,
        // would compile if swapped and quietly fill the wrong fields.
        _item = new TrackEntity(_tmpId,_tmpOrigin,_tmpTitle,_tmpArtist,_tmpAlbumArtist,_tmpAlbum,_tmpGenre,_tmpYear,_tmpTrackNo,_tmpDiscNo,_tmpDurationMs,_tmpAddedAt,_tmpAudioPath,_tmpSourceUri,_tmpDocumentId,_tmpSourceName,_tmpSourceSize,_tmpSourceMtime,_tmpSourceMime,_tmpFingerprint,_tmpExternalLibraryId,_tmpExternalStatus,_tmpServerId,_tmpRemoteId,_tmpRemoteAlbumId,_tmpRemoteArtistId,_tmpRemotePath,_tmpProviderExtra,_tmpContentHash,_tmpCodec,_tmpContainer,_tmpSampleRate,_tmpBitDepth,_tmpBitrate,_tmpChannels,_tmpLossless,_tmpAudioMime,_tmpCoverHash,_tmpCoverUrl,_tmpSortTitle,_tmpSortArtist,_tmpSortAlbumArtist,_tmpSortAlbum,_tmpCompilation,_tmpComposer,_tmpRgTrackGain,_tmpRgTrackPeak,_tmpRgAlbumGain,_tmpRgAlbumPeak,_tmpUserKey,_tmpMatchKey,_tmpAlbumCanon,_tmpAlbumKey,_tmpAlbumTitleKey,_tmpArtistKey,_tmpGenreKey,_tmpComposerKey,_tmpTitleSort,_tmpArtistSort,_tmpAlbumSort,_tmpTitleLetter,_tmpSearchText,_tmpPlayable,_tmpTitleSearch,_tmpArtistAlbumSearch,_tmpDisplayTitle,_tmpDisplayArtist,_tmpDisplayAlbumArtist,_tmpDisplayAlbum,_tmpDisplayGenre,_tmpDisplayYear,_tmpDisplayTrackNo,_tmpDisplayDiscNo,_tmpDisplayComposer,_tmpOverridesHash,_tmpExtraJson,_tmpVolumeId,_tmpMediastoreId,_tmpMediaKind,_tmpFolderPath,_tmpFolderKey);
        // Each row becomes a new TrackEntity, so the list has one entry per row, including rows
        // with duplicate values.
        _result.add(_item);
      }
      // The list is returned before the finally block runs. Every value has already been copied
      // out of the statement, so closing it does not affect the result.
      return _result;
    } finally {
      // The statement is closed here whether the method returns or throws, and the connection
      // itself stays open. The caller owns the connection and must keep it open until this method
      // returns.
      _stmt.close();
    }
  }

  // Connection callback that runs queryTracks6.
  public static List runQueryTracks6(String sql, int limit, int offset, SQLiteConnection connection) {
    return queryTracks6(sql, limit, offset, connection);
  }
}
