/*
 * Updates every column of one artist row selected by artist_key; it is the fallback the artist
 * upsert runs after the insert hits a unique constraint.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

public final class ArtistUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    ArtistUpdateAdapter() {
    }

    @Override
    protected String createQuery() {
        return "UPDATE `artist` SET `artist_key` = ?,`display_name` = ?,`artist_sort` = ?,`letter` = ?,`track_count` = ?,`album_count` = ? WHERE `artist_key` = ?";
    }

    protected void bindEntity(SQLiteStatement statement, ArtistEntity entity) {
        statement.bindText(1, entity.getArtistKey());
        statement.bindText(2, entity.getDisplayName());
        statement.bindText(3, entity.getArtistSort());
        statement.bindText(4, entity.getLetter());
        statement.bindLong(5, entity.getTrackCount());
        statement.bindLong(6, entity.getAlbumCount());
        // The seventh parameter feeds the WHERE clause and repeats the key bound at position 1, so
        // the key column keeps its value.
        statement.bindText(7, entity.getArtistKey());
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (ArtistEntity) entity);
    }
}
