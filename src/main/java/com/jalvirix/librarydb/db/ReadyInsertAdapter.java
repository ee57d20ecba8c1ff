/*
 * Maps the TrackEntity inside a RemoteTrackReadyEntity onto one 81-column INSERT into
 * remote_track_ready. Room calls bind with an untyped entity, bind casts it, and
 * bindRemoteTrackReady writes each track field to the placeholder whose position matches its
 * column in createQuery. ReadyUpdateAdapter binds the same fields in the same order for its
 * UPDATE, and SyncDaoImpl pairs the two in an EntityUpsertAdapter.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ReadyInsertAdapter extends EntityInsertAdapter {
   /**
    * The constructor is package-private. In the code shown, only SyncDaoImpl's constructor builds
    * this adapter, as the insert half of the ready-track upsert.
    */
   ReadyInsertAdapter() {
   }

   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      // The cast throws ClassCastException if Room is handed anything other than a
      // RemoteTrackReadyEntity.
      this.bindRemoteTrackReady(statement, (RemoteTrackReadyEntity)entity);
   }

   @Override
   protected String createQuery() {
      // This is a plain INSERT with no conflict clause, so an id that already exists makes the
      // statement fail with a constraint error. That failure is what lets the upsert adapter fall
      // back to ReadyUpdateAdapter rather than deleting and re-adding the row. The column list,
      // the 81 placeholders and the bind indexes below must stay in step, and any new column must
      // be added to all three here and in the update adapter.
      return "INSERT INTO `remote_track_ready` (`id`,`origin`,`title`,`artist`,`album_artist`,`album`,`genre`,`year`,`track_no`,`disc_no`,`duration_ms`,`added_at`,`audio_path`,`source_uri`,`document_id`,`source_name`,`source_size`,`source_mtime`,`source_mime`,`fingerprint`,`external_library_id`,`external_status`,`server_id`,`remote_id`,`remote_album_id`,`remote_artist_id`,`remote_path`,`provider_extra`,`content_hash`,`codec`,`container`,`sample_rate`,`bit_depth`,`bitrate`,`channels`,`lossless`,`audio_mime`,`cover_hash`,`cover_url`,`sort_title`,`sort_artist`,`sort_album_artist`,`sort_album`,`compilation`,`composer`,`rg_track_gain`,`rg_track_peak`,`rg_album_gain`,`rg_album_peak`,`user_key`,`match_key`,`album_canon`,`album_key`,`album_title_key`,`artist_key`,`genre_key`,`composer_key`,`title_sort`,`artist_sort`,`album_sort`,`title_letter`,`search_text`,`playable`,`title_search`,`artist_album_search`,`display_title`,`display_artist`,`display_album_artist`,`display_album`,`display_genre`,`display_year`,`display_track_no`,`display_disc_no`,`display_composer`,`overrides_hash`,`extra_json`,`volume_id`,`mediastore_id`,`media_kind`,`folder_path`,`folder_key`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   protected void bindRemoteTrackReady(SQLiteStatement statement, RemoteTrackReadyEntity entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      // Every bound value comes from this TrackEntity. Nothing else on the ready entity is
      // written.
      TrackEntity track = entity.getTrack();
      // id, origin and title fill indexes 1 to 3 with no null branch, so these three must hold
      // text.
      statement.bindText(1, track.getId());
      statement.bindText(2, track.getOrigin());
      statement.bindText(3, track.getTitle());
      // Each nullable text field follows one pattern: read it once into text, call bindNull when
      // it is absent and bindText otherwise. An absent artist is therefore stored as SQL NULL, not
      // as an empty string.
      String text = track.getArtist();
      if (text == null) {
         statement.bindNull(4);
      } else {
         statement.bindText(4, text);
      }

      text = track.getAlbumArtist();
      if (text == null) {
         statement.bindNull(5);
      } else {
         statement.bindText(5, text);
      }

      text = track.getAlbum();
      if (text == null) {
         statement.bindNull(6);
      } else {
         statement.bindText(6, text);
      }

      text = track.getGenre();
      if (text == null) {
         statement.bindNull(7);
      } else {
         statement.bindText(7, text);
      }

      // Boxed Integer fields are widened to long for bindLong, and null stays SQL NULL. A year of
      // 1999 binds as 1999L, while a missing year leaves the column NULL.
      Integer number = track.getYear();
      if (number == null) {
         statement.bindNull(8);
      } else {
         statement.bindLong(8, (long)number);
      }

      number = track.getTrackNo();
      if (number == null) {
         statement.bindNull(9);
      } else {
         statement.bindLong(9, (long)number);
      }

      number = track.getDiscNo();
      if (number == null) {
         statement.bindNull(10);
      } else {
         statement.bindLong(10, (long)number);
      }

      // duration_ms is a nullable Long and is bound as is. added_at, bound just below, is a
      // primitive long and so is always written.
      Long longValue = track.getDurationMs();
      if (longValue == null) {
         statement.bindNull(11);
      } else {
         statement.bindLong(11, longValue);
      }

      statement.bindLong(12, track.getAddedAt());
      // audio_path through external_status fill indexes 13 to 22. source_size and source_mtime are
      // nullable Longs, and the rest are nullable text.
      text = track.getAudioPath();
      if (text == null) {
         statement.bindNull(13);
      } else {
         statement.bindText(13, text);
      }

      text = track.getSourceUri();
      if (text == null) {
         statement.bindNull(14);
      } else {
         statement.bindText(14, text);
      }

      text = track.getDocumentId();
      if (text == null) {
         statement.bindNull(15);
      } else {
         statement.bindText(15, text);
      }

      text = track.getSourceName();
      if (text == null) {
         statement.bindNull(16);
      } else {
         statement.bindText(16, text);
      }

      longValue = track.getSourceSize();
      if (longValue == null) {
         statement.bindNull(17);
      } else {
         statement.bindLong(17, longValue);
      }

      longValue = track.getSourceMtime();
      if (longValue == null) {
         statement.bindNull(18);
      } else {
         statement.bindLong(18, longValue);
      }

      text = track.getSourceMime();
      if (text == null) {
         statement.bindNull(19);
      } else {
         statement.bindText(19, text);
      }

      text = track.getFingerprint();
      if (text == null) {
         statement.bindNull(20);
      } else {
         statement.bindText(20, text);
      }

      text = track.getExternalLibraryId();
      if (text == null) {
         statement.bindNull(21);
      } else {
         statement.bindText(21, text);
      }

      text = track.getExternalStatus();
      if (text == null) {
         statement.bindNull(22);
      } else {
         statement.bindText(22, text);
      }

      // server_id and the remote_* ids may be NULL here. SyncDaoImpl's per-server deletes and
      // counts on this table filter with server_id = ?, which never matches a NULL, so such a row
      // is outside every per-server operation.
      text = track.getServerId();
      if (text == null) {
         statement.bindNull(23);
      } else {
         statement.bindText(23, text);
      }

      text = track.getRemoteId();
      if (text == null) {
         statement.bindNull(24);
      } else {
         statement.bindText(24, text);
      }

      text = track.getRemoteAlbumId();
      if (text == null) {
         statement.bindNull(25);
      } else {
         statement.bindText(25, text);
      }

      text = track.getRemoteArtistId();
      if (text == null) {
         statement.bindNull(26);
      } else {
         statement.bindText(26, text);
      }

      text = track.getRemotePath();
      if (text == null) {
         statement.bindNull(27);
      } else {
         statement.bindText(27, text);
      }

      text = track.getProviderExtra();
      if (text == null) {
         statement.bindNull(28);
      } else {
         statement.bindText(28, text);
      }

      text = track.getContentHash();
      if (text == null) {
         statement.bindNull(29);
      } else {
         statement.bindText(29, text);
      }

      // codec and container are nullable text. sample rate, bit depth, bitrate and channels, at 32
      // to 35, are nullable Integers widened to long.
      text = track.getCodec();
      if (text == null) {
         statement.bindNull(30);
      } else {
         statement.bindText(30, text);
      }

      text = track.getContainer();
      if (text == null) {
         statement.bindNull(31);
      } else {
         statement.bindText(31, text);
      }

      number = track.getSampleRate();
      if (number == null) {
         statement.bindNull(32);
      } else {
         statement.bindLong(32, (long)number);
      }

      number = track.getBitDepth();
      if (number == null) {
         statement.bindNull(33);
      } else {
         statement.bindLong(33, (long)number);
      }

      number = track.getBitrate();
      if (number == null) {
         statement.bindNull(34);
      } else {
         statement.bindLong(34, (long)number);
      }

      number = track.getChannels();
      if (number == null) {
         statement.bindNull(35);
      } else {
         statement.bindLong(35, (long)number);
      }

      // zero is reused below as the starting value for playable.
      int zero = 0;
      // lossless has three states: null binds NULL, true binds 1 and false binds 0, so an unknown
      // value stays distinct from a known false. The intermediate Integer carries the null case
      // through to the bind without unboxing it.
      Boolean lossless = track.getLossless();
      Integer losslessFlag;
      if (lossless != null) {
         losslessFlag = lossless ? 1 : 0;
      } else {
         losslessFlag = null;
      }

      if (losslessFlag == null) {
         statement.bindNull(36);
      } else {
         statement.bindLong(36, (long)losslessFlag);
      }

      text = track.getAudioMime();
      if (text == null) {
         statement.bindNull(37);
      } else {
         statement.bindText(37, text);
      }

      text = track.getCoverHash();
      if (text == null) {
         statement.bindNull(38);
      } else {
         statement.bindText(38, text);
      }

      text = track.getCoverUrl();
      if (text == null) {
         statement.bindNull(39);
      } else {
         statement.bindText(39, text);
      }

      // sort_title through sort_album, at 40 to 43, are nullable text. By contrast, title_sort,
      // artist_sort and album_sort, at 58 to 60, are separate columns bound with no null branch.
      text = track.getSortTitle();
      if (text == null) {
         statement.bindNull(40);
      } else {
         statement.bindText(40, text);
      }

      text = track.getSortArtist();
      if (text == null) {
         statement.bindNull(41);
      } else {
         statement.bindText(41, text);
      }

      text = track.getSortAlbumArtist();
      if (text == null) {
         statement.bindNull(42);
      } else {
         statement.bindText(42, text);
      }

      text = track.getSortAlbum();
      if (text == null) {
         statement.bindNull(43);
      } else {
         statement.bindText(43, text);
      }

      // compilation is a primitive boolean, so the column always receives 1 or 0 and never NULL.
      statement.bindLong(44, (long)(track.getCompilation() ? 1 : 0));
      text = track.getComposer();
      if (text == null) {
         statement.bindNull(45);
      } else {
         statement.bindText(45, text);
      }

      // The four rg_* values are nullable Doubles bound with bindDouble, so a fraction such as
      // -6.5 is kept exactly. A null leaves the column NULL rather than 0.0, which would read as a
      // real zero.
      Double doubleValue = track.getRgTrackGain();
      if (doubleValue == null) {
         statement.bindNull(46);
      } else {
         statement.bindDouble(46, doubleValue);
      }

      doubleValue = track.getRgTrackPeak();
      if (doubleValue == null) {
         statement.bindNull(47);
      } else {
         statement.bindDouble(47, doubleValue);
      }

      doubleValue = track.getRgAlbumGain();
      if (doubleValue == null) {
         statement.bindNull(48);
      } else {
         statement.bindDouble(48, doubleValue);
      }

      doubleValue = track.getRgAlbumPeak();
      if (doubleValue == null) {
         statement.bindNull(49);
      } else {
         statement.bindDouble(49, doubleValue);
      }

      // user_key is bound as text with no null check, while match_key next to it may be NULL.
      statement.bindText(50, track.getUserKey());
      text = track.getMatchKey();
      if (text == null) {
         statement.bindNull(51);
      } else {
         statement.bindText(51, text);
      }

      // album_canon, album_key and album_title_key are bound directly. artist_key, genre_key and
      // composer_key after them may be NULL.
      statement.bindText(52, track.getAlbumCanon());
      statement.bindText(53, track.getAlbumKey());
      statement.bindText(54, track.getAlbumTitleKey());
      text = track.getArtistKey();
      if (text == null) {
         statement.bindNull(55);
      } else {
         statement.bindText(55, text);
      }

      text = track.getGenreKey();
      if (text == null) {
         statement.bindNull(56);
      } else {
         statement.bindText(56, text);
      }

      text = track.getComposerKey();
      if (text == null) {
         statement.bindNull(57);
      } else {
         statement.bindText(57, text);
      }

      // title_sort through search_text, at 58 to 62, all take text with no null branch.
      statement.bindText(58, track.getTitleSort());
      statement.bindText(59, track.getArtistSort());
      statement.bindText(60, track.getAlbumSort());
      statement.bindText(61, track.getTitleLetter());
      statement.bindText(62, track.getSearchText());
      // playable starts at 0 and becomes 1 only when getPlayable is true, so the column always
      // gets 0 or 1.
      long playable = zero;
      if (track.getPlayable()) {
         playable = 1L;
      }

      statement.bindLong(63, playable);
      // title_search, artist_album_search and display_title take text with no null branch. From
      // display_artist onward the display fields may be NULL.
      statement.bindText(64, track.getTitleSearch());
      statement.bindText(65, track.getArtistAlbumSearch());
      statement.bindText(66, track.getDisplayTitle());
      text = track.getDisplayArtist();
      if (text == null) {
         statement.bindNull(67);
      } else {
         statement.bindText(67, text);
      }

      text = track.getDisplayAlbumArtist();
      if (text == null) {
         statement.bindNull(68);
      } else {
         statement.bindText(68, text);
      }

      text = track.getDisplayAlbum();
      if (text == null) {
         statement.bindNull(69);
      } else {
         statement.bindText(69, text);
      }

      text = track.getDisplayGenre();
      if (text == null) {
         statement.bindNull(70);
      } else {
         statement.bindText(70, text);
      }

      // display_year, display_track_no and display_disc_no mirror year, track_no and disc_no at 8
      // to 10: nullable Integers widened to long.
      number = track.getDisplayYear();
      if (number == null) {
         statement.bindNull(71);
      } else {
         statement.bindLong(71, (long)number);
      }

      number = track.getDisplayTrackNo();
      if (number == null) {
         statement.bindNull(72);
      } else {
         statement.bindLong(72, (long)number);
      }

      number = track.getDisplayDiscNo();
      if (number == null) {
         statement.bindNull(73);
      } else {
         statement.bindLong(73, (long)number);
      }

      text = track.getDisplayComposer();
      if (text == null) {
         statement.bindNull(74);
      } else {
         statement.bindText(74, text);
      }

      text = track.getOverridesHash();
      if (text == null) {
         statement.bindNull(75);
      } else {
         statement.bindText(75, text);
      }

      text = track.getExtraJson();
      if (text == null) {
         statement.bindNull(76);
      } else {
         statement.bindText(76, text);
      }

      // volume_id, mediastore_id, media_kind, folder_path and folder_key are all nullable.
      // mediastore_id is a Long and the rest are text. Index 81 is the final placeholder, so the
      // INSERT takes no further parameters.
      text = track.getVolumeId();
      if (text == null) {
         statement.bindNull(77);
      } else {
         statement.bindText(77, text);
      }

      longValue = track.getMediaStoreId();
      if (longValue == null) {
         statement.bindNull(78);
      } else {
         statement.bindLong(78, longValue);
      }

      text = track.getMediaKind();
      if (text == null) {
         statement.bindNull(79);
      } else {
         statement.bindText(79, text);
      }

      text = track.getFolderPath();
      if (text == null) {
         statement.bindNull(80);
      } else {
         statement.bindText(80, text);
      }

      text = track.getFolderKey();
      if (text == null) {
         statement.bindNull(81);
      } else {
         statement.bindText(81, text);
      }

   }
}
