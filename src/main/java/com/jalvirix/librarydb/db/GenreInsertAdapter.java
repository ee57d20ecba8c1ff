/*
 * Binds a GenreEntity's key, display name and track count into a plain INSERT for the genre table.
 * It is the insert half of the genre upsert in LibraryDatabaseDao.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class GenreInsertAdapter extends EntityInsertAdapter {
    GenreInsertAdapter() {
    }

    @Override
    protected String createQuery() {
        // Without a conflict clause a duplicate genre_key raises a constraint error, which the
        // upsert uses to switch to GenreUpdateAdapter.
        return "INSERT INTO `genre` (`genre_key`,`display_name`,`track_count`) VALUES (?,?,?)";
    }

    protected void bindEntity(SQLiteStatement statement, GenreEntity entity) {
        statement.bindText(1, entity.getGenreKey());
        statement.bindText(2, entity.getDisplayName());
        statement.bindLong(3, entity.getTrackCount());
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (GenreEntity) entity);
    }
}
