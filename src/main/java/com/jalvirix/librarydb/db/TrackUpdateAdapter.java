package com.jalvirix.librarydb.db;

import androidx.room.g_2;

import q3.d_2;

/* Binds every column of a track row for an UPDATE of the `track` table by id. */
public final class TrackUpdateAdapter extends g_2 {
    /**
     * Package-private, so only code in this package creates the adapter.
     */
    TrackUpdateAdapter() {
    }

    /**
     * Casts to TrackEntity, so any other entity type fails with a ClassCastException before
     * anything is bound.
     */
    @Override
    public void a(d_2 statement, Object entity) {
        bindTrack(statement, (TrackEntity) entity);
    }

    /**
     * The query has 82 placeholders: 81 SET columns, then the WHERE id. Every index in bindTrack
     * follows this column order, so adding, removing or moving a column here means renumbering
     * every bind after it.
     */
    @Override
    protected String b() {
        return "UPDATE `track` SET `id` = ?,`origin` = ?,`title` = ?,`artist` = ?,`album_artist` = ?,`album` = ?,`genre` = ?,`year` = ?,`track_no` = ?,`disc_no` = ?,`duration_ms` = ?,`added_at` = ?,`audio_path` = ?,`source_uri` = ?,`document_id` = ?,`source_name` = ?,`source_size` = ?,`source_mtime` = ?,`source_mime` = ?,`fingerprint` = ?,`external_library_id` = ?,`external_status` = ?,`server_id` = ?,`remote_id` = ?,`remote_album_id` = ?,`remote_artist_id` = ?,`remote_path` = ?,`provider_extra` = ?,`content_hash` = ?,`codec` = ?,`container` = ?,`sample_rate` = ?,`bit_depth` = ?,`bitrate` = ?,`channels` = ?,`lossless` = ?,`audio_mime` = ?,`cover_hash` = ?,`cover_url` = ?,`sort_title` = ?,`sort_artist` = ?,`sort_album_artist` = ?,`sort_album` = ?,`compilation` = ?,`composer` = ?,`rg_track_gain` = ?,`rg_track_peak` = ?,`rg_album_gain` = ?,`rg_album_peak` = ?,`user_key` = ?,`match_key` = ?,`album_canon` = ?,`album_key` = ?,`album_title_key` = ?,`artist_key` = ?,`genre_key` = ?,`composer_key` = ?,`title_sort` = ?,`artist_sort` = ?,`album_sort` = ?,`title_letter` = ?,`search_text` = ?,`playable` = ?,`title_search` = ?,`artist_album_search` = ?,`display_title` = ?,`display_artist` = ?,`display_album_artist` = ?,`display_album` = ?,`display_genre` = ?,`display_year` = ?,`display_track_no` = ?,`display_disc_no` = ?,`display_composer` = ?,`overrides_hash` = ?,`extra_json` = ?,`volume_id` = ?,`mediastore_id` = ?,`media_kind` = ?,`folder_path` = ?,`folder_key` = ? WHERE `id` = ?";
    }

    /**
     * Binds one value per placeholder, in the order of the SQL in b(). Each nullable getter gets a
     * null branch that calls the index-only method, so a null never reaches a value-taking bind.
     * Getters bound without that branch (origin, title, user key, album canon and keys, sort
     * fields, search text, display title) are passed straight through. A bind call's type must
     * stay in step with the getter's type: strings, whole numbers and doubles each use a different
     * call.
     */
    protected void bindTrack(d_2 statement, TrackEntity entity) {
        t8.Intrinsics.h(statement, "statement");
        t8.Intrinsics.h(entity, "entity");
        // The id is bound here for SET and again at index 82 for WHERE, both from the same getter.
        // The update therefore writes the row's id back unchanged and can never move a row to a
        // new id.
        statement.H(1, entity.getId());
        statement.H(2, entity.getOrigin());
        statement.H(3, entity.getTitle());
        String artist = entity.getArtist();
        if (artist == null) {
            statement.d(4);
        } else {
            statement.H(4, artist);
        }
        String albumArtist = entity.getAlbumArtist();
        if (albumArtist == null) {
            statement.d(5);
        } else {
            statement.H(5, albumArtist);
        }
        String album = entity.getAlbum();
        if (album == null) {
            statement.d(6);
        } else {
            statement.H(6, album);
        }
        String genre = entity.getGenre();
        if (genre == null) {
            statement.d(7);
        } else {
            statement.H(7, genre);
        }
        Integer year = entity.getYear();
        if (year == null) {
            statement.d(8);
        } else {
            statement.c(8, year.intValue());
        }
        Integer trackNo = entity.getTrackNo();
        if (trackNo == null) {
            statement.d(9);
        } else {
            statement.c(9, trackNo.intValue());
        }
        Integer discNo = entity.getDiscNo();
        if (discNo == null) {
            statement.d(10);
        } else {
            statement.c(10, discNo.intValue());
        }
        Long durationMs = entity.getDurationMs();
        if (durationMs == null) {
            statement.d(11);
        } else {
            statement.c(11, durationMs.longValue());
        }
        // Bound with no null branch, unlike the other whole-number fields before it.
        statement.c(12, entity.getAddedAt());
        String audioPath = entity.getAudioPath();
        if (audioPath == null) {
            statement.d(13);
        } else {
            statement.H(13, audioPath);
        }
        String sourceUri = entity.getSourceUri();
        if (sourceUri == null) {
            statement.d(14);
        } else {
            statement.H(14, sourceUri);
        }
        String documentId = entity.getDocumentId();
        if (documentId == null) {
            statement.d(15);
        } else {
            statement.H(15, documentId);
        }
        String sourceName = entity.getSourceName();
        if (sourceName == null) {
            statement.d(16);
        } else {
            statement.H(16, sourceName);
        }
        Long sourceSize = entity.getSourceSize();
        if (sourceSize == null) {
            statement.d(17);
        } else {
            statement.c(17, sourceSize.longValue());
        }
        Long sourceMtime = entity.getSourceMtime();
        if (sourceMtime == null) {
            statement.d(18);
        } else {
            statement.c(18, sourceMtime.longValue());
        }
        String sourceMime = entity.getSourceMime();
        if (sourceMime == null) {
            statement.d(19);
        } else {
            statement.H(19, sourceMime);
        }
        String fingerprint = entity.getFingerprint();
        if (fingerprint == null) {
            statement.d(20);
        } else {
            statement.H(20, fingerprint);
        }
        String externalLibraryId = entity.getExternalLibraryId();
        if (externalLibraryId == null) {
            statement.d(21);
        } else {
            statement.H(21, externalLibraryId);
        }
        String externalStatus = entity.getExternalStatus();
        if (externalStatus == null) {
            statement.d(22);
        } else {
            statement.H(22, externalStatus);
        }
        String serverId = entity.getServerId();
        if (serverId == null) {
            statement.d(23);
        } else {
            statement.H(23, serverId);
        }
        String remoteId = entity.getRemoteId();
        if (remoteId == null) {
            statement.d(24);
        } else {
            statement.H(24, remoteId);
        }
        String remoteAlbumId = entity.getRemoteAlbumId();
        if (remoteAlbumId == null) {
            statement.d(25);
        } else {
            statement.H(25, remoteAlbumId);
        }
        String remoteArtistId = entity.getRemoteArtistId();
        if (remoteArtistId == null) {
            statement.d(26);
        } else {
            statement.H(26, remoteArtistId);
        }
        String remotePath = entity.getRemotePath();
        if (remotePath == null) {
            statement.d(27);
        } else {
            statement.H(27, remotePath);
        }
        String providerExtra = entity.getProviderExtra();
        if (providerExtra == null) {
            statement.d(28);
        } else {
            statement.H(28, providerExtra);
        }
        String contentHash = entity.getContentHash();
        if (contentHash == null) {
            statement.d(29);
        } else {
            statement.H(29, contentHash);
        }
        String codec = entity.getCodec();
        if (codec == null) {
            statement.d(30);
        } else {
            statement.H(30, codec);
        }
        String container = entity.getContainer();
        if (container == null) {
            statement.d(31);
        } else {
            statement.H(31, container);
        }
        Integer sampleRate = entity.getSampleRate();
        if (sampleRate == null) {
            statement.d(32);
        } else {
            statement.c(32, sampleRate.intValue());
        }
        Integer bitDepth = entity.getBitDepth();
        if (bitDepth == null) {
            statement.d(33);
        } else {
            statement.c(33, bitDepth.intValue());
        }
        Integer bitrate = entity.getBitrate();
        if (bitrate == null) {
            statement.d(34);
        } else {
            statement.c(34, bitrate.intValue());
        }
        Integer channels = entity.getChannels();
        if (channels == null) {
            statement.d(35);
        } else {
            statement.c(35, channels.intValue());
        }
        Boolean lossless = entity.getLossless();
        // A Boolean is stored as 1 or 0, and null stays NULL. This keeps three states apart: true,
        // false and unknown.
        Integer intBool = lossless != null ? Integer.valueOf(lossless.booleanValue() ? 1 : 0) : null;
        if (intBool == null) {
            statement.d(36);
        } else {
            statement.c(36, intBool.intValue());
        }
        String audioMime = entity.getAudioMime();
        if (audioMime == null) {
            statement.d(37);
        } else {
            statement.H(37, audioMime);
        }
        String coverHash = entity.getCoverHash();
        if (coverHash == null) {
            statement.d(38);
        } else {
            statement.H(38, coverHash);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl == null) {
            statement.d(39);
        } else {
            statement.H(39, coverUrl);
        }
        String sortTitle = entity.getSortTitle();
        if (sortTitle == null) {
            statement.d(40);
        } else {
            statement.H(40, sortTitle);
        }
        String sortArtist = entity.getSortArtist();
        if (sortArtist == null) {
            statement.d(41);
        } else {
            statement.H(41, sortArtist);
        }
        String sortAlbumArtist = entity.getSortAlbumArtist();
        if (sortAlbumArtist == null) {
            statement.d(42);
        } else {
            statement.H(42, sortAlbumArtist);
        }
        String sortAlbum = entity.getSortAlbum();
        if (sortAlbum == null) {
            statement.d(43);
        } else {
            statement.H(43, sortAlbum);
        }
        // Unlike lossless, compilation has no null case and is always written as 1 or 0.
        statement.c(44, entity.getCompilation() ? 1L : 0L);
        String composer = entity.getComposer();
        if (composer == null) {
            statement.d(45);
        } else {
            statement.H(45, composer);
        }
        // The four rg_ values are bound as doubles. A missing value stays NULL instead of becoming
        // 0.0, so "absent" and "zero" stay distinct.
        Double rgTrackGain = entity.getRgTrackGain();
        if (rgTrackGain == null) {
            statement.d(46);
        } else {
            statement.a(46, rgTrackGain.doubleValue());
        }
        Double rgTrackPeak = entity.getRgTrackPeak();
        if (rgTrackPeak == null) {
            statement.d(47);
        } else {
            statement.a(47, rgTrackPeak.doubleValue());
        }
        Double rgAlbumGain = entity.getRgAlbumGain();
        if (rgAlbumGain == null) {
            statement.d(48);
        } else {
            statement.a(48, rgAlbumGain.doubleValue());
        }
        Double rgAlbumPeak = entity.getRgAlbumPeak();
        if (rgAlbumPeak == null) {
            statement.d(49);
        } else {
            statement.a(49, rgAlbumPeak.doubleValue());
        }
        // No null branch: this column always gets the getter's value.
        statement.H(50, entity.getUserKey());
        String matchKey = entity.getMatchKey();
        if (matchKey == null) {
            statement.d(51);
        } else {
            statement.H(51, matchKey);
        }
        // Album canon, album key and album title key are bound without null branches, so all three
        // are always written.
        statement.H(52, entity.getAlbumCanon());
        statement.H(53, entity.getAlbumKey());
        statement.H(54, entity.getAlbumTitleKey());
        String artistKey = entity.getArtistKey();
        if (artistKey == null) {
            statement.d(55);
        } else {
            statement.H(55, artistKey);
        }
        String genreKey = entity.getGenreKey();
        if (genreKey == null) {
            statement.d(56);
        } else {
            statement.H(56, genreKey);
        }
        String composerKey = entity.getComposerKey();
        if (composerKey == null) {
            statement.d(57);
        } else {
            statement.H(57, composerKey);
        }
        // Indexes 58 to 66 (the sort, letter, search and display title fields, plus playable) are
        // bound directly with no null branch.
        statement.H(58, entity.getTitleSort());
        statement.H(59, entity.getArtistSort());
        statement.H(60, entity.getAlbumSort());
        statement.H(61, entity.getTitleLetter());
        statement.H(62, entity.getSearchText());
        // Stored as 1 or 0, never NULL.
        statement.c(63, entity.getPlayable() ? 1L : 0L);
        statement.H(64, entity.getTitleSearch());
        statement.H(65, entity.getArtistAlbumSearch());
        statement.H(66, entity.getDisplayTitle());
        String displayArtist = entity.getDisplayArtist();
        if (displayArtist == null) {
            statement.d(67);
        } else {
            statement.H(67, displayArtist);
        }
        String displayAlbumArtist = entity.getDisplayAlbumArtist();
        if (displayAlbumArtist == null) {
            statement.d(68);
        } else {
            statement.H(68, displayAlbumArtist);
        }
        String displayAlbum = entity.getDisplayAlbum();
        if (displayAlbum == null) {
            statement.d(69);
        } else {
            statement.H(69, displayAlbum);
        }
        String displayGenre = entity.getDisplayGenre();
        if (displayGenre == null) {
            statement.d(70);
        } else {
            statement.H(70, displayGenre);
        }
        Integer displayYear = entity.getDisplayYear();
        if (displayYear == null) {
            statement.d(71);
        } else {
            statement.c(71, displayYear.intValue());
        }
        Integer displayTrackNo = entity.getDisplayTrackNo();
        if (displayTrackNo == null) {
            statement.d(72);
        } else {
            statement.c(72, displayTrackNo.intValue());
        }
        Integer displayDiscNo = entity.getDisplayDiscNo();
        if (displayDiscNo == null) {
            statement.d(73);
        } else {
            statement.c(73, displayDiscNo.intValue());
        }
        String displayComposer = entity.getDisplayComposer();
        if (displayComposer == null) {
            statement.d(74);
        } else {
            statement.H(74, displayComposer);
        }
        String overridesHash = entity.getOverridesHash();
        if (overridesHash == null) {
            statement.d(75);
        } else {
            statement.H(75, overridesHash);
        }
        String extraJson = entity.getExtraJson();
        if (extraJson == null) {
            statement.d(76);
        } else {
            statement.H(76, extraJson);
        }
        String volumeId = entity.getVolumeId();
        if (volumeId == null) {
            statement.d(77);
        } else {
            statement.H(77, volumeId);
        }
        Long mediaStoreId = entity.getMediaStoreId();
        if (mediaStoreId == null) {
            statement.d(78);
        } else {
            statement.c(78, mediaStoreId.longValue());
        }
        String mediaKind = entity.getMediaKind();
        if (mediaKind == null) {
            statement.d(79);
        } else {
            statement.H(79, mediaKind);
        }
        String folderPath = entity.getFolderPath();
        if (folderPath == null) {
            statement.d(80);
        } else {
            statement.H(80, folderPath);
        }
        String folderKey = entity.getFolderKey();
        if (folderKey == null) {
            statement.d(81);
        } else {
            statement.H(81, folderKey);
        }
        // The WHERE placeholder. It reuses the id from index 1, so exactly the row with this
        // entity's id is updated.
        statement.H(82, entity.getId());
    }
}
