/*
 * Inserts one playlist_item row per entity, holding the playlist id, position and user key, for
 * the DAO's batch item insert.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class PlaylistItemInsertAdapter extends EntityInsertAdapter<PlaylistItemEntity> {
    
    PlaylistItemInsertAdapter() {
        super();
    }
    
    @Override
    protected String createQuery() {
        // OR ABORT makes any constraint conflict throw. A batch inside insertItems stops at the
        // first clash and is rolled back rather than skipping the row.
        return "INSERT OR ABORT INTO `playlist_item` (`playlist_id`,`position`,`user_key`) VALUES (?,?,?)";
    }
    
    @Override
    protected void bind(SQLiteStatement statement, PlaylistItemEntity entity) {
        statement.bindText(1, entity.getPlaylistId());
        statement.bindLong(2, entity.getPosition());
        statement.bindText(3, entity.getUserKey());
    }
}
