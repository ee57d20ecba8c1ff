/*
 * Rewrites one genre row, found by genre_key, with the entity's values; it is the update half of
 * the genre upsert.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityDeleteOrUpdateAdapter;

import androidx.sqlite.SQLiteStatement;

public final class GenreUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    GenreUpdateAdapter() {
    }

    @Override
    protected String createQuery() {
        return "UPDATE `genre` SET `genre_key` = ?,`display_name` = ?,`track_count` = ? WHERE `genre_key` = ?";
    }

    protected void bindEntity(SQLiteStatement statement, GenreEntity entity) {
        statement.bindText(1, entity.getGenreKey());
        statement.bindText(2, entity.getDisplayName());
        statement.bindLong(3, entity.getTrackCount());
        // The fourth parameter is the WHERE key and repeats position 1, so the row is matched and
        // its key left unchanged.
        statement.bindText(4, entity.getGenreKey());
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (GenreEntity) entity);
    }
}
