package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import q3.d_2;
import t8.l_2;

/**
 * Maps query rows into TrackEntity and RecomputeRow objects. Each private reader prepares its own
 * statement, reads every row and closes the statement before returning, so no statement outlives a
 * call. The public run* methods forward their arguments unchanged to helpers of the same name
 * without the run prefix.
 */
public final class TrackDao extends TrackQueryDao {
   public static final Companion Companion = new Companion(null);

   // Reads every row of the tracks query (bound to one integer argument) into TrackEntity objects.
   private static final List queryTrackEntities(String sql, int param, q3.b_2 _connection) {
      l_2.h(_connection, "_connection");
      // The statement is used only inside the try below, so it is closed on every path, including
      // when a column read or a constructor throws.
      d_2 _stmt = _connection.G0(sql);

      List _result;
      try {
         // The int is widened to long, which loses nothing. Argument positions count from 1, as in
         // queryRowsWithArgs.
         _stmt.c(1, (long)param);
         // Every column index is looked up once per call, before the row loop, so each row reads
         // by index rather than by name. The same query may return its columns in any order.
         int _columnIndexOfId = o3.l_2.c(_stmt, "id");
         int _columnIndexOfOrigin = o3.l_2.c(_stmt, "origin");
         int _columnIndexOfTitle = o3.l_2.c(_stmt, "title");
         int _columnIndexOfArtist = o3.l_2.c(_stmt, "artist");
         int _columnIndexOfAlbumArtist = o3.l_2.c(_stmt, "album_artist");
         int _columnIndexOfAlbum = o3.l_2.c(_stmt, "album");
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
         int _columnIndexOfBitRate = o3.l_2.c(_stmt, "bitrate");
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
         int _columnIndexOfRgTrackGain = o3.l_2.c(_stmt, "rg_track_gain");
         int _columnIndexOfRgTrackPeak = o3.l_2.c(_stmt, "rg_track_peak");
         int _columnIndexOfRgAlbumGain = o3.l_2.c(_stmt, "rg_album_gain");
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
         // An empty result gives an empty list, never null. If anything throws, the exception
         // propagates after the statement is closed, so no partly filled list is returned.
         _result = new ArrayList();

         while(_stmt.A0()) {
            // id, origin and title are read with no null check, as are addedAt, compilation,
            // userKey, albumCanon, albumKey, albumTitleKey, the title/artist/album sort columns,
            // titleLetter, the search columns, playable and displayTitle. The query must supply
            // non-null values for them. Every other column maps SQL NULL to a Java null.
            String id = _stmt.c0(_columnIndexOfId);
            String origin = _stmt.c0(_columnIndexOfOrigin);
            String title = _stmt.c0(_columnIndexOfTitle);
            String artist = _stmt.isNull(_columnIndexOfArtist) ? null : _stmt.c0(_columnIndexOfArtist);
            String albumArtist = _stmt.isNull(_columnIndexOfAlbumArtist) ? null : _stmt.c0(_columnIndexOfAlbumArtist);
            String album = _stmt.isNull(_columnIndexOfAlbum) ? null : _stmt.c0(_columnIndexOfAlbum);
            String genre = _stmt.isNull(_columnIndexOfGenre) ? null : _stmt.c0(_columnIndexOfGenre);
            // Integer columns are read as long and narrowed to int. For example, a stored year of
            // 1999 becomes Integer 1999, and NULL stays null.
            Integer year = _stmt.isNull(_columnIndexOfYear) ? null : (int)_stmt.getLong(_columnIndexOfYear);
            Integer trackNo = _stmt.isNull(_columnIndexOfTrackNo) ? null : (int)_stmt.getLong(_columnIndexOfTrackNo);
            Integer discNo = _stmt.isNull(_columnIndexOfDiscNo) ? null : (int)_stmt.getLong(_columnIndexOfDiscNo);
            Long durationMs = _stmt.isNull(_columnIndexOfDurationMs) ? null : _stmt.getLong(_columnIndexOfDurationMs);
            // This is a primitive long with no null check, so addedAt always holds a number in the
            // entity.
            long addedAt = _stmt.getLong(_columnIndexOfAddedAt);
            String audioPath = _stmt.isNull(_columnIndexOfAudioPath) ? null : _stmt.c0(_columnIndexOfAudioPath);
            String sourceUri = _stmt.isNull(_columnIndexOfSourceUri) ? null : _stmt.c0(_columnIndexOfSourceUri);
            String documentId = _stmt.isNull(_columnIndexOfDocumentId) ? null : _stmt.c0(_columnIndexOfDocumentId);
            String sourceName = _stmt.isNull(_columnIndexOfSourceName) ? null : _stmt.c0(_columnIndexOfSourceName);
            Long sourceSize = _stmt.isNull(_columnIndexOfSourceSize) ? null : _stmt.getLong(_columnIndexOfSourceSize);
            Long sourceMtime = _stmt.isNull(_columnIndexOfSourceMtime) ? null : _stmt.getLong(_columnIndexOfSourceMtime);
            String sourceMime = _stmt.isNull(_columnIndexOfSourceMime) ? null : _stmt.c0(_columnIndexOfSourceMime);
            String fingerprint = _stmt.isNull(_columnIndexOfFingerprint) ? null : _stmt.c0(_columnIndexOfFingerprint);
            String externalLibraryId = _stmt.isNull(_columnIndexOfExternalLibraryId) ? null : _stmt.c0(_columnIndexOfExternalLibraryId);
            String externalStatus = _stmt.isNull(_columnIndexOfExternalStatus) ? null : _stmt.c0(_columnIndexOfExternalStatus);
            String serverId = _stmt.isNull(_columnIndexOfServerId) ? null : _stmt.c0(_columnIndexOfServerId);
            String remoteId = _stmt.isNull(_columnIndexOfRemoteId) ? null : _stmt.c0(_columnIndexOfRemoteId);
            String remoteAlbumId = _stmt.isNull(_columnIndexOfRemoteAlbumId) ? null : _stmt.c0(_columnIndexOfRemoteAlbumId);
            String remoteArtistId = _stmt.isNull(_columnIndexOfRemoteArtistId) ? null : _stmt.c0(_columnIndexOfRemoteArtistId);
            String remotePath = _stmt.isNull(_columnIndexOfRemotePath) ? null : _stmt.c0(_columnIndexOfRemotePath);
            String providerExtra = _stmt.isNull(_columnIndexOfProviderExtra) ? null : _stmt.c0(_columnIndexOfProviderExtra);
            String contentHash = _stmt.isNull(_columnIndexOfContentHash) ? null : _stmt.c0(_columnIndexOfContentHash);
            String codec = _stmt.isNull(_columnIndexOfCodec) ? null : _stmt.c0(_columnIndexOfCodec);
            String container = _stmt.isNull(_columnIndexOfContainer) ? null : _stmt.c0(_columnIndexOfContainer);
            Integer sampleRate = _stmt.isNull(_columnIndexOfSampleRate) ? null : (int)_stmt.getLong(_columnIndexOfSampleRate);
            Integer bitDepth = _stmt.isNull(_columnIndexOfBitDepth) ? null : (int)_stmt.getLong(_columnIndexOfBitDepth);
            Integer bitRate = _stmt.isNull(_columnIndexOfBitRate) ? null : (int)_stmt.getLong(_columnIndexOfBitRate);
            Integer channels = _stmt.isNull(_columnIndexOfChannels) ? null : (int)_stmt.getLong(_columnIndexOfChannels);
            Integer losslessValue = _stmt.isNull(_columnIndexOfLossless) ? null : (int)_stmt.getLong(_columnIndexOfLossless);
            // lossless has three states. NULL stays null, 0 becomes false, and any other value
            // becomes true (1 or 2 both give true).
            Boolean lossless = losslessValue != null ? Boolean.valueOf(losslessValue.intValue() != 0) : null;
            String audioMime = _stmt.isNull(_columnIndexOfAudioMime) ? null : _stmt.c0(_columnIndexOfAudioMime);
            String coverHash = _stmt.isNull(_columnIndexOfCoverHash) ? null : _stmt.c0(_columnIndexOfCoverHash);
            String coverUrl = _stmt.isNull(_columnIndexOfCoverUrl) ? null : _stmt.c0(_columnIndexOfCoverUrl);
            String sortTitle = _stmt.isNull(_columnIndexOfSortTitle) ? null : _stmt.c0(_columnIndexOfSortTitle);
            String sortArtist = _stmt.isNull(_columnIndexOfSortArtist) ? null : _stmt.c0(_columnIndexOfSortArtist);
            String sortAlbumArtist = _stmt.isNull(_columnIndexOfSortAlbumArtist) ? null : _stmt.c0(_columnIndexOfSortAlbumArtist);
            String sortAlbum = _stmt.isNull(_columnIndexOfSortAlbum) ? null : _stmt.c0(_columnIndexOfSortAlbum);
            // compilation and playable have no null state. Any non-zero stored value is true.
            boolean compilation = (int)_stmt.getLong(_columnIndexOfCompilation) != 0;
            String composer = _stmt.isNull(_columnIndexOfComposer) ? null : _stmt.c0(_columnIndexOfComposer);
            // ReplayGain gain and peak values are read as doubles and stay null when the column is
            // NULL, so a missing value is never turned into 0.0.
            Double rgTrackGain = _stmt.isNull(_columnIndexOfRgTrackGain) ? null : _stmt.getDouble(_columnIndexOfRgTrackGain);
            Double rgTrackPeak = _stmt.isNull(_columnIndexOfRgTrackPeak) ? null : _stmt.getDouble(_columnIndexOfRgTrackPeak);
            Double rgAlbumGain = _stmt.isNull(_columnIndexOfRgAlbumGain) ? null : _stmt.getDouble(_columnIndexOfRgAlbumGain);
            Double rgAlbumPeak = _stmt.isNull(_columnIndexOfRgAlbumPeak) ? null : _stmt.getDouble(_columnIndexOfRgAlbumPeak);
            String userKey = _stmt.c0(_columnIndexOfUserKey);
            String matchKey = _stmt.isNull(_columnIndexOfMatchKey) ? null : _stmt.c0(_columnIndexOfMatchKey);
            String albumCanon = _stmt.c0(_columnIndexOfAlbumCanon);
            String albumKey = _stmt.c0(_columnIndexOfAlbumKey);
            String albumTitleKey = _stmt.c0(_columnIndexOfAlbumTitleKey);
            String artistKey = _stmt.isNull(_columnIndexOfArtistKey) ? null : _stmt.c0(_columnIndexOfArtistKey);
            String genreKey = _stmt.isNull(_columnIndexOfGenreKey) ? null : _stmt.c0(_columnIndexOfGenreKey);
            String composerKey = _stmt.isNull(_columnIndexOfComposerKey) ? null : _stmt.c0(_columnIndexOfComposerKey);
            String titleSort = _stmt.c0(_columnIndexOfTitleSort);
            String artistSort = _stmt.c0(_columnIndexOfArtistSort);
            String albumSort = _stmt.c0(_columnIndexOfAlbumSort);
            String titleLetter = _stmt.c0(_columnIndexOfTitleLetter);
            String searchText = _stmt.c0(_columnIndexOfSearchText);
            boolean playable = (int)_stmt.getLong(_columnIndexOfPlayable) != 0;
            String titleSearch = _stmt.c0(_columnIndexOfTitleSearch);
            String artistAlbumSearch = _stmt.c0(_columnIndexOfArtistAlbumSearch);
            String displayTitle = _stmt.c0(_columnIndexOfDisplayTitle);
            String displayArtist = _stmt.isNull(_columnIndexOfDisplayArtist) ? null : _stmt.c0(_columnIndexOfDisplayArtist);
            String displayAlbumArtist = _stmt.isNull(_columnIndexOfDisplayAlbumArtist) ? null : _stmt.c0(_columnIndexOfDisplayAlbumArtist);
            String displayAlbum = _stmt.isNull(_columnIndexOfDisplayAlbum) ? null : _stmt.c0(_columnIndexOfDisplayAlbum);
            String displayGenre = _stmt.isNull(_columnIndexOfDisplayGenre) ? null : _stmt.c0(_columnIndexOfDisplayGenre);
            Integer displayYear = _stmt.isNull(_columnIndexOfDisplayYear) ? null : (int)_stmt.getLong(_columnIndexOfDisplayYear);
            Integer displayTrackNo = _stmt.isNull(_columnIndexOfDisplayTrackNo) ? null : (int)_stmt.getLong(_columnIndexOfDisplayTrackNo);
            Integer displayDiscNo = _stmt.isNull(_columnIndexOfDisplayDiscNo) ? null : (int)_stmt.getLong(_columnIndexOfDisplayDiscNo);
            String displayComposer = _stmt.isNull(_columnIndexOfDisplayComposer) ? null : _stmt.c0(_columnIndexOfDisplayComposer);
            String overridesHash = _stmt.isNull(_columnIndexOfOverridesHash) ? null : _stmt.c0(_columnIndexOfOverridesHash);
            String extraJson = _stmt.isNull(_columnIndexOfExtraJson) ? null : _stmt.c0(_columnIndexOfExtraJson);
            String volumeId = _stmt.isNull(_columnIndexOfVolumeId) ? null : _stmt.c0(_columnIndexOfVolumeId);
            Long mediastoreId = _stmt.isNull(_columnIndexOfMediastoreId) ? null : _stmt.getLong(_columnIndexOfMediastoreId);
            String mediaKind = _stmt.isNull(_columnIndexOfMediaKind) ? null : _stmt.c0(_columnIndexOfMediaKind);
            String folderPath = _stmt.isNull(_columnIndexOfFolderPath) ? null : _stmt.c0(_columnIndexOfFolderPath);
            String folderKey = _stmt.isNull(_columnIndexOfFolderKey) ? null : _stmt.c0(_columnIndexOfFolderKey);
            // Constructor arguments are positional. This list must follow the TrackEntity
            // parameter order exactly. Swapping two neighbouring String or Integer columns still
            // compiles but fills the wrong fields.
            _result.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate, bitDepth, bitRate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey, composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch, artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist, displayAlbum, displayGenre, displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId, mediastoreId, mediaKind, folderPath, folderKey));
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   public static List runQueryTracks(String sql, int first, int second, q3.b_2 _connection) {
      return queryTracks(sql, first, second, _connection);
   }

   public static String runQueryFirstStringByThree(String sql, String arg1, String arg2, q3.b_2 _connection) {
      return queryFirstStringByThree(sql, arg1, arg2, _connection);
   }

   // Binds the given strings as positional arguments and reads each row by column position.
   private static final List queryRowsWithArgs(String sql, List args, q3.b_2 _connection) {
      // Unlike queryTrackEntities, this reader binds any number of string arguments and reads
      // columns by position. The SELECT must return exactly these 23 columns in this order.
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      List _result;
      try {
         // Arguments are bound in list order starting at position 1. An empty list binds nothing.
         // An element that is not a String throws ClassCastException before any row is read.
         Iterator iterator = args.iterator();
         int _argIndex = 1;

         while(iterator.hasNext()) {
            _stmt.H(_argIndex, (String)iterator.next());
            ++_argIndex;
         }

         _result = new ArrayList();

         while(_stmt.A0()) {
            // Column positions start at 0, while argument positions above start at 1. Columns 0–3,
            // 6, 7 and 18–20 are read with no null check and must be non-null in the query.
            String column0 = _stmt.c0(0);
            String column1 = _stmt.c0(1);
            String column2 = _stmt.c0(2);
            String column3 = _stmt.c0(3);
            String column4 = _stmt.isNull(4) ? null : _stmt.c0(4);
            String column5 = _stmt.isNull(5) ? null : _stmt.c0(5);
            String column6 = _stmt.c0(6);
            String column7 = _stmt.c0(7);
            String column8 = _stmt.isNull(8) ? null : _stmt.c0(8);
            String column9 = _stmt.isNull(9) ? null : _stmt.c0(9);
            String column10 = _stmt.isNull(10) ? null : _stmt.c0(10);
            String column11 = _stmt.isNull(11) ? null : _stmt.c0(11);
            // Columns 12–14 are narrowed from long to Integer, column 15 stays a Long, and all
            // four keep NULL as null.
            Integer column12 = _stmt.isNull(12) ? null : (int)_stmt.getLong(12);
            Integer column13 = _stmt.isNull(13) ? null : (int)_stmt.getLong(13);
            Integer column14 = _stmt.isNull(14) ? null : (int)_stmt.getLong(14);
            Long column15 = _stmt.isNull(15) ? null : _stmt.getLong(15);
            // Column 16 is a primitive long with no null check.
            long column16 = _stmt.getLong(16);
            // Columns 17, 21 and 22 become booleans. Any non-zero value is true and 0 is false.
            boolean column17 = (int)_stmt.getLong(17) != 0;
            String column18 = _stmt.c0(18);
            String column19 = _stmt.c0(19);
            String column20 = _stmt.c0(20);
            boolean column21 = (int)_stmt.getLong(21) != 0;
            boolean column22 = (int)_stmt.getLong(22) != 0;
            // As with TrackEntity, the column order here must follow the RecomputeRow
            // constructor's parameter order.
            _result.add(new RecomputeRow(column0, column1, column2, column3, column4, column5, column6, column7, column8, column9, column10, column11, column12, column13, column14, column15, column16, column17, column18, column19, column20, column21, column22));
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   public static List runQueryTracksMatching(String sql, String arg1, String arg2, q3.b_2 _connection) {
      return queryTracksMatching(sql, arg1, arg2, _connection);
   }

   public static int runCountRowsMatching(String sql, String arg1, String arg2, q3.b_2 _connection) {
      return countRowsMatching(sql, arg1, arg2, _connection);
   }

   // Collects the first column of every row as text.
   private static final List queryStrings(String sql, q3.b_2 _connection) {
      // This reader takes no arguments.
      l_2.h(_connection, "_connection");
      d_2 _stmt = _connection.G0(sql);

      List _result;
      try {
         _result = new ArrayList();

         while(_stmt.A0()) {
            // Only the first column is read, with no null check, and rows are kept in the order
            // the query returns them. An empty result gives an empty list.
            _result.add(_stmt.c0(0));
         }
      } finally {
         // The statement is closed here even when reading a row throws.
         _stmt.close();
      }

      return _result;
   }

   public static List runQueryTracksByKey(String sql, String key, int first, int second, q3.b_2 _connection) {
      return queryTracksByKey(sql, key, first, second, _connection);
   }

   public static int runCountRowsScoped(String sql, q3.b_2 _connection) {
      return countRowsScoped(sql, _connection);
   }
}
