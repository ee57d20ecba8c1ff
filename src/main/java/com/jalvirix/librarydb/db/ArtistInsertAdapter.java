/*
 * Binds an ArtistEntity's six columns into a plain INSERT for the artist table. In
 * LibraryDatabaseDao it is the insert half of the artist upsert, paired with ArtistUpdateAdapter.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class ArtistInsertAdapter extends EntityInsertAdapter {
    ArtistInsertAdapter() {
    }

    @Override
    protected String createQuery() {
        // No conflict clause: a duplicate artist_key fails with a constraint error, which the
        // upsert adapter turns into an update.
        return "INSERT INTO `artist` (`artist_key`,`display_name`,`artist_sort`,`letter`,`track_count`,`album_count`) VALUES (?,?,?,?,?,?)";
    }

    protected void bindEntity(SQLiteStatement statement, ArtistEntity entity) {
        statement.bindText(1, entity.getArtistKey());
        statement.bindText(2, entity.getDisplayName());
        statement.bindText(3, entity.getArtistSort());
        statement.bindText(4, entity.getLetter());
        statement.bindLong(5, entity.getTrackCount());
        statement.bindLong(6, entity.getAlbumCount());
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (ArtistEntity) entity);
    }
}
