/*
 * Binds one artist-to-album-canon link into an INSERT OR REPLACE for the artist_album table;
 * LibraryDatabaseDao uses it for plain batch inserts of these rows.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class ArtistAlbumInsertAdapter extends EntityInsertAdapter {
    ArtistAlbumInsertAdapter() {
    }

    @Override
    protected String createQuery() {
        // Re-inserting a pair that clashes with a key or unique constraint replaces the old row
        // instead of failing.
        return "INSERT OR REPLACE INTO `artist_album` (`artist_key`,`album_canon`) VALUES (?,?)";
    }

    protected void bindEntity(SQLiteStatement statement, ArtistAlbumEntity entity) {
        statement.bindText(1, entity.getArtistKey());
        statement.bindText(2, entity.getAlbumCanon());
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (ArtistAlbumEntity) entity);
    }
}
