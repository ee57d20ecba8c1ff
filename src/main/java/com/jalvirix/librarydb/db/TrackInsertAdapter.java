/*
 * Builds and fills a single-row INSERT into the `track` table from a TrackEntity. createQuery
 * supplies the SQL with its column list and positional placeholders, and bind fills those
 * placeholders for one entity by casting it and handing it to bindEntity. bindEntity binds
 * parameters 1 through 81 in exactly the order of the column list, so a column's position in the
 * SQL string and its bind index must stay in step. Nullable fields are bound as SQL NULL when
 * absent, booleans become 0 or 1, whole numbers go through bindLong and ReplayGain values through
 * bindDouble.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

/**
 * Insert binder for TrackEntity rows. The constructor is package-private, so only code in
 * com.jalvirix.librarydb.db can create one.
 */
public final class TrackInsertAdapter extends EntityInsertAdapter {
   TrackInsertAdapter() {
   }

   /**
    * Casts without checking, so passing anything other than a TrackEntity throws
    * ClassCastException before any parameter is bound. The statement must have been prepared from
    * createQuery's SQL, because bindEntity's indices assume that exact column order.
    */
   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      bindEntity(statement, (TrackEntity) entity);
   }

   @Override
   protected String createQuery() {
      // The column order here fixes every bind index, for example `artist` is the 4th column and
      // is bound at index 4, and `folder_key` is the 81st and last. Adding, removing or reordering
      // a column means changing this list, the placeholder list and the matching bind calls
      // together. There is no conflict clause, so SQLite's default ABORT applies and a key or
      // uniqueness conflict fails the insert instead of replacing or skipping the row.
      return "INSERT INTO `track` (`id`,`origin`,`title`,`artist`,`album_artist`,`album`,`genre`,`year`,`track_no`,`disc_no`,`duration_ms`,`added_at`,`audio_path`,`source_uri`,`document_id`,`source_name`,`source_size`,`source_mtime`,`source_mime`,`fingerprint`,`external_library_id`,`external_status`,`server_id`,`remote_id`,`remote_album_id`,`remote_artist_id`,`remote_path`,`provider_extra`,`content_hash`,`codec`,`container`,`sample_rate`,`bit_depth`,`bitrate`,`channels`,`lossless`,`audio_mime`,`cover_hash`,`cover_url`,`sort_title`,`sort_artist`,`sort_album_artist`,`sort_album`,`compilation`,`composer`,`rg_track_gain`,`rg_track_peak`,`rg_album_gain`,`rg_album_peak`,`user_key`,`match_key`,`album_canon`,`album_key`,`album_title_key`,`artist_key`,`genre_key`,`composer_key`,`title_sort`,`artist_sort`,`album_sort`,`title_letter`,`search_text`,`playable`,`title_search`,`artist_album_search`,`display_title`,`display_artist`,`display_album_artist`,`display_album`,`display_genre`,`display_year`,`display_track_no`,`display_disc_no`,`display_composer`,`overrides_hash`,`extra_json`,`volume_id`,`mediastore_id`,`media_kind`,`folder_path`,`folder_key`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   /**
    * Every index from 1 to 81 gets either a value or an explicit NULL on each call. If the same
    * prepared statement is reset and rebound for another entity, SQLite keeps earlier bindings
    * across a reset, so the explicit bindNull calls stop one track's value from carrying over into
    * the next. Some getters are bound with no null check (for example id, origin, title, userKey
    * and the sort and search columns), so those must hold non-null text.
    */
   protected void bindEntity(SQLiteStatement statement, TrackEntity entity) {
      // Columns 1 to 3 (id, origin, title) go straight to bindText with no null branch.
      statement.bindText(1, entity.getId());
      statement.bindText(2, entity.getOrigin());
      statement.bindText(3, entity.getTitle());
      // One local, `text`, is reused for every nullable string. Each block reads a getter, binds
      // NULL if it returned null and the text otherwise, and always uses the same index in both
      // branches.
      String text = entity.getArtist();
      if (text == null) {
         statement.bindNull(4);
      } else {
         statement.bindText(4, text);
      }

      text = entity.getAlbumArtist();
      if (text == null) {
         statement.bindNull(5);
      } else {
         statement.bindText(5, text);
      }

      text = entity.getAlbum();
      if (text == null) {
         statement.bindNull(6);
      } else {
         statement.bindText(6, text);
      }

      text = entity.getGenre();
      if (text == null) {
         statement.bindNull(7);
      } else {
         statement.bindText(7, text);
      }

      // Integer fields are unboxed with intValue() and widened to long for bindLong, for example a
      // year of 1999 binds as 1999L. A null year stays NULL rather than becoming 0.
      Integer number = entity.getYear();
      if (number == null) {
         statement.bindNull(8);
      } else {
         statement.bindLong(8, number.intValue());
      }

      number = entity.getTrackNo();
      if (number == null) {
         statement.bindNull(9);
      } else {
         statement.bindLong(9, number.intValue());
      }

      number = entity.getDiscNo();
      if (number == null) {
         statement.bindNull(10);
      } else {
         statement.bindLong(10, number.intValue());
      }

      // Long fields are auto-unboxed into bindLong only after the null check. Unboxing a null Long
      // would throw NullPointerException.
      Long longNumber = entity.getDurationMs();
      if (longNumber == null) {
         statement.bindNull(11);
      } else {
         statement.bindLong(11, longNumber);
      }

      // addedAt is bound directly with no null branch.
      statement.bindLong(12, entity.getAddedAt());
      text = entity.getAudioPath();
      if (text == null) {
         statement.bindNull(13);
      } else {
         statement.bindText(13, text);
      }

      text = entity.getSourceUri();
      if (text == null) {
         statement.bindNull(14);
      } else {
         statement.bindText(14, text);
      }

      text = entity.getDocumentId();
      if (text == null) {
         statement.bindNull(15);
      } else {
         statement.bindText(15, text);
      }

      text = entity.getSourceName();
      if (text == null) {
         statement.bindNull(16);
      } else {
         statement.bindText(16, text);
      }

      // Source size and modification time share the `longNumber` local with duration. A missing
      // value is stored as NULL, so it can be told apart from a real size or time of zero.
      longNumber = entity.getSourceSize();
      if (longNumber == null) {
         statement.bindNull(17);
      } else {
         statement.bindLong(17, longNumber);
      }

      longNumber = entity.getSourceMtime();
      if (longNumber == null) {
         statement.bindNull(18);
      } else {
         statement.bindLong(18, longNumber);
      }

      text = entity.getSourceMime();
      if (text == null) {
         statement.bindNull(19);
      } else {
         statement.bindText(19, text);
      }

      text = entity.getFingerprint();
      if (text == null) {
         statement.bindNull(20);
      } else {
         statement.bindText(20, text);
      }

      text = entity.getExternalLibraryId();
      if (text == null) {
         statement.bindNull(21);
      } else {
         statement.bindText(21, text);
      }

      text = entity.getExternalStatus();
      if (text == null) {
         statement.bindNull(22);
      } else {
         statement.bindText(22, text);
      }

      text = entity.getServerId();
      if (text == null) {
         statement.bindNull(23);
      } else {
         statement.bindText(23, text);
      }

      text = entity.getRemoteId();
      if (text == null) {
         statement.bindNull(24);
      } else {
         statement.bindText(24, text);
      }

      text = entity.getRemoteAlbumId();
      if (text == null) {
         statement.bindNull(25);
      } else {
         statement.bindText(25, text);
      }

      text = entity.getRemoteArtistId();
      if (text == null) {
         statement.bindNull(26);
      } else {
         statement.bindText(26, text);
      }

      text = entity.getRemotePath();
      if (text == null) {
         statement.bindNull(27);
      } else {
         statement.bindText(27, text);
      }

      text = entity.getProviderExtra();
      if (text == null) {
         statement.bindNull(28);
      } else {
         statement.bindText(28, text);
      }

      text = entity.getContentHash();
      if (text == null) {
         statement.bindNull(29);
      } else {
         statement.bindText(29, text);
      }

      text = entity.getCodec();
      if (text == null) {
         statement.bindNull(30);
      } else {
         statement.bindText(30, text);
      }

      text = entity.getContainer();
      if (text == null) {
         statement.bindNull(31);
      } else {
         statement.bindText(31, text);
      }

      // Sample rate, bit depth, bitrate and channel count follow the same Integer-to-long pattern
      // as the year and track fields.
      number = entity.getSampleRate();
      if (number == null) {
         statement.bindNull(32);
      } else {
         statement.bindLong(32, number.intValue());
      }

      number = entity.getBitDepth();
      if (number == null) {
         statement.bindNull(33);
      } else {
         statement.bindLong(33, number.intValue());
      }

      number = entity.getBitrate();
      if (number == null) {
         statement.bindNull(34);
      } else {
         statement.bindLong(34, number.intValue());
      }

      number = entity.getChannels();
      if (number == null) {
         statement.bindNull(35);
      } else {
         statement.bindLong(35, number.intValue());
      }

      // lossless is three-valued. TRUE maps to 1, FALSE to 0 and null to NULL, so an unknown
      // format is kept apart from a known lossy one.
      Boolean lossless = entity.getLossless();
      Integer losslessFlag;
      if (lossless != null) {
         boolean isLossless = lossless.booleanValue();
         losslessFlag = isLossless ? 1 : 0;
      } else {
         losslessFlag = null;
      }

      // The intermediate losslessFlag is bound as NULL when absent. Otherwise its 0 or 1 is
      // widened to long.
      if (losslessFlag == null) {
         statement.bindNull(36);
      } else {
         statement.bindLong(36, losslessFlag.intValue());
      }

      text = entity.getAudioMime();
      if (text == null) {
         statement.bindNull(37);
      } else {
         statement.bindText(37, text);
      }

      text = entity.getCoverHash();
      if (text == null) {
         statement.bindNull(38);
      } else {
         statement.bindText(38, text);
      }

      text = entity.getCoverUrl();
      if (text == null) {
         statement.bindNull(39);
      } else {
         statement.bindText(39, text);
      }

      text = entity.getSortTitle();
      if (text == null) {
         statement.bindNull(40);
      } else {
         statement.bindText(40, text);
      }

      text = entity.getSortArtist();
      if (text == null) {
         statement.bindNull(41);
      } else {
         statement.bindText(41, text);
      }

      text = entity.getSortAlbumArtist();
      if (text == null) {
         statement.bindNull(42);
      } else {
         statement.bindText(42, text);
      }

      text = entity.getSortAlbum();
      if (text == null) {
         statement.bindNull(43);
      } else {
         statement.bindText(43, text);
      }

      // compilation has no null branch and is always stored as 1 when true and 0 when false.
      statement.bindLong(44, (long)(entity.getCompilation() ? 1 : 0));
      text = entity.getComposer();
      if (text == null) {
         statement.bindNull(45);
      } else {
         statement.bindText(45, text);
      }

      // ReplayGain gains and peaks are Doubles bound with bindDouble. A missing value becomes NULL
      // rather than 0.0, and 0.0 is itself a meaningful gain.
      Double decimal = entity.getRgTrackGain();
      if (decimal == null) {
         statement.bindNull(46);
      } else {
         statement.bindDouble(46, decimal);
      }

      decimal = entity.getRgTrackPeak();
      if (decimal == null) {
         statement.bindNull(47);
      } else {
         statement.bindDouble(47, decimal);
      }

      decimal = entity.getRgAlbumGain();
      if (decimal == null) {
         statement.bindNull(48);
      } else {
         statement.bindDouble(48, decimal);
      }

      decimal = entity.getRgAlbumPeak();
      if (decimal == null) {
         statement.bindNull(49);
      } else {
         statement.bindDouble(49, decimal);
      }

      // userKey at index 50 is bound without a null check, unlike matchKey right after it.
      statement.bindText(50, entity.getUserKey());
      text = entity.getMatchKey();
      if (text == null) {
         statement.bindNull(51);
      } else {
         statement.bindText(51, text);
      }

      // albumCanon, albumKey and albumTitleKey (indices 52 to 54) are bound directly. artistKey,
      // genreKey and composerKey that follow may be NULL.
      statement.bindText(52, entity.getAlbumCanon());
      statement.bindText(53, entity.getAlbumKey());
      statement.bindText(54, entity.getAlbumTitleKey());
      text = entity.getArtistKey();
      if (text == null) {
         statement.bindNull(55);
      } else {
         statement.bindText(55, text);
      }

      text = entity.getGenreKey();
      if (text == null) {
         statement.bindNull(56);
      } else {
         statement.bindText(56, text);
      }

      text = entity.getComposerKey();
      if (text == null) {
         statement.bindNull(57);
      } else {
         statement.bindText(57, text);
      }

      // Indices 58 to 66 are bound directly with no null branch, except playable at 63, which is
      // stored as 1 or 0. Each of these getters must therefore return a non-null value.
      statement.bindText(58, entity.getTitleSort());
      statement.bindText(59, entity.getArtistSort());
      statement.bindText(60, entity.getAlbumSort());
      statement.bindText(61, entity.getTitleLetter());
      statement.bindText(62, entity.getSearchText());
      statement.bindLong(63, (long)(entity.getPlayable() ? 1 : 0));
      statement.bindText(64, entity.getTitleSearch());
      statement.bindText(65, entity.getArtistAlbumSearch());
      statement.bindText(66, entity.getDisplayTitle());
      // The display columns from 67 onward go back to the nullable pattern. displayTitle at 66 is
      // the only display field bound without a check.
      text = entity.getDisplayArtist();
      if (text == null) {
         statement.bindNull(67);
      } else {
         statement.bindText(67, text);
      }

      text = entity.getDisplayAlbumArtist();
      if (text == null) {
         statement.bindNull(68);
      } else {
         statement.bindText(68, text);
      }

      text = entity.getDisplayAlbum();
      if (text == null) {
         statement.bindNull(69);
      } else {
         statement.bindText(69, text);
      }

      text = entity.getDisplayGenre();
      if (text == null) {
         statement.bindNull(70);
      } else {
         statement.bindText(70, text);
      }

      // Display year, track number and disc number reuse the Integer local, so each is bound as a
      // long or as NULL.
      number = entity.getDisplayYear();
      if (number == null) {
         statement.bindNull(71);
      } else {
         statement.bindLong(71, number.intValue());
      }

      number = entity.getDisplayTrackNo();
      if (number == null) {
         statement.bindNull(72);
      } else {
         statement.bindLong(72, number.intValue());
      }

      number = entity.getDisplayDiscNo();
      if (number == null) {
         statement.bindNull(73);
      } else {
         statement.bindLong(73, number.intValue());
      }

      text = entity.getDisplayComposer();
      if (text == null) {
         statement.bindNull(74);
      } else {
         statement.bindText(74, text);
      }

      text = entity.getOverridesHash();
      if (text == null) {
         statement.bindNull(75);
      } else {
         statement.bindText(75, text);
      }

      text = entity.getExtraJson();
      if (text == null) {
         statement.bindNull(76);
      } else {
         statement.bindText(76, text);
      }

      text = entity.getVolumeId();
      if (text == null) {
         statement.bindNull(77);
      } else {
         statement.bindText(77, text);
      }

      // mediaStoreId is a Long bound through bindLong when present. It is the only long-typed
      // column among the trailing volume and folder fields.
      longNumber = entity.getMediaStoreId();
      if (longNumber == null) {
         statement.bindNull(78);
      } else {
         statement.bindLong(78, longNumber);
      }

      text = entity.getMediaKind();
      if (text == null) {
         statement.bindNull(79);
      } else {
         statement.bindText(79, text);
      }

      text = entity.getFolderPath();
      if (text == null) {
         statement.bindNull(80);
      } else {
         statement.bindText(80, text);
      }

      // Index 81 is the last placeholder and matches `folder_key`, the final column in
      // createQuery. Any new column appended to the SQL needs a bind at index 82 here.
      text = entity.getFolderKey();
      if (text == null) {
         statement.bindNull(81);
      } else {
         statement.bindText(81, text);
      }

   }
}
