package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import q3.d_2;
import t8.l_2;

/**
 * Each helper here takes SQL text and a connection. It closes its statement before returning,
 * whether or not a read throws.
 */
public final class TrackDao extends TrackQueryDao {
   public static final Companion Companion = new Companion(null);

   // Binds the two page arguments in order and maps every row to a TrackEntity.
   private static final List loadTracks(String $sql, int $limit, int $offset, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0($sql);

      List _result;
      try {
         // Limit is cast to long and takes position 1, and offset takes position 2. The
         // placeholders in $sql must appear in that same order.
         _stmt.c(1, (long) $limit);
         _stmt.c(2, $offset);
         // Every name here must match a column in the result of $sql. The positions are resolved
         // once, before the loop, and reused for every row.
         int _columnIndexOfId = o3.l_2.c(_stmt, "id");
         int _columnIndexOfOrigin = o3.l_2.c(_stmt, "origin");
         int _columnIndexOfTitle = o3.l_2.c(_stmt, "title");
         int _columnIndexOfArtistName = o3.l_2.c(_stmt, "artist");
         int _columnIndexOfAlbumArtistName = o3.l_2.c(_stmt, "album_artist");
         int _columnIndexOfAlbumTitle = o3.l_2.c(_stmt, "album");
         int _columnIndexOfGenre = o3.l_2.c(_stmt, "genre");
         int _columnIndexOfYear = o3.l_2.c(_stmt, "year");
         int _columnIndexOfTrackNo = o3.l_2.c(_stmt, "track_no");
         int _columnIndexOfDiscNo = o3.l_2.c(_stmt, "disc_no");
         int _columnIndexOfDurationMs = o3.l_2.c(_stmt, "duration_ms");
         int _columnIndexOfAddedAt = o3.l_2.c(_stmt, "added_at");
         int _columnIndexOfAudioPath = o3.l_2.c(_stmt, "audio_path");
         int _columnIndexOfSourceUri = o3.l_2.c(_stmt, "source_uri");
         int _columnIndexOfDocumentId = o3.l_2.c(_stmt, "document_id");
         int _columnIndexOfSourceName = o3.l_2.c(_stmt, "source_name");
         int _columnIndexOfSourceSize = o3.l_2.c(_stmt, "source_size");
         int _columnIndexOfSourceMtime = o3.l_2.c(_stmt, "source_mtime");
         int _columnIndexOfSourceMime = o3.l_2.c(_stmt, "source_mime");
         int _columnIndexOfFingerprint = o3.l_2.c(_stmt, "fingerprint");
         int _columnIndexOfExternalLibraryId = o3.l_2.c(_stmt, "external_library_id");
         int _columnIndexOfExternalStatus = o3.l_2.c(_stmt, "external_status");
         int _columnIndexOfServerId = o3.l_2.c(_stmt, "server_id");
         int _columnIndexOfRemoteId = o3.l_2.c(_stmt, "remote_id");
         int _columnIndexOfRemoteAlbumId = o3.l_2.c(_stmt, "remote_album_id");
         int _columnIndexOfRemoteArtistId = o3.l_2.c(_stmt, "remote_artist_id");
         int _columnIndexOfRemotePath = o3.l_2.c(_stmt, "remote_path");
         int _columnIndexOfProviderExtra = o3.l_2.c(_stmt, "provider_extra");
         int _columnIndexOfContentHash = o3.l_2.c(_stmt, "content_hash");
         int _columnIndexOfCodec = o3.l_2.c(_stmt, "codec");
         int _columnIndexOfContainer = o3.l_2.c(_stmt, "container");
         int _columnIndexOfSampleRate = o3.l_2.c(_stmt, "sample_rate");
         int _columnIndexOfBitDepth = o3.l_2.c(_stmt, "bit_depth");
         int _columnIndexOfBitrateKbps = o3.l_2.c(_stmt, "bitrate");
         int _columnIndexOfChannels = o3.l_2.c(_stmt, "channels");
         int _columnIndexOfLossless = o3.l_2.c(_stmt, "lossless");
         int _columnIndexOfAudioMime = o3.l_2.c(_stmt, "audio_mime");
         int _columnIndexOfCoverHash = o3.l_2.c(_stmt, "cover_hash");
         int _columnIndexOfCoverUrl = o3.l_2.c(_stmt, "cover_url");
         int _columnIndexOfSortTitle = o3.l_2.c(_stmt, "sort_title");
         int _columnIndexOfSortArtist = o3.l_2.c(_stmt, "sort_artist");
         int _columnIndexOfSortAlbumArtist = o3.l_2.c(_stmt, "sort_album_artist");
         int _columnIndexOfSortAlbum = o3.l_2.c(_stmt, "sort_album");
         int _columnIndexOfCompilation = o3.l_2.c(_stmt, "compilation");
         int _columnIndexOfComposer = o3.l_2.c(_stmt, "composer");
         int _columnIndexOfRgTrackGainDb = o3.l_2.c(_stmt, "rg_track_gain");
         int _columnIndexOfRgTrackPeak = o3.l_2.c(_stmt, "rg_track_peak");
         int _columnIndexOfRgAlbumGainDb = o3.l_2.c(_stmt, "rg_album_gain");
         int _columnIndexOfRgAlbumPeak = o3.l_2.c(_stmt, "rg_album_peak");
         int _columnIndexOfUserKey = o3.l_2.c(_stmt, "user_key");
         int _columnIndexOfMatchKey = o3.l_2.c(_stmt, "match_key");
         int _columnIndexOfAlbumCanon = o3.l_2.c(_stmt, "album_canon");
         int _columnIndexOfAlbumKey = o3.l_2.c(_stmt, "album_key");
         int _columnIndexOfAlbumTitleKey = o3.l_2.c(_stmt, "album_title_key");
         int _columnIndexOfArtistKey = o3.l_2.c(_stmt, "artist_key");
         int _columnIndexOfGenreKey = o3.l_2.c(_stmt, "genre_key");
         int _columnIndexOfComposerKey = o3.l_2.c(_stmt, "composer_key");
         int _columnIndexOfTitleSort = o3.l_2.c(_stmt, "title_sort");
         int _columnIndexOfArtistSort = o3.l_2.c(_stmt, "artist_sort");
         int _columnIndexOfAlbumSort = o3.l_2.c(_stmt, "album_sort");
         int _columnIndexOfTitleLetter = o3.l_2.c(_stmt, "title_letter");
         int _columnIndexOfSearchText = o3.l_2.c(_stmt, "search_text");
         int _columnIndexOfPlayable = o3.l_2.c(_stmt, "playable");
         int _columnIndexOfTitleSearch = o3.l_2.c(_stmt, "title_search");
         int _columnIndexOfArtistAlbumSearch = o3.l_2.c(_stmt, "artist_album_search");
         int _columnIndexOfDisplayTitle = o3.l_2.c(_stmt, "display_title");
         int _columnIndexOfDisplayArtist = o3.l_2.c(_stmt, "display_artist");
         int _columnIndexOfDisplayAlbumArtist = o3.l_2.c(_stmt, "display_album_artist");
         int _columnIndexOfDisplayAlbum = o3.l_2.c(_stmt, "display_album");
         int _columnIndexOfDisplayGenre = o3.l_2.c(_stmt, "display_genre");
         int _columnIndexOfDisplayYear = o3.l_2.c(_stmt, "display_year");
         int _columnIndexOfDisplayTrackNo = o3.l_2.c(_stmt, "display_track_no");
         int _columnIndexOfDisplayDiscNo = o3.l_2.c(_stmt, "display_disc_no");
         int _columnIndexOfDisplayComposer = o3.l_2.c(_stmt, "display_composer");
         int _columnIndexOfOverridesHash = o3.l_2.c(_stmt, "overrides_hash");
         int _columnIndexOfExtraJson = o3.l_2.c(_stmt, "extra_json");
         int _columnIndexOfVolumeId = o3.l_2.c(_stmt, "volume_id");
         int _columnIndexOfMediastoreId = o3.l_2.c(_stmt, "mediastore_id");
         int _columnIndexOfMediaKind = o3.l_2.c(_stmt, "media_kind");
         int _columnIndexOfFolderPath = o3.l_2.c(_stmt, "folder_path");
         int _columnIndexOfFolderKey = o3.l_2.c(_stmt, "folder_key");
         // When no rows come back, the method returns this empty list, never null.
         _result = new ArrayList<>();

         while (_stmt.A0()) {
            // Id, origin and title are read with no isNull check, so the query is expected to give
            // non-null values for them. The same holds below for user_key, album_canon, album_key,
            // album_title_key, the three *_sort columns, title_letter, search_text, title_search,
            // artist_album_search and display_title.
            String _tmpId = _stmt.c0(_columnIndexOfId);
            String _tmpOrigin = _stmt.c0(_columnIndexOfOrigin);
            String _tmpTitle = _stmt.c0(_columnIndexOfTitle);
            String _tmpArtistName = _stmt.isNull(_columnIndexOfArtistName) ? null : _stmt.c0(_columnIndexOfArtistName);
            String _tmpAlbumArtistName = _stmt.isNull(_columnIndexOfAlbumArtistName) ? null : _stmt.c0(_columnIndexOfAlbumArtistName);
            String _tmpAlbumTitle = _stmt.isNull(_columnIndexOfAlbumTitle) ? null : _stmt.c0(_columnIndexOfAlbumTitle);
            String _tmpGenre = _stmt.isNull(_columnIndexOfGenre) ? null : _stmt.c0(_columnIndexOfGenre);
            // The Integer columns (year, track, disc, sample rate, bit depth, bitrate, channels
            // and the display numbers) are read as long and narrowed with a cast. A stored value
            // outside the int range therefore wraps instead of failing; for example, 4294967297
            // becomes 1.
            Integer _tmpYear = _stmt.isNull(_columnIndexOfYear) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfYear));
            Integer _tmpTrackNo = _stmt.isNull(_columnIndexOfTrackNo) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfTrackNo));
            Integer _tmpDiscNo = _stmt.isNull(_columnIndexOfDiscNo) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfDiscNo));
            Long _tmpDurationMs = _stmt.isNull(_columnIndexOfDurationMs) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfDurationMs));
            // Added_at goes into a primitive long, so it has no null form here, unlike the boxed
            // Long columns around it.
            long _tmpAddedAt = _stmt.getLong(_columnIndexOfAddedAt);
            String _tmpAudioPath = _stmt.isNull(_columnIndexOfAudioPath) ? null : _stmt.c0(_columnIndexOfAudioPath);
            String _tmpSourceUri = _stmt.isNull(_columnIndexOfSourceUri) ? null : _stmt.c0(_columnIndexOfSourceUri);
            String _tmpDocumentId = _stmt.isNull(_columnIndexOfDocumentId) ? null : _stmt.c0(_columnIndexOfDocumentId);
            String _tmpSourceName = _stmt.isNull(_columnIndexOfSourceName) ? null : _stmt.c0(_columnIndexOfSourceName);
            Long _tmpSourceSize = _stmt.isNull(_columnIndexOfSourceSize) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfSourceSize));
            Long _tmpSourceMtime = _stmt.isNull(_columnIndexOfSourceMtime) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfSourceMtime));
            String _tmpSourceMime = _stmt.isNull(_columnIndexOfSourceMime) ? null : _stmt.c0(_columnIndexOfSourceMime);
            String _tmpFingerprint = _stmt.isNull(_columnIndexOfFingerprint) ? null : _stmt.c0(_columnIndexOfFingerprint);
            String _tmpExternalLibraryId = _stmt.isNull(_columnIndexOfExternalLibraryId) ? null : _stmt.c0(_columnIndexOfExternalLibraryId);
            String _tmpExternalStatus = _stmt.isNull(_columnIndexOfExternalStatus) ? null : _stmt.c0(_columnIndexOfExternalStatus);
            String _tmpServerId = _stmt.isNull(_columnIndexOfServerId) ? null : _stmt.c0(_columnIndexOfServerId);
            String _tmpRemoteId = _stmt.isNull(_columnIndexOfRemoteId) ? null : _stmt.c0(_columnIndexOfRemoteId);
            String _tmpRemoteAlbumId = _stmt.isNull(_columnIndexOfRemoteAlbumId) ? null : _stmt.c0(_columnIndexOfRemoteAlbumId);
            String _tmpRemoteArtistId = _stmt.isNull(_columnIndexOfRemoteArtistId) ? null : _stmt.c0(_columnIndexOfRemoteArtistId);
            String _tmpRemotePath = _stmt.isNull(_columnIndexOfRemotePath) ? null : _stmt.c0(_columnIndexOfRemotePath);
            String _tmpProviderExtra = _stmt.isNull(_columnIndexOfProviderExtra) ? null : _stmt.c0(_columnIndexOfProviderExtra);
            String _tmpContentHash = _stmt.isNull(_columnIndexOfContentHash) ? null : _stmt.c0(_columnIndexOfContentHash);
            String _tmpCodec = _stmt.isNull(_columnIndexOfCodec) ? null : _stmt.c0(_columnIndexOfCodec);
            String _tmpContainer = _stmt.isNull(_columnIndexOfContainer) ? null : _stmt.c0(_columnIndexOfContainer);
            Integer _tmpSampleRate = _stmt.isNull(_columnIndexOfSampleRate) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfSampleRate));
            Integer _tmpBitDepth = _stmt.isNull(_columnIndexOfBitDepth) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfBitDepth));
            Integer _tmpBitrateKbps = _stmt.isNull(_columnIndexOfBitrateKbps) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfBitrateKbps));
            Integer _tmpChannels = _stmt.isNull(_columnIndexOfChannels) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfChannels));
            // Lossless is tri-state. A NULL column stays null, 0 maps to false, and any other
            // stored value, such as 1 or 2, maps to true.
            Number _tmpLosslessValue = _stmt.isNull(_columnIndexOfLossless) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfLossless));
            Boolean _tmpLossless = _tmpLosslessValue != null ? Boolean.valueOf(_tmpLosslessValue.intValue() != 0) : null;
            String _tmpAudioMime = _stmt.isNull(_columnIndexOfAudioMime) ? null : _stmt.c0(_columnIndexOfAudioMime);
            String _tmpCoverHash = _stmt.isNull(_columnIndexOfCoverHash) ? null : _stmt.c0(_columnIndexOfCoverHash);
            String _tmpCoverUrl = _stmt.isNull(_columnIndexOfCoverUrl) ? null : _stmt.c0(_columnIndexOfCoverUrl);
            String _tmpSortTitle = _stmt.isNull(_columnIndexOfSortTitle) ? null : _stmt.c0(_columnIndexOfSortTitle);
            String _tmpSortArtist = _stmt.isNull(_columnIndexOfSortArtist) ? null : _stmt.c0(_columnIndexOfSortArtist);
            String _tmpSortAlbumArtist = _stmt.isNull(_columnIndexOfSortAlbumArtist) ? null : _stmt.c0(_columnIndexOfSortAlbumArtist);
            String _tmpSortAlbum = _stmt.isNull(_columnIndexOfSortAlbum) ? null : _stmt.c0(_columnIndexOfSortAlbum);
            // Unlike lossless, compilation has no isNull guard and always becomes a plain boolean,
            // with nonzero meaning true. Playable below follows the same rule.
            boolean _tmpCompilation = (int) _stmt.getLong(_columnIndexOfCompilation) != 0;
            String _tmpComposer = _stmt.isNull(_columnIndexOfComposer) ? null : _stmt.c0(_columnIndexOfComposer);
            // The four ReplayGain values keep NULL as null rather than 0.0, so a missing gain
            // stays distinct from a gain of zero.
            Double _tmpRgTrackGainDb = _stmt.isNull(_columnIndexOfRgTrackGainDb) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgTrackGainDb));
            Double _tmpRgTrackPeak = _stmt.isNull(_columnIndexOfRgTrackPeak) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgTrackPeak));
            Double _tmpRgAlbumGainDb = _stmt.isNull(_columnIndexOfRgAlbumGainDb) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgAlbumGainDb));
            Double _tmpRgAlbumPeak = _stmt.isNull(_columnIndexOfRgAlbumPeak) ? null : Double.valueOf(_stmt.getDouble(_columnIndexOfRgAlbumPeak));
            String _tmpUserKey = _stmt.c0(_columnIndexOfUserKey);
            String _tmpMatchKey = _stmt.isNull(_columnIndexOfMatchKey) ? null : _stmt.c0(_columnIndexOfMatchKey);
            String _tmpAlbumCanon = _stmt.c0(_columnIndexOfAlbumCanon);
            String _tmpAlbumKey = _stmt.c0(_columnIndexOfAlbumKey);
            String _tmpAlbumTitleKey = _stmt.c0(_columnIndexOfAlbumTitleKey);
            String _tmpArtistKey = _stmt.isNull(_columnIndexOfArtistKey) ? null : _stmt.c0(_columnIndexOfArtistKey);
            String _tmpGenreKey = _stmt.isNull(_columnIndexOfGenreKey) ? null : _stmt.c0(_columnIndexOfGenreKey);
            String _tmpComposerKey = _stmt.isNull(_columnIndexOfComposerKey) ? null : _stmt.c0(_columnIndexOfComposerKey);
            String _tmpTitleSort = _stmt.c0(_columnIndexOfTitleSort);
            String _tmpArtistSort = _stmt.c0(_columnIndexOfArtistSort);
            String _tmpAlbumSort = _stmt.c0(_columnIndexOfAlbumSort);
            String _tmpTitleLetter = _stmt.c0(_columnIndexOfTitleLetter);
            String _tmpSearchText = _stmt.c0(_columnIndexOfSearchText);
            boolean _tmpPlayable = (int) _stmt.getLong(_columnIndexOfPlayable) != 0;
            String _tmpTitleSearch = _stmt.c0(_columnIndexOfTitleSearch);
            String _tmpArtistAlbumSearch = _stmt.c0(_columnIndexOfArtistAlbumSearch);
            String _tmpDisplayTitle = _stmt.c0(_columnIndexOfDisplayTitle);
            String _tmpDisplayArtist = _stmt.isNull(_columnIndexOfDisplayArtist) ? null : _stmt.c0(_columnIndexOfDisplayArtist);
            String _tmpDisplayAlbumArtist = _stmt.isNull(_columnIndexOfDisplayAlbumArtist) ? null : _stmt.c0(_columnIndexOfDisplayAlbumArtist);
            String _tmpDisplayAlbum = _stmt.isNull(_columnIndexOfDisplayAlbum) ? null : _stmt.c0(_columnIndexOfDisplayAlbum);
            String _tmpDisplayGenre = _stmt.isNull(_columnIndexOfDisplayGenre) ? null : _stmt.c0(_columnIndexOfDisplayGenre);
            Integer _tmpDisplayYear = _stmt.isNull(_columnIndexOfDisplayYear) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfDisplayYear));
            Integer _tmpDisplayTrackNo = _stmt.isNull(_columnIndexOfDisplayTrackNo) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfDisplayTrackNo));
            Integer _tmpDisplayDiscNo = _stmt.isNull(_columnIndexOfDisplayDiscNo) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfDisplayDiscNo));
            String _tmpDisplayComposer = _stmt.isNull(_columnIndexOfDisplayComposer) ? null : _stmt.c0(_columnIndexOfDisplayComposer);
            String _tmpOverridesHash = _stmt.isNull(_columnIndexOfOverridesHash) ? null : _stmt.c0(_columnIndexOfOverridesHash);
            String _tmpExtraJson = _stmt.isNull(_columnIndexOfExtraJson) ? null : _stmt.c0(_columnIndexOfExtraJson);
            String _tmpVolumeId = _stmt.isNull(_columnIndexOfVolumeId) ? null : _stmt.c0(_columnIndexOfVolumeId);
            Long _tmpMediastoreId = _stmt.isNull(_columnIndexOfMediastoreId) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfMediastoreId));
            String _tmpMediaKind = _stmt.isNull(_columnIndexOfMediaKind) ? null : _stmt.c0(_columnIndexOfMediaKind);
            String _tmpFolderPath = _stmt.isNull(_columnIndexOfFolderPath) ? null : _stmt.c0(_columnIndexOfFolderPath);
            String _tmpFolderKey = _stmt.isNull(_columnIndexOfFolderKey) ? null : _stmt.c0(_columnIndexOfFolderKey);
            // Arguments are positional and must follow the TrackEntity constructor order exactly.
            // Many neighbours share a type, such as String or boxed Integer, so swapping two of
            // them still compiles and only shows up as wrong data.
            _result.add(new TrackEntity(_tmpId, _tmpOrigin, _tmpTitle, _tmpArtistName, _tmpAlbumArtistName, _tmpAlbumTitle,
                  _tmpGenre, _tmpYear, _tmpTrackNo, _tmpDiscNo, _tmpDurationMs, _tmpAddedAt, _tmpAudioPath, _tmpSourceUri,
                  _tmpDocumentId, _tmpSourceName, _tmpSourceSize, _tmpSourceMtime, _tmpSourceMime, _tmpFingerprint,
                  _tmpExternalLibraryId, _tmpExternalStatus, _tmpServerId, _tmpRemoteId, _tmpRemoteAlbumId,
                  _tmpRemoteArtistId, _tmpRemotePath, _tmpProviderExtra, _tmpContentHash, _tmpCodec, _tmpContainer,
                  _tmpSampleRate, _tmpBitDepth, _tmpBitrateKbps, _tmpChannels, _tmpLossless, _tmpAudioMime,
                  _tmpCoverHash, _tmpCoverUrl, _tmpSortTitle, _tmpSortArtist, _tmpSortAlbumArtist, _tmpSortAlbum,
                  _tmpCompilation, _tmpComposer, _tmpRgTrackGainDb, _tmpRgTrackPeak, _tmpRgAlbumGainDb, _tmpRgAlbumPeak,
                  _tmpUserKey, _tmpMatchKey, _tmpAlbumCanon, _tmpAlbumKey, _tmpAlbumTitleKey, _tmpArtistKey,
                  _tmpGenreKey, _tmpComposerKey, _tmpTitleSort, _tmpArtistSort, _tmpAlbumSort, _tmpTitleLetter,
                  _tmpSearchText, _tmpPlayable, _tmpTitleSearch, _tmpArtistAlbumSearch, _tmpDisplayTitle,
                  _tmpDisplayArtist, _tmpDisplayAlbumArtist, _tmpDisplayAlbum, _tmpDisplayGenre, _tmpDisplayYear,
                  _tmpDisplayTrackNo, _tmpDisplayDiscNo, _tmpDisplayComposer, _tmpOverridesHash, _tmpExtraJson,
                  _tmpVolumeId, _tmpMediastoreId, _tmpMediaKind, _tmpFolderPath, _tmpFolderKey));
         }
      } finally {
         // Closing in finally releases the statement even when a column read or the TrackEntity
         // constructor throws partway through the rows. In that case the rows already collected
         // are dropped along with the exception.
         _stmt.close();
      }

      return _result;
   }

   /**
    * Reads only the first column of the first row, and an empty result yields 0. The value is
    * narrowed to int, so a count above Integer.MAX_VALUE wraps.
    */
   private static final int countRows(String $sql, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0($sql);

      try {
         return _stmt.A0() ? (int) _stmt.getLong(0) : 0;
      } finally {
         _stmt.close();
      }
   }

   /**
    * Collects column 0 of every row in result order, giving an empty list when there are no rows.
    * Unlike the nullable columns in loadTracks, there is no isNull guard here.
    */
   private static final List loadStringColumn(String $sql, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0($sql);

      List _result;
      try {
         _result = new ArrayList<>();

         while (_stmt.A0()) {
            _result.add(_stmt.c0(0));
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   /**
    * $col1 goes to position 1 and $col2 to position 2, so the placeholders in $sql must match that
    * order. As in countRows, only the first column of the first row counts, and no row yields 0.
    */
   private static final int countRowsMatching(String $sql, String $col1, String $col2, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0($sql);

      try {
         _stmt.H(1, $col1);
         _stmt.H(2, $col2);
         return _stmt.A0() ? (int) _stmt.getLong(0) : 0;
      } finally {
         _stmt.close();
      }
   }
}
