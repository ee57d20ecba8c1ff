package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

import q3.b_2;
import q3.d_2;
import t8.l_2;

/**
 * Maps raw statement rows into TrackEntity values, with one entity per row in the order the query
 * returns them.
 */
public final class TrackDao extends TrackQueryDao {
   public static final Companion Companion = new Companion(null);

   // Runs a track query with two integer arguments and maps every row to a TrackEntity.
   private static final List<TrackEntity> queryTrackEntities(String sql, int firstArg, int secondArg, b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 statement = _connection.G0(sql);
      // The first argument is widened to long before binding. The second is passed as the int it
      // arrived as.
      long firstValue = firstArg;
      List<TrackEntity> list;
      try {
         // Binding positions start at 1, while countByText reads its result column at 0. The two
         // numberings must not be mixed up.
         statement.c(1, firstValue);
         statement.c(2, secondArg);
         // Each column index is resolved once here and reused for every row. Every name must
         // appear in the SQL's result columns for the lookup to hold.
         int idColumn = o3.l_2.c(statement, "id");
         int originColumn = o3.l_2.c(statement, "origin");
         int titleColumn = o3.l_2.c(statement, "title");
         int artistColumn = o3.l_2.c(statement, "artist");
         int albumArtistColumn = o3.l_2.c(statement, "album_artist");
         int albumColumn = o3.l_2.c(statement, "album");
         int genreColumn = o3.l_2.c(statement, "genre");
         int yearColumn = o3.l_2.c(statement, "year");
         int trackNoColumn = o3.l_2.c(statement, "track_no");
         int discNoColumn = o3.l_2.c(statement, "disc_no");
         int durationMsColumn = o3.l_2.c(statement, "duration_ms");
         int addedAtColumn = o3.l_2.c(statement, "added_at");
         int audioPathColumn = o3.l_2.c(statement, "audio_path");
         int sourceUriColumn = o3.l_2.c(statement, "source_uri");
         int documentIdColumn = o3.l_2.c(statement, "document_id");
         int sourceNameColumn = o3.l_2.c(statement, "source_name");
         int sourceSizeColumn = o3.l_2.c(statement, "source_size");
         int sourceMtimeColumn = o3.l_2.c(statement, "source_mtime");
         int sourceMimeColumn = o3.l_2.c(statement, "source_mime");
         int fingerprintColumn = o3.l_2.c(statement, "fingerprint");
         int externalLibraryIdColumn = o3.l_2.c(statement, "external_library_id");
         int externalStatusColumn = o3.l_2.c(statement, "external_status");
         int serverIdColumn = o3.l_2.c(statement, "server_id");
         int remoteIdColumn = o3.l_2.c(statement, "remote_id");
         int remoteAlbumIdColumn = o3.l_2.c(statement, "remote_album_id");
         int remoteArtistIdColumn = o3.l_2.c(statement, "remote_artist_id");
         int remotePathColumn = o3.l_2.c(statement, "remote_path");
         int providerExtraColumn = o3.l_2.c(statement, "provider_extra");
         int contentHashColumn = o3.l_2.c(statement, "content_hash");
         int codecColumn = o3.l_2.c(statement, "codec");
         int containerColumn = o3.l_2.c(statement, "container");
         int sampleRateColumn = o3.l_2.c(statement, "sample_rate");
         int bitDepthColumn = o3.l_2.c(statement, "bit_depth");
         int bitrateColumn = o3.l_2.c(statement, "bitrate");
         int channelsColumn = o3.l_2.c(statement, "channels");
         int losslessColumn = o3.l_2.c(statement, "lossless");
         int audioMimeColumn = o3.l_2.c(statement, "audio_mime");
         int coverHashColumn = o3.l_2.c(statement, "cover_hash");
         int coverUrlColumn = o3.l_2.c(statement, "cover_url");
         int sortTitleColumn = o3.l_2.c(statement, "sort_title");
         int sortArtistColumn = o3.l_2.c(statement, "sort_artist");
         int sortAlbumArtistColumn = o3.l_2.c(statement, "sort_album_artist");
         int sortAlbumColumn = o3.l_2.c(statement, "sort_album");
         int compilationColumn = o3.l_2.c(statement, "compilation");
         int composerColumn = o3.l_2.c(statement, "composer");
         int rgTrackGainColumn = o3.l_2.c(statement, "rg_track_gain");
         int rgTrackPeakColumn = o3.l_2.c(statement, "rg_track_peak");
         int rgAlbumGainColumn = o3.l_2.c(statement, "rg_album_gain");
         int rgAlbumPeakColumn = o3.l_2.c(statement, "rg_album_peak");
         int userKeyColumn = o3.l_2.c(statement, "user_key");
         int matchKeyColumn = o3.l_2.c(statement, "match_key");
         int albumCanonColumn = o3.l_2.c(statement, "album_canon");
         int albumKeyColumn = o3.l_2.c(statement, "album_key");
         int albumTitleKeyColumn = o3.l_2.c(statement, "album_title_key");
         int artistKeyColumn = o3.l_2.c(statement, "artist_key");
         int genreKeyColumn = o3.l_2.c(statement, "genre_key");
         int composerKeyColumn = o3.l_2.c(statement, "composer_key");
         int titleSortColumn = o3.l_2.c(statement, "title_sort");
         int artistSortColumn = o3.l_2.c(statement, "artist_sort");
         int albumSortColumn = o3.l_2.c(statement, "album_sort");
         int titleLetterColumn = o3.l_2.c(statement, "title_letter");
         int searchTextColumn = o3.l_2.c(statement, "search_text");
         int playableColumn = o3.l_2.c(statement, "playable");
         int titleSearchColumn = o3.l_2.c(statement, "title_search");
         int artistAlbumSearchColumn = o3.l_2.c(statement, "artist_album_search");
         int displayTitleColumn = o3.l_2.c(statement, "display_title");
         int displayArtistColumn = o3.l_2.c(statement, "display_artist");
         int displayAlbumArtistColumn = o3.l_2.c(statement, "display_album_artist");
         int displayAlbumColumn = o3.l_2.c(statement, "display_album");
         int displayGenreColumn = o3.l_2.c(statement, "display_genre");
         int displayYearColumn = o3.l_2.c(statement, "display_year");
         int displayTrackNoColumn = o3.l_2.c(statement, "display_track_no");
         int displayDiscNoColumn = o3.l_2.c(statement, "display_disc_no");
         int displayComposerColumn = o3.l_2.c(statement, "display_composer");
         int overridesHashColumn = o3.l_2.c(statement, "overrides_hash");
         int extraJsonColumn = o3.l_2.c(statement, "extra_json");
         int volumeIdColumn = o3.l_2.c(statement, "volume_id");
         int mediastoreIdColumn = o3.l_2.c(statement, "mediastore_id");
         int mediaKindColumn = o3.l_2.c(statement, "media_kind");
         int folderPathColumn = o3.l_2.c(statement, "folder_path");
         int folderKeyColumn = o3.l_2.c(statement, "folder_key");
         // The list is created inside the try. If binding or mapping throws, no partly filled list
         // escapes, because the exception leaves before the return.
         list = new ArrayList<>();
         while (statement.A0()) {
            String id = statement.c0(idColumn);
            String origin = statement.c0(originColumn);
            String title = statement.c0(titleColumn);
            boolean artistIsNull = statement.isNull(artistColumn);
            // Declared inside the loop, so every row starts with folderKey null. It is set only
            // when the column holds a value, so one row's key never carries over to the next.
            String folderKey = null;
            String artist = artistIsNull ? null : statement.c0(artistColumn);
            String albumArtist = statement.isNull(albumArtistColumn) ? null : statement.c0(albumArtistColumn);
            String album = statement.isNull(albumColumn) ? null : statement.c0(albumColumn);
            String genre = statement.isNull(genreColumn) ? null : statement.c0(genreColumn);
            Integer year;
            if (statement.isNull(yearColumn)) {
               year = null;
            } else {
               // The stored value is read as a long and narrowed to int, keeping only the low 32
               // bits. A year of 2024 is unchanged, but 4294967297 would become 1. The same
               // narrowing applies to trackNo, discNo, sampleRate, bitDepth, bitrate, channels,
               // lossless and the display year, track and disc numbers.
               year = (int) statement.getLong(yearColumn);
            }
            Integer trackNo = statement.isNull(trackNoColumn) ? null : Integer.valueOf((int) statement.getLong(trackNoColumn));
            Integer discNo = statement.isNull(discNoColumn) ? null : Integer.valueOf((int) statement.getLong(discNoColumn));
            // Durations stay as Long with no narrowing, so values above the int range are kept
            // whole.
            Long durationMs = statement.isNull(durationMsColumn) ? null : Long.valueOf(statement.getLong(durationMsColumn));
            // addedAt is read straight into a primitive long with no isNull check. The column is
            // treated as always present, unlike the nullable durationMs and source size and mtime
            // around it.
            long addedAt = statement.getLong(addedAtColumn);
            String audioPath = statement.isNull(audioPathColumn) ? null : statement.c0(audioPathColumn);
            String sourceUri = statement.isNull(sourceUriColumn) ? null : statement.c0(sourceUriColumn);
            String documentId = statement.isNull(documentIdColumn) ? null : statement.c0(documentIdColumn);
            String sourceName = statement.isNull(sourceNameColumn) ? null : statement.c0(sourceNameColumn);
            Long sourceSize = statement.isNull(sourceSizeColumn) ? null : Long.valueOf(statement.getLong(sourceSizeColumn));
            Long sourceMtime = statement.isNull(sourceMtimeColumn) ? null : Long.valueOf(statement.getLong(sourceMtimeColumn));
            String sourceMime = statement.isNull(sourceMimeColumn) ? null : statement.c0(sourceMimeColumn);
            String fingerprint = statement.isNull(fingerprintColumn) ? null : statement.c0(fingerprintColumn);
            String externalLibraryId = statement.isNull(externalLibraryIdColumn) ? null : statement.c0(externalLibraryIdColumn);
            String externalStatus = statement.isNull(externalStatusColumn) ? null : statement.c0(externalStatusColumn);
            String serverId = statement.isNull(serverIdColumn) ? null : statement.c0(serverIdColumn);
            String remoteId = statement.isNull(remoteIdColumn) ? null : statement.c0(remoteIdColumn);
            String remoteAlbumId = statement.isNull(remoteAlbumIdColumn) ? null : statement.c0(remoteAlbumIdColumn);
            String remoteArtistId = statement.isNull(remoteArtistIdColumn) ? null : statement.c0(remoteArtistIdColumn);
            String remotePath = statement.isNull(remotePathColumn) ? null : statement.c0(remotePathColumn);
            String providerExtra = statement.isNull(providerExtraColumn) ? null : statement.c0(providerExtraColumn);
            String contentHash = statement.isNull(contentHashColumn) ? null : statement.c0(contentHashColumn);
            String codec = statement.isNull(codecColumn) ? null : statement.c0(codecColumn);
            String container = statement.isNull(containerColumn) ? null : statement.c0(containerColumn);
            Integer sampleRate;
            if (statement.isNull(sampleRateColumn)) {
               sampleRate = null;
            } else {
               sampleRate = (int) statement.getLong(sampleRateColumn);
            }
            Integer bitDepth;
            if (statement.isNull(bitDepthColumn)) {
               bitDepth = null;
            } else {
               bitDepth = (int) statement.getLong(bitDepthColumn);
            }
            Integer bitrate;
            if (statement.isNull(bitrateColumn)) {
               bitrate = null;
            } else {
               bitrate = (int) statement.getLong(bitrateColumn);
            }
            Integer channels;
            if (statement.isNull(channelsColumn)) {
               channels = null;
            } else {
               channels = (int) statement.getLong(channelsColumn);
            }
            Number losslessNumber;
            if (statement.isNull(losslessColumn)) {
               losslessNumber = null;
            } else {
               losslessNumber = (int) statement.getLong(losslessColumn);
            }
            // Nullable boolean stored as an integer column
            Boolean lossless = losslessNumber != null ? Boolean.valueOf(losslessNumber.intValue() != 0) : null;
            String audioMime = statement.isNull(audioMimeColumn) ? null : statement.c0(audioMimeColumn);
            String coverHash = statement.isNull(coverHashColumn) ? null : statement.c0(coverHashColumn);
            String coverUrl = statement.isNull(coverUrlColumn) ? null : statement.c0(coverUrlColumn);
            String sortTitle = statement.isNull(sortTitleColumn) ? null : statement.c0(sortTitleColumn);
            String sortArtist = statement.isNull(sortArtistColumn) ? null : statement.c0(sortArtistColumn);
            String sortAlbumArtist = statement.isNull(sortAlbumArtistColumn) ? null : statement.c0(sortAlbumArtistColumn);
            String sortAlbum;
            if (statement.isNull(sortAlbumColumn)) {
               sortAlbum = null;
            } else {
               sortAlbum = statement.c0(sortAlbumColumn);
            }
            // Unlike lossless, this column has no isNull branch, so compilation is always a plain
            // boolean. Non-zero means true.
            boolean compilation = (int) statement.getLong(compilationColumn) != 0;
            String composer = statement.isNull(composerColumn) ? null : statement.c0(composerColumn);
            // ReplayGain gains and peaks stay nullable Doubles. A missing value stays null instead
            // of turning into 0.0, which would be a real gain.
            Double rgTrackGain = statement.isNull(rgTrackGainColumn) ? null : Double.valueOf(statement.getDouble(rgTrackGainColumn));
            Double rgTrackPeak = statement.isNull(rgTrackPeakColumn) ? null : Double.valueOf(statement.getDouble(rgTrackPeakColumn));
            Double rgAlbumGain = statement.isNull(rgAlbumGainColumn) ? null : Double.valueOf(statement.getDouble(rgAlbumGainColumn));
            Double rgAlbumPeak = statement.isNull(rgAlbumPeakColumn) ? null : Double.valueOf(statement.getDouble(rgAlbumPeakColumn));
            // userKey, albumCanon, albumKey, albumTitleKey, the three sort columns, titleLetter,
            // searchText, the two search columns and displayTitle are read without isNull checks.
            // Their nullable neighbours are checked first. Changing either group requires the
            // schema and TrackEntity to agree.
            String userKey = statement.c0(userKeyColumn);
            String matchKey = statement.isNull(matchKeyColumn) ? null : statement.c0(matchKeyColumn);
            String albumCanon = statement.c0(albumCanonColumn);
            String albumKey = statement.c0(albumKeyColumn);
            String albumTitleKey = statement.c0(albumTitleKeyColumn);
            String artistKey = statement.isNull(artistKeyColumn) ? null : statement.c0(artistKeyColumn);
            String genreKey = statement.isNull(genreKeyColumn) ? null : statement.c0(genreKeyColumn);
            String composerKey = statement.isNull(composerKeyColumn) ? null : statement.c0(composerKeyColumn);
            String titleSort = statement.c0(titleSortColumn);
            String artistSort = statement.c0(artistSortColumn);
            String albumSort = statement.c0(albumSortColumn);
            String titleLetter = statement.c0(titleLetterColumn);
            String searchText = statement.c0(searchTextColumn);
            // Like compilation, playable is read without an isNull check and any non-zero value
            // counts as true.
            boolean playable = (int) statement.getLong(playableColumn) != 0;
            String titleSearch = statement.c0(titleSearchColumn);
            String artistAlbumSearch = statement.c0(artistAlbumSearchColumn);
            String displayTitle = statement.c0(displayTitleColumn);
            String displayArtist = statement.isNull(displayArtistColumn) ? null : statement.c0(displayArtistColumn);
            String displayAlbumArtist = statement.isNull(displayAlbumArtistColumn) ? null : statement.c0(displayAlbumArtistColumn);
            String displayAlbum = statement.isNull(displayAlbumColumn) ? null : statement.c0(displayAlbumColumn);
            String displayGenre = statement.isNull(displayGenreColumn) ? null : statement.c0(displayGenreColumn);
            Integer displayYear;
            if (statement.isNull(displayYearColumn)) {
               displayYear = null;
            } else {
               displayYear = (int) statement.getLong(displayYearColumn);
            }
            Integer displayTrackNo;
            if (statement.isNull(displayTrackNoColumn)) {
               displayTrackNo = null;
            } else {
               displayTrackNo = (int) statement.getLong(displayTrackNoColumn);
            }
            Integer displayDiscNo;
            if (statement.isNull(displayDiscNoColumn)) {
               displayDiscNo = null;
            } else {
               displayDiscNo = (int) statement.getLong(displayDiscNoColumn);
            }
            String displayComposer = statement.isNull(displayComposerColumn) ? null : statement.c0(displayComposerColumn);
            String overridesHash = statement.isNull(overridesHashColumn) ? null : statement.c0(overridesHashColumn);
            String extraJson = statement.isNull(extraJsonColumn) ? null : statement.c0(extraJsonColumn);
            String volumeId = statement.isNull(volumeIdColumn) ? null : statement.c0(volumeIdColumn);
            Long mediastoreId = statement.isNull(mediastoreIdColumn) ? null : Long.valueOf(statement.getLong(mediastoreIdColumn));
            String mediaKind = statement.isNull(mediaKindColumn) ? null : statement.c0(mediaKindColumn);
            String folderPath = statement.isNull(folderPathColumn) ? null : statement.c0(folderPathColumn);
            if (!statement.isNull(folderKeyColumn)) {
               folderKey = statement.c0(folderKeyColumn);
            }
            // The arguments are positional and must follow TrackEntity's parameter order exactly.
            // Many neighbours are Strings or Integers of the same type, so swapping two of them
            // still compiles but stores values in the wrong fields.
            list.add(new TrackEntity(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo,
                  durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize, sourceMtime,
                  sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId,
                  remoteArtistId, remotePath, providerExtra, contentHash, codec, container, sampleRate, bitDepth,
                  bitrate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist,
                  sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain,
                  rgAlbumPeak, userKey, matchKey, albumCanon, albumKey, albumTitleKey, artistKey, genreKey,
                  composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, titleSearch,
                  artistAlbumSearch, displayTitle, displayArtist, displayAlbumArtist, displayAlbum, displayGenre,
                  displayYear, displayTrackNo, displayDiscNo, displayComposer, overridesHash, extraJson, volumeId,
                  mediastoreId, mediaKind, folderPath, folderKey));
         }
      } finally {
         // This runs whether the loop finishes or a read throws, so the statement is closed on
         // every path out of the method.
         statement.close();
      }
      // An empty result gives an empty list, never null.
      return list;
   }

   public static List lambda$made$37(String sql, int arg, b_2 connection) {
      return queryTrackRows(sql, arg, connection);
   }

   // Runs a query with one text argument and returns the first column of the first row, or 0 when there is none.
   private static final int countByText(String sql, String text, b_2 _connection) {
      l_2.h(_connection, "_connection");
      d_2 statement = _connection.G0(sql);
      try {
         // The text is bound at position 1, the only placeholder this helper fills.
         statement.H(1, text);
         // A query with no rows yields 0, so the caller can't tell "no row" from a count of zero.
         // The first column is narrowed from long to int, so 3000000000 would come back as
         // -1294967296.
         return statement.A0() ? (int) statement.getLong(0) : 0;
      } finally {
         // The statement closes on both the normal return and when binding or reading throws.
         statement.close();
      }
   }
}
