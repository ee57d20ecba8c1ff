/*
 * Maps one playlist entity onto a six-column INSERT into playlist. The DAO pairs it with the
 * update adapter, so a duplicate id is updated instead of failing.
 */
package com.jalvirix.librarydb.db;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class PlaylistInsertAdapter extends EntityInsertAdapter<PlaylistEntity> {
    
    PlaylistInsertAdapter() {
        super();
    }
    
    @Override
    protected String createQuery() {
        return "INSERT INTO `playlist` (`id`,`kind`,`name`,`server_id`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?)";
    }
    
    @Override
    protected void bind(SQLiteStatement statement, PlaylistEntity entity) {
        statement.bindText(1, entity.getId());
        statement.bindText(2, entity.getKind());
        statement.bindText(3, entity.getName());
        // server_id is the only nullable column here. id, kind and name are bound as text with no
        // null branch.
        String serverId = entity.getServerId();
        if (serverId == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, serverId);
        }
        // Both timestamps are primitive longs and are always bound as numbers.
        statement.bindLong(5, entity.getCreatedAt());
        statement.bindLong(6, entity.getUpdatedAt());
    }
}
