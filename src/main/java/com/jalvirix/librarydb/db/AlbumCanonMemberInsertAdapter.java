/*
 * Binds one album-to-canon membership row into a Room insert statement for the album_canon_member
 * table: Room prepares the SQL from createQuery, then calls bind once per entity.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

public final class AlbumCanonMemberInsertAdapter extends EntityInsertAdapter {
    AlbumCanonMemberInsertAdapter() {
    }

    @Override
    protected String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that clashes with a key or unique
        // constraint on this table and insert the new one, instead of aborting the batch.
        return "INSERT OR REPLACE INTO `album_canon_member` (`album_key`,`album_canon`) VALUES (?,?)";
    }

    protected void bindEntity(SQLiteStatement statement, AlbumCanonMemberEntity entity) {
        statement.bindText(1, entity.getAlbumKey());
        statement.bindText(2, entity.getAlbumCanon());
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindEntity(statement, (AlbumCanonMemberEntity) entity);
    }
}
