package com.jalvirix.librarydb.db;

import androidx.room.i_2;

import q3.d_2;

/**
 * Insert binder for TrackEntity rows. The constructor is package-private, so only code in
 * com.jalvirix.librarydb.db can create one.
 */
public final class TrackInsertAdapter extends i_2 {
   TrackInsertAdapter() {
   }

   @Override
   public void a(d_2 statement, Object entity) {
      // Any entity that is not a TrackEntity fails here with a ClassCastException before anything
      // is bound.
      bindEntity(statement, (TrackEntity) entity);
   }

   @Override
   protected String b() {
      // Each column here is matched by position to a ? placeholder and to the same index in
      // bindEntity, from id at 1 to folder_key at 81. Adding, removing or reordering a column
      // means changing the column list, the placeholders and the bind indices together, or values
      // land in the wrong columns. With no OR clause, a constraint conflict is left to SQLite's
      // default handling and does not overwrite an existing row.
      return "INSERT INTO `track` (`id`,`origin`,`title`,`artist`,`album_artist`,`album`,`genre`,`year`,`track_no`,`disc_no`,`duration_ms`,`added_at`,`audio_path`,`source_uri`,`document_id`,`source_name`,`source_size`,`source_mtime`,`source_mime`,`fingerprint`,`external_library_id`,`external_status`,`server_id`,`remote_id`,`remote_album_id`,`remote_artist_id`,`remote_path`,`provider_extra`,`content_hash`,`codec`,`container`,`sample_rate`,`bit_depth`,`bitrate`,`channels`,`lossless`,`audio_mime`,`cover_hash`,`cover_url`,`sort_title`,`sort_artist`,`sort_album_artist`,`sort_album`,`compilation`,`composer`,`rg_track_gain`,`rg_track_peak`,`rg_album_gain`,`rg_album_peak`,`user_key`,`match_key`,`album_canon`,`album_key`,`album_title_key`,`artist_key`,`genre_key`,`composer_key`,`title_sort`,`artist_sort`,`album_sort`,`title_letter`,`search_text`,`playable`,`title_search`,`artist_album_search`,`display_title`,`display_artist`,`display_album_artist`,`display_album`,`display_genre`,`display_year`,`display_track_no`,`display_disc_no`,`display_composer`,`overrides_hash`,`extra_json`,`volume_id`,`mediastore_id`,`media_kind`,`folder_path`,`folder_key`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   /**
    * Nullable getters each take a separate call for their slot when they return null. Getters
    * bound directly, with no null branch, are treated as always having a value: id, origin, title,
    * addedAt, userKey, albumCanon, albumKey, albumTitleKey, the *Sort keys, titleLetter,
    * searchText, titleSearch, artistAlbumSearch and displayTitle.
    */
   protected void bindEntity(d_2 statement, TrackEntity entity) {
      statement.H(1, entity.getId());
      statement.H(2, entity.getOrigin());
      statement.H(3, entity.getTitle());
      // The locals text, number, longNumber and decimal are reused for every column of their type.
      // Each branch must test the value it has just read, never one left over from an earlier
      // column.
      String text = entity.getArtist();
      if (text == null) {
         statement.d(4);
      } else {
         statement.H(4, text);
      }

      text = entity.getAlbumArtist();
      if (text == null) {
         statement.d(5);
      } else {
         statement.H(5, text);
      }

      text = entity.getAlbum();
      if (text == null) {
         statement.d(6);
      } else {
         statement.H(6, text);
      }

      text = entity.getGenre();
      if (text == null) {
         statement.d(7);
      } else {
         statement.H(7, text);
      }

      // Year, track, disc, audio format numbers and the display numbers are unboxed with intValue
      // only after the null check, so a missing value never throws.
      Integer number = entity.getYear();
      if (number == null) {
         statement.d(8);
      } else {
         statement.c(8, number.intValue());
      }

      number = entity.getTrackNo();
      if (number == null) {
         statement.d(9);
      } else {
         statement.c(9, number.intValue());
      }

      number = entity.getDiscNo();
      if (number == null) {
         statement.d(10);
      } else {
         statement.c(10, number.intValue());
      }

      Long longNumber = entity.getDurationMs();
      if (longNumber == null) {
         statement.d(11);
      } else {
         statement.c(11, longNumber);
      }

      statement.c(12, entity.getAddedAt());
      text = entity.getAudioPath();
      if (text == null) {
         statement.d(13);
      } else {
         statement.H(13, text);
      }

      text = entity.getSourceUri();
      if (text == null) {
         statement.d(14);
      } else {
         statement.H(14, text);
      }

      text = entity.getDocumentId();
      if (text == null) {
         statement.d(15);
      } else {
         statement.H(15, text);
      }

      text = entity.getSourceName();
      if (text == null) {
         statement.d(16);
      } else {
         statement.H(16, text);
      }

      longNumber = entity.getSourceSize();
      if (longNumber == null) {
         statement.d(17);
      } else {
         statement.c(17, longNumber);
      }

      longNumber = entity.getSourceMtime();
      if (longNumber == null) {
         statement.d(18);
      } else {
         statement.c(18, longNumber);
      }

      text = entity.getSourceMime();
      if (text == null) {
         statement.d(19);
      } else {
         statement.H(19, text);
      }

      text = entity.getFingerprint();
      if (text == null) {
         statement.d(20);
      } else {
         statement.H(20, text);
      }

      text = entity.getExternalLibraryId();
      if (text == null) {
         statement.d(21);
      } else {
         statement.H(21, text);
      }

      text = entity.getExternalStatus();
      if (text == null) {
         statement.d(22);
      } else {
         statement.H(22, text);
      }

      text = entity.getServerId();
      if (text == null) {
         statement.d(23);
      } else {
         statement.H(23, text);
      }

      text = entity.getRemoteId();
      if (text == null) {
         statement.d(24);
      } else {
         statement.H(24, text);
      }

      text = entity.getRemoteAlbumId();
      if (text == null) {
         statement.d(25);
      } else {
         statement.H(25, text);
      }

      text = entity.getRemoteArtistId();
      if (text == null) {
         statement.d(26);
      } else {
         statement.H(26, text);
      }

      text = entity.getRemotePath();
      if (text == null) {
         statement.d(27);
      } else {
         statement.H(27, text);
      }

      text = entity.getProviderExtra();
      if (text == null) {
         statement.d(28);
      } else {
         statement.H(28, text);
      }

      text = entity.getContentHash();
      if (text == null) {
         statement.d(29);
      } else {
         statement.H(29, text);
      }

      text = entity.getCodec();
      if (text == null) {
         statement.d(30);
      } else {
         statement.H(30, text);
      }

      text = entity.getContainer();
      if (text == null) {
         statement.d(31);
      } else {
         statement.H(31, text);
      }

      number = entity.getSampleRate();
      if (number == null) {
         statement.d(32);
      } else {
         statement.c(32, number.intValue());
      }

      number = entity.getBitDepth();
      if (number == null) {
         statement.d(33);
      } else {
         statement.c(33, number.intValue());
      }

      number = entity.getBitrate();
      if (number == null) {
         statement.d(34);
      } else {
         statement.c(34, number.intValue());
      }

      number = entity.getChannels();
      if (number == null) {
         statement.d(35);
      } else {
         statement.c(35, number.intValue());
      }

      // Lossless keeps three states: TRUE becomes 1, FALSE becomes 0, and null stays null. This
      // keeps "unknown" distinct from "not lossless", so do not collapse null to 0.
      Boolean lossless = entity.getLossless();
      Integer losslessFlag;
      if (lossless != null) {
         boolean isLossless = lossless.booleanValue();
         losslessFlag = isLossless ? 1 : 0;
      } else {
         losslessFlag = null;
      }

      if (losslessFlag == null) {
         statement.d(36);
      } else {
         statement.c(36, losslessFlag.intValue());
      }

      text = entity.getAudioMime();
      if (text == null) {
         statement.d(37);
      } else {
         statement.H(37, text);
      }

      text = entity.getCoverHash();
      if (text == null) {
         statement.d(38);
      } else {
         statement.H(38, text);
      }

      text = entity.getCoverUrl();
      if (text == null) {
         statement.d(39);
      } else {
         statement.H(39, text);
      }

      text = entity.getSortTitle();
      if (text == null) {
         statement.d(40);
      } else {
         statement.H(40, text);
      }

      text = entity.getSortArtist();
      if (text == null) {
         statement.d(41);
      } else {
         statement.H(41, text);
      }

      text = entity.getSortAlbumArtist();
      if (text == null) {
         statement.d(42);
      } else {
         statement.H(42, text);
      }

      text = entity.getSortAlbum();
      if (text == null) {
         statement.d(43);
      } else {
         statement.H(43, text);
      }

      // Compilation has no null path and is always written as 1 or 0.
      statement.c(44, (long)(entity.getCompilation() ? 1 : 0));
      text = entity.getComposer();
      if (text == null) {
         statement.d(45);
      } else {
         statement.H(45, text);
      }

      // The four replay-gain values (track gain, track peak, album gain, album peak) are optional
      // doubles. A missing value takes the null branch rather than being stored as 0.0.
      Double decimal = entity.getRgTrackGain();
      if (decimal == null) {
         statement.d(46);
      } else {
         statement.a(46, decimal);
      }

      decimal = entity.getRgTrackPeak();
      if (decimal == null) {
         statement.d(47);
      } else {
         statement.a(47, decimal);
      }

      decimal = entity.getRgAlbumGain();
      if (decimal == null) {
         statement.d(48);
      } else {
         statement.a(48, decimal);
      }

      decimal = entity.getRgAlbumPeak();
      if (decimal == null) {
         statement.d(49);
      } else {
         statement.a(49, decimal);
      }

      // The user key is bound without a null check, unlike the match key that follows it.
      statement.H(50, entity.getUserKey());
      text = entity.getMatchKey();
      if (text == null) {
         statement.d(51);
      } else {
         statement.H(51, text);
      }

      // The album canon and album keys are bound without null checks, while the artist, genre and
      // composer keys below are optional.
      statement.H(52, entity.getAlbumCanon());
      statement.H(53, entity.getAlbumKey());
      statement.H(54, entity.getAlbumTitleKey());
      text = entity.getArtistKey();
      if (text == null) {
         statement.d(55);
      } else {
         statement.H(55, text);
      }

      text = entity.getGenreKey();
      if (text == null) {
         statement.d(56);
      } else {
         statement.H(56, text);
      }

      text = entity.getComposerKey();
      if (text == null) {
         statement.d(57);
      } else {
         statement.H(57, text);
      }

      // The sort, letter and search columns from here to 384 are all bound directly. Playable at
      // 381 is always written as 1 or 0.
      statement.H(58, entity.getTitleSort());
      statement.H(59, entity.getArtistSort());
      statement.H(60, entity.getAlbumSort());
      statement.H(61, entity.getTitleLetter());
      statement.H(62, entity.getSearchText());
      statement.c(63, (long)(entity.getPlayable() ? 1 : 0));
      statement.H(64, entity.getTitleSearch());
      statement.H(65, entity.getArtistAlbumSearch());
      statement.H(66, entity.getDisplayTitle());
      // Display values other than the title can be null, including the display year, track and
      // disc numbers at 71 to 73.
      text = entity.getDisplayArtist();
      if (text == null) {
         statement.d(67);
      } else {
         statement.H(67, text);
      }

      text = entity.getDisplayAlbumArtist();
      if (text == null) {
         statement.d(68);
      } else {
         statement.H(68, text);
      }

      text = entity.getDisplayAlbum();
      if (text == null) {
         statement.d(69);
      } else {
         statement.H(69, text);
      }

      text = entity.getDisplayGenre();
      if (text == null) {
         statement.d(70);
      } else {
         statement.H(70, text);
      }

      number = entity.getDisplayYear();
      if (number == null) {
         statement.d(71);
      } else {
         statement.c(71, number.intValue());
      }

      number = entity.getDisplayTrackNo();
      if (number == null) {
         statement.d(72);
      } else {
         statement.c(72, number.intValue());
      }

      number = entity.getDisplayDiscNo();
      if (number == null) {
         statement.d(73);
      } else {
         statement.c(73, number.intValue());
      }

      text = entity.getDisplayComposer();
      if (text == null) {
         statement.d(74);
      } else {
         statement.H(74, text);
      }

      text = entity.getOverridesHash();
      if (text == null) {
         statement.d(75);
      } else {
         statement.H(75, text);
      }

      text = entity.getExtraJson();
      if (text == null) {
         statement.d(76);
      } else {
         statement.H(76, text);
      }

      text = entity.getVolumeId();
      if (text == null) {
         statement.d(77);
      } else {
         statement.H(77, text);
      }

      longNumber = entity.getMediaStoreId();
      if (longNumber == null) {
         statement.d(78);
      } else {
         statement.c(78, longNumber);
      }

      text = entity.getMediaKind();
      if (text == null) {
         statement.d(79);
      } else {
         statement.H(79, text);
      }

      text = entity.getFolderPath();
      if (text == null) {
         statement.d(80);
      } else {
         statement.H(80, text);
      }

      text = entity.getFolderKey();
      if (text == null) {
         statement.d(81);
      } else {
         statement.H(81, text);
      }

   }
}
