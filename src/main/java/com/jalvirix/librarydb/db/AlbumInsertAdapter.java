/*
 * Builds the plain INSERT for the album table and binds an AlbumEntity's thirteen fields in column
 * order. LibraryDatabaseDao pairs it with AlbumUpdateAdapter inside an EntityUpsertAdapter, so
 * this insert is the first attempt of each upsert.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class AlbumInsertAdapter extends EntityInsertAdapter {
    AlbumInsertAdapter() {
    }

    @Override
    protected String createQuery() {
        // Plain INSERT with no conflict clause, so a duplicate key raises a constraint error; the
        // upsert adapter relies on that error to switch to the update.
        return "INSERT INTO `album` (`album_key`,`title`,`title_key`,`display_artist`,`multiple_artists`,`year`,`track_count`,`duration_ms`,`cover_track_id`,`artist_sort`,`title_sort`,`title_letter`,`first_added_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    protected void bindEntity(SQLiteStatement statement, AlbumEntity entity) {
        statement.bindText(1, entity.getAlbumKey());
        statement.bindText(2, entity.getTitle());
        statement.bindText(3, entity.getTitleKey());
        statement.bindText(4, entity.getDisplayArtist());
        // The flag is stored as an integer, 1 for true and 0 for false, matching the != 0 test
        // used when album rows are read back.
        statement.bindLong(5, entity.getMultipleArtists() ? 1L : 0L);
        // Year, cover track id and first-added time are the only nullable columns, so each one is
        // bound as SQL NULL rather than passing null to bindLong or bindText.
        Integer year = entity.getYear();
        if (year == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, year.intValue());
        }
        statement.bindLong(7, entity.getTrackCount());
        statement.bindLong(8, entity.getDurationMs());
        String coverTrackId = entity.getCoverTrackId();
        if (coverTrackId == null) {
            statement.bindNull(9);
        } else {
            statement.bindText(9, coverTrackId);
        }
        statement.bindText(10, entity.getArtistSort());
        statement.bindText(11, entity.getTitleSort());
        statement.bindText(12, entity.getTitleLetter());
        Long firstAddedAt = entity.getFirstAddedAt();
        if (firstAddedAt == null) {
            statement.bindNull(13);
        } else {
            statement.bindLong(13, firstAddedAt.longValue());
        }
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (AlbumEntity) entity);
    }
}
