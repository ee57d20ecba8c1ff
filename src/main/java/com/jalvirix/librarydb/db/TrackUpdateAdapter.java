/*
 * Turns one track entity into a single SQL UPDATE of the `track` table. createQuery supplies a
 * statement with 81 SET placeholders plus one for the WHERE clause. bindTrack fills placeholders 1
 * to 81 in the same order as the SET list, then fills 82 with the id again. Nullable fields become
 * SQL NULL, whole numbers and flags are bound as longs, and the four rg gain and peak values as
 * doubles. Any column added to or moved in the SQL must be matched in bindTrack at the same
 * position, and the WHERE index then shifts.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

/* Binds every column of a track row for an UPDATE of the `track` table by id. */
public final class TrackUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    /**
     * Package-private with no state, so one instance can bind any number of rows.
     */
    TrackUpdateAdapter() {
    }

    /**
     * Entry point used by Room's base adapter for each entity. Anything that is not a TrackEntity
     * fails here with a ClassCastException before binding starts.
     */
    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindTrack(statement, (TrackEntity) entity);
    }

    /**
     * Placeholders are positional, so the order of this column list is the binding contract for
     * bindTrack. Both SET `id` = ? at 1 and WHERE `id` = ? at 82 are fed from getId, so this
     * update never changes a row's id.
     */
    @Override
    protected String createQuery() {
        return "UPDATE `track` SET `id` = ?,`origin` = ?,`title` = ?,`artist` = ?,`album_artist` = ?,`album` = ?,`genre` = ?,`year` = ?,`track_no` = ?,`disc_no` = ?,`duration_ms` = ?,`added_at` = ?,`audio_path` = ?,`source_uri` = ?,`document_id` = ?,`source_name` = ?,`source_size` = ?,`source_mtime` = ?,`source_mime` = ?,`fingerprint` = ?,`external_library_id` = ?,`external_status` = ?,`server_id` = ?,`remote_id` = ?,`remote_album_id` = ?,`remote_artist_id` = ?,`remote_path` = ?,`provider_extra` = ?,`content_hash` = ?,`codec` = ?,`container` = ?,`sample_rate` = ?,`bit_depth` = ?,`bitrate` = ?,`channels` = ?,`lossless` = ?,`audio_mime` = ?,`cover_hash` = ?,`cover_url` = ?,`sort_title` = ?,`sort_artist` = ?,`sort_album_artist` = ?,`sort_album` = ?,`compilation` = ?,`composer` = ?,`rg_track_gain` = ?,`rg_track_peak` = ?,`rg_album_gain` = ?,`rg_album_peak` = ?,`user_key` = ?,`match_key` = ?,`album_canon` = ?,`album_key` = ?,`album_title_key` = ?,`artist_key` = ?,`genre_key` = ?,`composer_key` = ?,`title_sort` = ?,`artist_sort` = ?,`album_sort` = ?,`title_letter` = ?,`search_text` = ?,`playable` = ?,`title_search` = ?,`artist_album_search` = ?,`display_title` = ?,`display_artist` = ?,`display_album_artist` = ?,`display_album` = ?,`display_genre` = ?,`display_year` = ?,`display_track_no` = ?,`display_disc_no` = ?,`display_composer` = ?,`overrides_hash` = ?,`extra_json` = ?,`volume_id` = ?,`mediastore_id` = ?,`media_kind` = ?,`folder_path` = ?,`folder_key` = ? WHERE `id` = ?";
    }

    /**
     * Both arguments must be non-null. Each nullable field is read once into a local and bound
     * either as NULL or as its value, keeping index n aligned with the nth column of the SET list.
     */
    protected void bindTrack(SQLiteStatement statement, TrackEntity entity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(statement, "statement");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entity, "entity");
        // Id, origin and title are bound without a null check, as are the other text fields bound
        // directly further down.
        statement.bindText(1, entity.getId());
        statement.bindText(2, entity.getOrigin());
        statement.bindText(3, entity.getTitle());
        String artist = entity.getArtist();
        if (artist == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, artist);
        }
        String albumArtist = entity.getAlbumArtist();
        if (albumArtist == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, albumArtist);
        }
        String album = entity.getAlbum();
        if (album == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, album);
        }
        String genre = entity.getGenre();
        if (genre == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, genre);
        }
        // Integer fields are widened to long by bindLong; a null year, track or disc number stores
        // SQL NULL rather than 0.
        Integer year = entity.getYear();
        if (year == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, year.intValue());
        }
        Integer trackNo = entity.getTrackNo();
        if (trackNo == null) {
            statement.bindNull(9);
        } else {
            statement.bindLong(9, trackNo.intValue());
        }
        Integer discNo = entity.getDiscNo();
        if (discNo == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, discNo.intValue());
        }
        // Duration stays a Long, so values beyond the int range are kept.
        Long durationMs = entity.getDurationMs();
        if (durationMs == null) {
            statement.bindNull(11);
        } else {
            statement.bindLong(11, durationMs.longValue());
        }
        // Added-at is a primitive long and is always bound, never NULL.
        statement.bindLong(12, entity.getAddedAt());
        String audioPath = entity.getAudioPath();
        if (audioPath == null) {
            statement.bindNull(13);
        } else {
            statement.bindText(13, audioPath);
        }
        // Source URI, document id and source name (14 to 16) are optional text; each absent one
        // becomes NULL independently.
        String sourceUri = entity.getSourceUri();
        if (sourceUri == null) {
            statement.bindNull(14);
        } else {
            statement.bindText(14, sourceUri);
        }
        String documentId = entity.getDocumentId();
        if (documentId == null) {
            statement.bindNull(15);
        } else {
            statement.bindText(15, documentId);
        }
        String sourceName = entity.getSourceName();
        if (sourceName == null) {
            statement.bindNull(16);
        } else {
            statement.bindText(16, sourceName);
        }
        // Source size and modification time follow the same Long-or-NULL rule as duration.
        Long sourceSize = entity.getSourceSize();
        if (sourceSize == null) {
            statement.bindNull(17);
        } else {
            statement.bindLong(17, sourceSize.longValue());
        }
        Long sourceMtime = entity.getSourceMtime();
        if (sourceMtime == null) {
            statement.bindNull(18);
        } else {
            statement.bindLong(18, sourceMtime.longValue());
        }
        String sourceMime = entity.getSourceMime();
        if (sourceMime == null) {
            statement.bindNull(19);
        } else {
            statement.bindText(19, sourceMime);
        }
        // Fingerprint and the external library id and status (20 to 22) follow the same
        // text-or-NULL rule.
        String fingerprint = entity.getFingerprint();
        if (fingerprint == null) {
            statement.bindNull(20);
        } else {
            statement.bindText(20, fingerprint);
        }
        String externalLibraryId = entity.getExternalLibraryId();
        if (externalLibraryId == null) {
            statement.bindNull(21);
        } else {
            statement.bindText(21, externalLibraryId);
        }
        String externalStatus = entity.getExternalStatus();
        if (externalStatus == null) {
            statement.bindNull(22);
        } else {
            statement.bindText(22, externalStatus);
        }
        // Server and remote identifiers (23 to 27) are independent nullable texts; each one
        // missing becomes its own NULL.
        String serverId = entity.getServerId();
        if (serverId == null) {
            statement.bindNull(23);
        } else {
            statement.bindText(23, serverId);
        }
        String remoteId = entity.getRemoteId();
        if (remoteId == null) {
            statement.bindNull(24);
        } else {
            statement.bindText(24, remoteId);
        }
        String remoteAlbumId = entity.getRemoteAlbumId();
        if (remoteAlbumId == null) {
            statement.bindNull(25);
        } else {
            statement.bindText(25, remoteAlbumId);
        }
        String remoteArtistId = entity.getRemoteArtistId();
        if (remoteArtistId == null) {
            statement.bindNull(26);
        } else {
            statement.bindText(26, remoteArtistId);
        }
        String remotePath = entity.getRemotePath();
        if (remotePath == null) {
            statement.bindNull(27);
        } else {
            statement.bindText(27, remotePath);
        }
        // Provider extra and content hash (28, 29) are opaque text here, bound as given or as
        // NULL.
        String providerExtra = entity.getProviderExtra();
        if (providerExtra == null) {
            statement.bindNull(28);
        } else {
            statement.bindText(28, providerExtra);
        }
        String contentHash = entity.getContentHash();
        if (contentHash == null) {
            statement.bindNull(29);
        } else {
            statement.bindText(29, contentHash);
        }
        String codec = entity.getCodec();
        if (codec == null) {
            statement.bindNull(30);
        } else {
            statement.bindText(30, codec);
        }
        String container = entity.getContainer();
        if (container == null) {
            statement.bindNull(31);
        } else {
            statement.bindText(31, container);
        }
        // Audio format numbers at 32 to 35 use the Integer-or-NULL rule, so an unknown sample rate
        // is NULL, not 0.
        Integer sampleRate = entity.getSampleRate();
        if (sampleRate == null) {
            statement.bindNull(32);
        } else {
            statement.bindLong(32, sampleRate.intValue());
        }
        Integer bitDepth = entity.getBitDepth();
        if (bitDepth == null) {
            statement.bindNull(33);
        } else {
            statement.bindLong(33, bitDepth.intValue());
        }
        Integer bitrate = entity.getBitrate();
        if (bitrate == null) {
            statement.bindNull(34);
        } else {
            statement.bindLong(34, bitrate.intValue());
        }
        Integer channels = entity.getChannels();
        if (channels == null) {
            statement.bindNull(35);
        } else {
            statement.bindLong(35, channels.intValue());
        }
        // Lossless is three-valued: true binds 1, false binds 0, and null binds NULL. Compilation
        // and playable, by contrast, are plain booleans.
        Boolean lossless = entity.getLossless();
        Integer intBool = lossless != null ? Integer.valueOf(lossless.booleanValue() ? 1 : 0) : null;
        if (intBool == null) {
            statement.bindNull(36);
        } else {
            statement.bindLong(36, intBool.intValue());
        }
        String audioMime = entity.getAudioMime();
        if (audioMime == null) {
            statement.bindNull(37);
        } else {
            statement.bindText(37, audioMime);
        }
        // Cover hash and URL (38, 39) are separate nullable columns, so either can be set without
        // the other.
        String coverHash = entity.getCoverHash();
        if (coverHash == null) {
            statement.bindNull(38);
        } else {
            statement.bindText(38, coverHash);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl == null) {
            statement.bindNull(39);
        } else {
            statement.bindText(39, coverUrl);
        }
        // The four sort overrides at 40 to 43 are nullable text, separate from the sort columns
        // bound directly at 58 to 60.
        String sortTitle = entity.getSortTitle();
        if (sortTitle == null) {
            statement.bindNull(40);
        } else {
            statement.bindText(40, sortTitle);
        }
        String sortArtist = entity.getSortArtist();
        if (sortArtist == null) {
            statement.bindNull(41);
        } else {
            statement.bindText(41, sortArtist);
        }
        String sortAlbumArtist = entity.getSortAlbumArtist();
        if (sortAlbumArtist == null) {
            statement.bindNull(42);
        } else {
            statement.bindText(42, sortAlbumArtist);
        }
        String sortAlbum = entity.getSortAlbum();
        if (sortAlbum == null) {
            statement.bindNull(43);
        } else {
            statement.bindText(43, sortAlbum);
        }
        // Compilation is a primitive boolean, so it is always stored as 1 or 0.
        statement.bindLong(44, entity.getCompilation() ? 1L : 0L);
        String composer = entity.getComposer();
        if (composer == null) {
            statement.bindNull(45);
        } else {
            statement.bindText(45, composer);
        }
        // The rg gain and peak values at 46 to 49 are bound with bindDouble; a null leaves the
        // column NULL.
        Double rgTrackGain = entity.getRgTrackGain();
        if (rgTrackGain == null) {
            statement.bindNull(46);
        } else {
            statement.bindDouble(46, rgTrackGain.doubleValue());
        }
        Double rgTrackPeak = entity.getRgTrackPeak();
        if (rgTrackPeak == null) {
            statement.bindNull(47);
        } else {
            statement.bindDouble(47, rgTrackPeak.doubleValue());
        }
        Double rgAlbumGain = entity.getRgAlbumGain();
        if (rgAlbumGain == null) {
            statement.bindNull(48);
        } else {
            statement.bindDouble(48, rgAlbumGain.doubleValue());
        }
        Double rgAlbumPeak = entity.getRgAlbumPeak();
        if (rgAlbumPeak == null) {
            statement.bindNull(49);
        } else {
            statement.bindDouble(49, rgAlbumPeak.doubleValue());
        }
        // User key is bound directly, while the match key just below may be NULL.
        statement.bindText(50, entity.getUserKey());
        String matchKey = entity.getMatchKey();
        if (matchKey == null) {
            statement.bindNull(51);
        } else {
            statement.bindText(51, matchKey);
        }
        // Album canon, album key and album title key at 52 to 54 are bound without a null check;
        // the artist, genre and composer keys after them are nullable.
        statement.bindText(52, entity.getAlbumCanon());
        statement.bindText(53, entity.getAlbumKey());
        statement.bindText(54, entity.getAlbumTitleKey());
        String artistKey = entity.getArtistKey();
        if (artistKey == null) {
            statement.bindNull(55);
        } else {
            statement.bindText(55, artistKey);
        }
        String genreKey = entity.getGenreKey();
        if (genreKey == null) {
            statement.bindNull(56);
        } else {
            statement.bindText(56, genreKey);
        }
        String composerKey = entity.getComposerKey();
        if (composerKey == null) {
            statement.bindNull(57);
        } else {
            statement.bindText(57, composerKey);
        }
        // The sort, letter and search columns at 58 to 62 are bound directly as text.
        statement.bindText(58, entity.getTitleSort());
        statement.bindText(59, entity.getArtistSort());
        statement.bindText(60, entity.getAlbumSort());
        statement.bindText(61, entity.getTitleLetter());
        statement.bindText(62, entity.getSearchText());
        // Playable is stored as 1 or 0 from a primitive boolean.
        statement.bindLong(63, entity.getPlayable() ? 1L : 0L);
        statement.bindText(64, entity.getTitleSearch());
        statement.bindText(65, entity.getArtistAlbumSearch());
        // Display title is bound directly; the display artist, album, genre, number and composer
        // fields after it can each be NULL.
        statement.bindText(66, entity.getDisplayTitle());
        String displayArtist = entity.getDisplayArtist();
        if (displayArtist == null) {
            statement.bindNull(67);
        } else {
            statement.bindText(67, displayArtist);
        }
        String displayAlbumArtist = entity.getDisplayAlbumArtist();
        if (displayAlbumArtist == null) {
            statement.bindNull(68);
        } else {
            statement.bindText(68, displayAlbumArtist);
        }
        String displayAlbum = entity.getDisplayAlbum();
        if (displayAlbum == null) {
            statement.bindNull(69);
        } else {
            statement.bindText(69, displayAlbum);
        }
        String displayGenre = entity.getDisplayGenre();
        if (displayGenre == null) {
            statement.bindNull(70);
        } else {
            statement.bindText(70, displayGenre);
        }
        // Display year, track and disc numbers use the Integer-or-NULL rule at 71 to 73.
        Integer displayYear = entity.getDisplayYear();
        if (displayYear == null) {
            statement.bindNull(71);
        } else {
            statement.bindLong(71, displayYear.intValue());
        }
        Integer displayTrackNo = entity.getDisplayTrackNo();
        if (displayTrackNo == null) {
            statement.bindNull(72);
        } else {
            statement.bindLong(72, displayTrackNo.intValue());
        }
        Integer displayDiscNo = entity.getDisplayDiscNo();
        if (displayDiscNo == null) {
            statement.bindNull(73);
        } else {
            statement.bindLong(73, displayDiscNo.intValue());
        }
        String displayComposer = entity.getDisplayComposer();
        if (displayComposer == null) {
            statement.bindNull(74);
        } else {
            statement.bindText(74, displayComposer);
        }
        // Overrides hash at 75 is nullable text.
        String overridesHash = entity.getOverridesHash();
        if (overridesHash == null) {
            statement.bindNull(75);
        } else {
            statement.bindText(75, overridesHash);
        }
        // Extra JSON is stored as raw text; nothing here parses or checks it.
        String extraJson = entity.getExtraJson();
        if (extraJson == null) {
            statement.bindNull(76);
        } else {
            statement.bindText(76, extraJson);
        }
        String volumeId = entity.getVolumeId();
        if (volumeId == null) {
            statement.bindNull(77);
        } else {
            statement.bindText(77, volumeId);
        }
        // Mediastore id at 78 is a Long, bound as an integer or as NULL.
        Long mediaStoreId = entity.getMediaStoreId();
        if (mediaStoreId == null) {
            statement.bindNull(78);
        } else {
            statement.bindLong(78, mediaStoreId.longValue());
        }
        String mediaKind = entity.getMediaKind();
        if (mediaKind == null) {
            statement.bindNull(79);
        } else {
            statement.bindText(79, mediaKind);
        }
        // Folder path and key at 80 and 81 are the last SET columns. A new column would go after
        // them and push the WHERE id from 82 to 83.
        String folderPath = entity.getFolderPath();
        if (folderPath == null) {
            statement.bindNull(80);
        } else {
            statement.bindText(80, folderPath);
        }
        String folderKey = entity.getFolderKey();
        if (folderKey == null) {
            statement.bindNull(81);
        } else {
            statement.bindText(81, folderKey);
        }
        // Placeholder 82 belongs to the WHERE clause. Binding the same id as placeholder 1 means
        // the UPDATE matches the row whose id the entity already carries.
        statement.bindText(82, entity.getId());
    }
}
