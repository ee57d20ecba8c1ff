package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import q3.d_2;

import t8.l_2;

/**
 * Update half of the remote_track_ready upsert. It rewrites every column of the row whose id
 * matches.
 */
public final class ReadyUpdateAdapter extends EntityDeleteOrUpdateAdapter {
   ReadyUpdateAdapter() {
   }

   @Override
   public void a(d_2 statement, Object entity) {
      this.bindRemoteTrackReadyUpdate(statement, (RemoteTrackReadyEntity)entity);
   }

   @Override
   protected String b() {
      // 81 SET placeholders followed by the WHERE id. Indices 1 to 81 must follow the same column
      // order as ReadyInsertAdapter, and the 82nd is the key.
      return "UPDATE `remote_track_ready` SET `id` = ?,`origin` = ?,`title` = ?,`artist` = ?,`album_artist` = ?,`album` = ?,`genre` = ?,`year` = ?,`track_no` = ?,`disc_no` = ?,`duration_ms` = ?,`added_at` = ?,`audio_path` = ?,`source_uri` = ?,`document_id` = ?,`source_name` = ?,`source_size` = ?,`source_mtime` = ?,`source_mime` = ?,`fingerprint` = ?,`external_library_id` = ?,`external_status` = ?,`server_id` = ?,`remote_id` = ?,`remote_album_id` = ?,`remote_artist_id` = ?,`remote_path` = ?,`provider_extra` = ?,`content_hash` = ?,`codec` = ?,`container` = ?,`sample_rate` = ?,`bit_depth` = ?,`bitrate` = ?,`channels` = ?,`lossless` = ?,`audio_mime` = ?,`cover_hash` = ?,`cover_url` = ?,`sort_title` = ?,`sort_artist` = ?,`sort_album_artist` = ?,`sort_album` = ?,`compilation` = ?,`composer` = ?,`rg_track_gain` = ?,`rg_track_peak` = ?,`rg_album_gain` = ?,`rg_album_peak` = ?,`user_key` = ?,`match_key` = ?,`album_canon` = ?,`album_key` = ?,`album_title_key` = ?,`artist_key` = ?,`genre_key` = ?,`composer_key` = ?,`title_sort` = ?,`artist_sort` = ?,`album_sort` = ?,`title_letter` = ?,`search_text` = ?,`playable` = ?,`title_search` = ?,`artist_album_search` = ?,`display_title` = ?,`display_artist` = ?,`display_album_artist` = ?,`display_album` = ?,`display_genre` = ?,`display_year` = ?,`display_track_no` = ?,`display_disc_no` = ?,`display_composer` = ?,`overrides_hash` = ?,`extra_json` = ?,`volume_id` = ?,`mediastore_id` = ?,`media_kind` = ?,`folder_path` = ?,`folder_key` = ? WHERE `id` = ?";
   }

   protected void bindRemoteTrackReadyUpdate(d_2 statement, RemoteTrackReadyEntity entity) {
      l_2.h(statement, "statement");
      l_2.h(entity, "entity");
      TrackEntity track = entity.getTrack();
      // SET id takes the same id as the WHERE clause, so the key itself never changes.
      statement.H(1, track.getId());
      statement.H(2, track.getOrigin());
      statement.H(3, track.getTitle());
      String text = track.getArtist();
      if (text == null) {
         statement.d(4);
      } else {
         statement.H(4, text);
      }

      text = track.getAlbumArtist();
      if (text == null) {
         statement.d(5);
      } else {
         statement.H(5, text);
      }

      text = track.getAlbum();
      if (text == null) {
         statement.d(6);
      } else {
         statement.H(6, text);
      }

      text = track.getGenre();
      if (text == null) {
         statement.d(7);
      } else {
         statement.H(7, text);
      }

      Integer number = track.getYear();
      if (number == null) {
         statement.d(8);
      } else {
         statement.c(8, (long)number);
      }

      number = track.getTrackNo();
      if (number == null) {
         statement.d(9);
      } else {
         statement.c(9, (long)number);
      }

      number = track.getDiscNo();
      if (number == null) {
         statement.d(10);
      } else {
         statement.c(10, (long)number);
      }

      Long longValue = track.getDurationMs();
      if (longValue == null) {
         statement.d(11);
      } else {
         statement.c(11, longValue);
      }

      statement.c(12, track.getAddedAt());
      text = track.getAudioPath();
      if (text == null) {
         statement.d(13);
      } else {
         statement.H(13, text);
      }

      text = track.getSourceUri();
      if (text == null) {
         statement.d(14);
      } else {
         statement.H(14, text);
      }

      text = track.getDocumentId();
      if (text == null) {
         statement.d(15);
      } else {
         statement.H(15, text);
      }

      text = track.getSourceName();
      if (text == null) {
         statement.d(16);
      } else {
         statement.H(16, text);
      }

      longValue = track.getSourceSize();
      if (longValue == null) {
         statement.d(17);
      } else {
         statement.c(17, longValue);
      }

      longValue = track.getSourceMtime();
      if (longValue == null) {
         statement.d(18);
      } else {
         statement.c(18, longValue);
      }

      text = track.getSourceMime();
      if (text == null) {
         statement.d(19);
      } else {
         statement.H(19, text);
      }

      text = track.getFingerprint();
      if (text == null) {
         statement.d(20);
      } else {
         statement.H(20, text);
      }

      text = track.getExternalLibraryId();
      if (text == null) {
         statement.d(21);
      } else {
         statement.H(21, text);
      }

      text = track.getExternalStatus();
      if (text == null) {
         statement.d(22);
      } else {
         statement.H(22, text);
      }

      text = track.getServerId();
      if (text == null) {
         statement.d(23);
      } else {
         statement.H(23, text);
      }

      text = track.getRemoteId();
      if (text == null) {
         statement.d(24);
      } else {
         statement.H(24, text);
      }

      text = track.getRemoteAlbumId();
      if (text == null) {
         statement.d(25);
      } else {
         statement.H(25, text);
      }

      text = track.getRemoteArtistId();
      if (text == null) {
         statement.d(26);
      } else {
         statement.H(26, text);
      }

      text = track.getRemotePath();
      if (text == null) {
         statement.d(27);
      } else {
         statement.H(27, text);
      }

      text = track.getProviderExtra();
      if (text == null) {
         statement.d(28);
      } else {
         statement.H(28, text);
      }

      text = track.getContentHash();
      if (text == null) {
         statement.d(29);
      } else {
         statement.H(29, text);
      }

      text = track.getCodec();
      if (text == null) {
         statement.d(30);
      } else {
         statement.H(30, text);
      }

      text = track.getContainer();
      if (text == null) {
         statement.d(31);
      } else {
         statement.H(31, text);
      }

      number = track.getSampleRate();
      if (number == null) {
         statement.d(32);
      } else {
         statement.c(32, (long)number);
      }

      number = track.getBitDepth();
      if (number == null) {
         statement.d(33);
      } else {
         statement.c(33, (long)number);
      }

      number = track.getBitrate();
      if (number == null) {
         statement.d(34);
      } else {
         statement.c(34, (long)number);
      }

      number = track.getChannels();
      if (number == null) {
         statement.d(35);
      } else {
         statement.c(35, (long)number);
      }

      // zero is only used later as the default for playable.
      int zero = 0;
      // lossless is three-state: null stays null, true becomes 1 and false becomes 0.
      Boolean lossless = track.getLossless();
      Integer losslessFlag;
      if (lossless != null) {
         losslessFlag = lossless ? 1 : 0;
      } else {
         losslessFlag = null;
      }

      if (losslessFlag == null) {
         statement.d(36);
      } else {
         statement.c(36, (long)losslessFlag);
      }

      text = track.getAudioMime();
      if (text == null) {
         statement.d(37);
      } else {
         statement.H(37, text);
      }

      text = track.getCoverHash();
      if (text == null) {
         statement.d(38);
      } else {
         statement.H(38, text);
      }

      text = track.getCoverUrl();
      if (text == null) {
         statement.d(39);
      } else {
         statement.H(39, text);
      }

      text = track.getSortTitle();
      if (text == null) {
         statement.d(40);
      } else {
         statement.H(40, text);
      }

      text = track.getSortArtist();
      if (text == null) {
         statement.d(41);
      } else {
         statement.H(41, text);
      }

      text = track.getSortAlbumArtist();
      if (text == null) {
         statement.d(42);
      } else {
         statement.H(42, text);
      }

      text = track.getSortAlbum();
      if (text == null) {
         statement.d(43);
      } else {
         statement.H(43, text);
      }

      // compilation is always written as 1 or 0.
      statement.c(44, (long)(track.getCompilation() ? 1 : 0));
      text = track.getComposer();
      if (text == null) {
         statement.d(45);
      } else {
         statement.H(45, text);
      }

      Double doubleValue = track.getRgTrackGain();
      if (doubleValue == null) {
         statement.d(46);
      } else {
         statement.a(46, doubleValue);
      }

      doubleValue = track.getRgTrackPeak();
      if (doubleValue == null) {
         statement.d(47);
      } else {
         statement.a(47, doubleValue);
      }

      doubleValue = track.getRgAlbumGain();
      if (doubleValue == null) {
         statement.d(48);
      } else {
         statement.a(48, doubleValue);
      }

      doubleValue = track.getRgAlbumPeak();
      if (doubleValue == null) {
         statement.d(49);
      } else {
         statement.a(49, doubleValue);
      }

      // user_key is bound with no null branch.
      statement.H(50, track.getUserKey());
      text = track.getMatchKey();
      if (text == null) {
         statement.d(51);
      } else {
         statement.H(51, text);
      }

      // album_canon, album_key and album_title_key have no null branch.
      statement.H(52, track.getAlbumCanon());
      statement.H(53, track.getAlbumKey());
      statement.H(54, track.getAlbumTitleKey());
      text = track.getArtistKey();
      if (text == null) {
         statement.d(55);
      } else {
         statement.H(55, text);
      }

      text = track.getGenreKey();
      if (text == null) {
         statement.d(56);
      } else {
         statement.H(56, text);
      }

      text = track.getComposerKey();
      if (text == null) {
         statement.d(57);
      } else {
         statement.H(57, text);
      }

      statement.H(58, track.getTitleSort());
      statement.H(59, track.getArtistSort());
      statement.H(60, track.getAlbumSort());
      statement.H(61, track.getTitleLetter());
      statement.H(62, track.getSearchText());
      // playable is stored as 1 when true and otherwise keeps the 0 default.
      long playable = zero;
      if (track.getPlayable()) {
         playable = 1L;
      }

      statement.c(63, playable);
      statement.H(64, track.getTitleSearch());
      statement.H(65, track.getArtistAlbumSearch());
      statement.H(66, track.getDisplayTitle());
      text = track.getDisplayArtist();
      if (text == null) {
         statement.d(67);
      } else {
         statement.H(67, text);
      }

      text = track.getDisplayAlbumArtist();
      if (text == null) {
         statement.d(68);
      } else {
         statement.H(68, text);
      }

      text = track.getDisplayAlbum();
      if (text == null) {
         statement.d(69);
      } else {
         statement.H(69, text);
      }

      text = track.getDisplayGenre();
      if (text == null) {
         statement.d(70);
      } else {
         statement.H(70, text);
      }

      number = track.getDisplayYear();
      if (number == null) {
         statement.d(71);
      } else {
         statement.c(71, (long)number);
      }

      number = track.getDisplayTrackNo();
      if (number == null) {
         statement.d(72);
      } else {
         statement.c(72, (long)number);
      }

      number = track.getDisplayDiscNo();
      if (number == null) {
         statement.d(73);
      } else {
         statement.c(73, (long)number);
      }

      text = track.getDisplayComposer();
      if (text == null) {
         statement.d(74);
      } else {
         statement.H(74, text);
      }

      text = track.getOverridesHash();
      if (text == null) {
         statement.d(75);
      } else {
         statement.H(75, text);
      }

      text = track.getExtraJson();
      if (text == null) {
         statement.d(76);
      } else {
         statement.H(76, text);
      }

      text = track.getVolumeId();
      if (text == null) {
         statement.d(77);
      } else {
         statement.H(77, text);
      }

      longValue = track.getMediaStoreId();
      if (longValue == null) {
         statement.d(78);
      } else {
         statement.c(78, longValue);
      }

      text = track.getMediaKind();
      if (text == null) {
         statement.d(79);
      } else {
         statement.H(79, text);
      }

      text = track.getFolderPath();
      if (text == null) {
         statement.d(80);
      } else {
         statement.H(80, text);
      }

      text = track.getFolderKey();
      if (text == null) {
         statement.d(81);
      } else {
         statement.H(81, text);
      }

      // The WHERE key is the same track id bound at position 1. If the two differ, the row would
      // be re-keyed.
      statement.H(82, entity.getTrack().getId());
   }
}
