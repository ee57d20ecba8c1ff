/*
 * Builds the UPDATE for one album row keyed by album_key and binds every column from an
 * AlbumEntity. It is the fallback half of the album upsert in LibraryDatabaseDao, run when the
 * matching insert hits a unique constraint.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

public final class AlbumUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    AlbumUpdateAdapter() {
    }

    @Override
    protected String createQuery() {
        // The key appears both in SET and in WHERE, so the key column is rewritten with the value
        // it already has; an entity whose key matches no row changes nothing and raises no error.
        return "UPDATE `album` SET `album_key` = ?,`title` = ?,`title_key` = ?,`display_artist` = ?,`multiple_artists` = ?,`year` = ?,`track_count` = ?,`duration_ms` = ?,`cover_track_id` = ?,`artist_sort` = ?,`title_sort` = ?,`title_letter` = ?,`first_added_at` = ? WHERE `album_key` = ?";
    }

    protected void bindEntity(SQLiteStatement statement, AlbumEntity entity) {
        statement.bindText(1, entity.getAlbumKey());
        statement.bindText(2, entity.getTitle());
        statement.bindText(3, entity.getTitleKey());
        statement.bindText(4, entity.getDisplayArtist());
        statement.bindLong(5, entity.getMultipleArtists() ? 1L : 0L);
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
        // The fourteenth parameter is the WHERE key and must be the same key bound at position 1;
        // binding a different value here would overwrite another row's key.
        statement.bindText(14, entity.getAlbumKey());
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (AlbumEntity) entity);
    }
}
